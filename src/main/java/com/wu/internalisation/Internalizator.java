/*
 * Resolves display strings for keys through a lazily created singleton: getString asks a
 * localization database resolver first and, when that gives an empty value, falls back to an
 * Android string resource found by name. Labels are cached in a static map that is loaded whole
 * from the database on the first labels lookup. The map is reloaded whenever it is null or empty,
 * and resetLabelsTable drops it so the next lookup fetches again. getInstance must run with a
 * Context before any lookup, because the resolver field is built from the static context when the
 * instance is constructed.
 */
package com.wu.internalisation;

import android.content.Context;
import android.content.res.Resources;

import com.wu.config.ApplicationConfiguration;
import com.wu.database.IWUDatabaseResolver;
import com.wu.database.WUDatabaseResolver;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.util.Map;

public class Internalizator
{
	private static Internalizator instance = null;
	private static Context context;
	private IWUDatabaseResolver database = WUDatabaseResolver.getInstance(Internalizator.context);

	private static Resources resources;
	/**
	 * Shared cache of the labels table; it is null before the first load and after
	 * resetLabelsTable.
	 */
	private static Map<String, String> labelsHashMap = null;

	private Internalizator()
	{

	}

	public static Internalizator getInstance(Context appContext)
	{
		if (Internalizator.instance != null)
		{
			return Internalizator.instance;
		}
		else
		{
			// Set before construction because the database field initializer reads this static
			// context.
			context = appContext;
			Internalizator.instance = new Internalizator();

			resources = appContext.getResources();
			return Internalizator.instance;
		}
	}

	/**
	 * Returns the localized string for the given key from the given table,
	 * falling back to the application string resources.
	 * 
	 * @param key
	 *            localization key
	 * @param tableName
	 *            name of the localization table
	 * @return the localized string, or null if none was found
	 */
	public String getString(String key, String tableName)
	{
		String value = getDatabaseStringValue(key, tableName);
		// An empty database result starts the resource fallback, which can itself return null.
		if (Utils.isEmpty(value))
		{
			value = getResourceStringValue(key);
			Log.sysout("********************************************");
			Log.sysout("KEY IS MISSING IN LOCALIZATION DB == " + key);
			Log.sysout("********************************************");
			if (!Utils.isEmpty(value))
			{
			}
		}
		else
		{
			value.replaceAll("'", "\'");
			// Only database values are rewritten: each occurrence of the brand phrase gets a
			// superscripted registered sign as HTML, while resource fallback values are returned
			// as they are.
			value = value.replaceAll("WU Pay", "WU<sup><small>&#174;</small></sup> Pay");
		}
		return value;
	}

	public String getString(String key)
	{
		return getString(key, "LABELS_LIST");
	}

	private String getDatabaseStringValue(String key, String tableName)
	{
		String value = null;

		if (tableName == "LABELS_LIST")
		{
			// An empty map counts as not loaded, so an empty or failed fetch is tried again on the
			// next call.
			if (database != null && (Internalizator.labelsHashMap == null || Internalizator.labelsHashMap != null && Internalizator.labelsHashMap.size() == 0))
			{
				try
				{
					Log.d("", "labelsHashMap == null, getDatabaseHashMap");
					Internalizator.labelsHashMap = database.getDatabaseHashMap(tableName);
				}
				catch (Exception e)
				{
					// Load failures are rethrown only in the development configuration; otherwise
					// the map keeps its prior value, and the per-key query below is used while it
					// is null.
					if (ApplicationConfiguration.isDevelopment(Internalizator.context))
					throw new RuntimeException("Error getting database string resource [" + key + "]", e);
				}
			}
			if (labelsHashMap != null)
				value = labelsHashMap.get(key);
			else
				value = database.getLocalizedString(key, tableName);
		}
		// Alerts come from the resolver's error-message lookup instead of the cache; any other
		// table name returns null.
		if (tableName == "ALERTS_LIST")
			value = database.getErrorMessage(key);
		return value;
	}

	private String getResourceStringValue(String key)
	{
		Log.e("Internalizator", "FALLBACK KEY: String not found in DB, searching for Resources. :" + key);

		String value = null;
		try
		{
			int resId;
			// An unknown resource name gives id 0, so getString throws
			// Resources.NotFoundException, which is caught below, and null is returned.
			resId = resources.getIdentifier(key, "string","com.torbetia.android.mtapp");
			value = context.getString(resId);

		}
		catch (Exception e)
		{
			if (ApplicationConfiguration.isDevelopment(context))
			Log.e("Internalizator", "Error getting bundle string resource [" + key + "]");
		}
		return value;
	}

	public void resetLabelsTable()
	{
		Log.d("", "resetLabelsTable");
		// The map is cleared, then nulled, so the next labels lookup reloads from the database.
		if (labelsHashMap != null)
			labelsHashMap.clear();
		labelsHashMap = null;
	}
}
