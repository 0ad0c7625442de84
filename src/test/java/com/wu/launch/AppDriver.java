package com.wu.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.PrintStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Runs the app under Robolectric as Android would: starts an Activity, lets the main looper and
 * the background tasks run, and starts each Activity the app asks for in turn; when the one in
 * front finishes, the one under it comes back, with its result if it was started for one. Each
 * screen and dialog that comes up can be printed with its title and shown texts.
 */
public class AppDriver {

	private final PrintStream out;
	private Activity current;
	private final Deque<Activity> below = new ArrayDeque<Activity>();
	private Dialog lastDialog;

	public AppDriver(PrintStream out) {
		this.out = out;
	}

	/** The manifest's launcher Activity. */
	public static Intent launcherIntent() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
	}

	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (current != null) {
				below.push(current);
			}
			current = Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		print(current);
		return current;
	}

	public Activity current() {
		return current;
	}

	/**
	 * The Activity in front has finished: its result goes to the Activity that started it for
	 * one, which comes back to the front, as Android does.
	 */
	public Activity returnTo(Activity caller) {
		Activity finished = current;
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		current = caller;
		print(caller);
		return caller;
	}

	/**
	 * Runs the looper and background work, following started Activities, until an Activity of
	 * the given class is in front and all is quiet, or the time runs out. Returns the front one.
	 */
	public Activity runUntil(Class<? extends Activity> wanted, long timeoutMillis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				start(next);
				quietSince = System.currentTimeMillis();
				continue;
			}
			if (current.isFinishing() && !below.isEmpty()) {
				back();
				quietSince = System.currentTimeMillis();
				continue;
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
				lastDialog = dialog;
				printDialog(dialog);
				quietSince = System.currentTimeMillis();
			}
			if (wanted.isInstance(current) && System.currentTimeMillis() - quietSince > 500) {
				return current;
			}
			Thread.sleep(10);
		}
		return current;
	}

	/** Brings back the nearest unfinished Activity under the finished one in front. */
	private void back() {
		Activity done = current;
		while (current.isFinishing() && !below.isEmpty()) {
			current = below.pop();
		}
		try {
			shadowOf(current).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		} catch (NullPointerException e) {
			// it was not started for a result
		}
		print(current);
	}

	/** The texts a person sees on a view tree, in order. */
	public static List<String> shownTexts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			} else if (((TextView) view).getHint() != null) {
				texts.add("(" + ((TextView) view).getHint() + ")");
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	private void print(Activity activity) {
		out.println("=== screen " + activity.getClass().getName() + " ===");
		out.println("title: " + activity.getTitle());
		for (String text : shownTexts(activity.getWindow().getDecorView())) {
			out.println("  " + text);
		}
	}

	private void printDialog(Dialog dialog) {
		out.println("--- dialog over " + current.getClass().getSimpleName() + " ---");
		for (String text : shownTexts(dialog.getWindow().getDecorView())) {
			out.println("  " + text);
		}
	}
}
