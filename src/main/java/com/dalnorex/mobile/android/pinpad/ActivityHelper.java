/*
 * Turns resource entry names into runtime resource IDs and finds views by ID or by name, through
 * one ParcelHelper shared by all methods. The helper is made lazily with the "dalnorex" prefix and
 * the context given on the first call. Later calls reuse it whatever activity they pass, until
 * dispose() drops it. Each getXxxID method treats a zero ID as not found and throws an Exception
 * naming the activity's package. Their rId argument only appears in the debug log line.
 */
package com.dalnorex.mobile.android.pinpad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.commonsware.cwac.parcel.ParcelHelper;

public class ActivityHelper {

	private static final String LOG_TAG = "ActivityHelper";
	
	private static final boolean binDistribution = true;
	
	private static final String RESOURCE_PREFIX = "dalnorex";

	private static ParcelHelper parcelHelper = null;
	
	private static ParcelHelper parcel(Context context) {
		if (parcelHelper == null)
			parcelHelper = new ParcelHelper(RESOURCE_PREFIX, context);
		return parcelHelper;
	}
	
	/**
	 * After dispose() the next lookup builds a new helper, bound to the context passed at that
	 * point.
	 */
	public static void dispose() {
		if (parcelHelper != null) {
			parcelHelper.dispose();
			parcelHelper = null;
		}
	}
	
	/**
	 * The ID comes only from name. For example, if "pinpad" resolves to 0x7f030001, that value is
	 * returned, and rId plays no part.
	 */
	public static int getLayoutID(Activity activity, int rId, String name) throws Exception {

		Log.d(LOG_TAG, String.format("getLayoutID(%s, 0x%x, %s): IN", activity.getClass().getSimpleName(), rId, name));
		
		int id = parcel(activity).getLayoutId(name);
		
		Log.d(LOG_TAG, String.format("Reflected ID: 0x%x", id));
		if (id != 0) {
			return id;
		} else {
			// The package in the message comes from the activity, although the lookup itself goes
			// through the shared helper.
			throw new Exception(String.format("Layout %s not found in package %s", name, activity.getPackageName() + ".R"));
		}
	}
	
	public static int getXmlID(Activity activity, int rId, String name) throws Exception {

		Log.d(LOG_TAG, String.format("getXmlID(%s, 0x%x, %s): IN", activity.getClass().getSimpleName(), rId, name));
		
		final int id = parcel(activity).getXmlId(name);
		
		Log.d(LOG_TAG, String.format("Reflected ID: 0x%x", id));
		if (id != 0) {
			return id;
		} else {
			throw new Exception(String.format("Xml resource %s not found in package %s", name, activity.getPackageName() + ".R"));
		}
	}
	
	public static int getDrawableID(Activity activity, int rId, String name) throws Exception {

		Log.d(LOG_TAG, String.format("getDrawableID(%s, 0x%x, %s): IN", activity.getClass().getSimpleName(), rId, name));
		
		int id = parcel(activity).getDrawableId(name);
		
		Log.d(LOG_TAG, String.format("Reflected ID: 0x%x", id));
		if (id != 0) {
			return id;
		} else {
			throw new Exception(String.format("Drawable %s not found in package %s", name, activity.getPackageName() + ".R"));
		}
	}
	
	public static int getColorID(Activity activity, int rId, String name) throws Exception {

		Log.d(LOG_TAG, String.format("getColorID(%s, 0x%x, %s): IN", activity.getClass().getSimpleName(), rId, name));
		
		final int id = parcel(activity).getColorID(name);
		
		Log.d(LOG_TAG, String.format("Reflected ID: 0x%x", id));
		if (id != 0) {
			return id;
		} else {
			throw new Exception(String.format("Color %s not found in package %s", name, activity.getPackageName() + ".R"));
		}
	}
	
	public static int getStringID(Activity activity, int rId, String name) throws Exception {

		Log.d(LOG_TAG, String.format("getStringID(%s, 0x%x, %s): IN", activity.getClass().getSimpleName(), rId, name));

		final int id = parcel(activity).getStringID(name);

		Log.d(LOG_TAG, String.format("Reflected ID: 0x%x", id));
		if (id != 0) {
			return id;
		} else {
			throw new Exception(String.format("String %s not found in package %s", name, activity.getPackageName() + ".R"));
		}
	}
	
	public static int getRuntimeID(Activity activity, int rId, String name) throws Exception {

		Log.d(LOG_TAG, String.format("getRuntimeID(%s, 0x%x, %s): IN", activity.getClass().getSimpleName(), rId, name));
		
		final int id = parcel(activity).getItemId(name);
		
		Log.d(LOG_TAG, String.format("Reflected ID: 0x%x", id));
		if (id != 0) {
			return id;
		} else {
			throw new Exception(String.format("ID %s not found in package %s", name, activity.getPackageName() + ".R"));
		}
	}

	/**
	 * Because of erasure, the unchecked cast checks nothing here, so a view of the wrong type
	 * fails with ClassCastException at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T findViewById(Activity activity, int id) throws Exception {

		try {
			T view = (T)activity.findViewById(id);
			// A missing view is raised inside the try block, so the catch below logs it the same
			// way as any lookup failure before rethrowing.
			if (view == null)
				throw new Exception(String.format("findViewById(%s, %x)",
					activity.getClass().getSimpleName(), id));
			return view;
		} catch (Exception e) {
			final String errStr = String.format("findViewById(%s, %x) caught exception %s",
				activity.getClass().getSimpleName(), id, e);
			Log.e(LOG_TAG, errStr, e);
			// The original exception is rethrown unchanged, so callers see the same type and
			// message that was logged.
			throw e;
		}
	}

	/**
	 * Looks up the view by its resource entry name.
	 * @param strId resource entry name of the view
	 * @return the given view, or null if not found
	 */
	@SuppressWarnings("unchecked")
	private static <T> T findViewById(Activity activity, String strId) {
		// A name that does not resolve is not checked here. A null view is reported by the public
		// three-argument overload.
		final int runtimeId = parcel(activity).getItemId(strId);
		Log.d(LOG_TAG, String.format("Reflected ID: 0x%x", runtimeId));

		return (T)activity.findViewById(runtimeId);
	}

	/**
	 * Convenience method to get runtime view Id and obtain view out of it at one go.
	 * @param activity
	 * @param strId resource entry name of the view
	 * @param id used in log and error messages
	 * @return the view
	 */
	public static <T> T findViewById(Activity activity, String strId, int id) throws Exception {

		Log.d(LOG_TAG, String.format("findViewById(%s, %s, %x): IN", activity.getClass().getSimpleName(), strId, id));

		try {
			// A null view becomes a NullPointerException. The first catch logs only its message.
			// Any other exception is logged with its stack trace. Both are rethrown as they are.
			final T v = findViewById(activity, strId);
			if (v != null)
				return v;
			else
				throw new NullPointerException(String.format("findViewById(%s, %s, %x): view is null", activity.getClass().getSimpleName(), strId, id));
		} catch (NullPointerException npe) {
			Log.e(LOG_TAG, npe.getMessage());
			throw npe;
		} catch (Exception e) {
			final String errStr = String.format("findViewById(%s, %s, %x) caught exception %s", activity.getClass().getSimpleName(), strId, id, e.getMessage());
			Log.e(LOG_TAG, errStr, e);
			throw e;
		} finally {
			// Runs on both return and throw, so every IN log line has a matching OUT.
			Log.d(LOG_TAG, "findViewById(): OUT");
		}
	}
}
