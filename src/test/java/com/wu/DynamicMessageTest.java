/*
 * Robolectric tests of a notice that arrives with the sign-on reply. showTheForm starts the app
 * and submits a sign-on. It waits until the sign-on's progress dialog gives way to the notice
 * dialog, taps that dialog's neutral button and returns the form activity it opens. The tests then
 * submit that form, recreate it, or sign on with a notice that fails to parse, and check which
 * activity comes up and whether the session is logged in. find searches a view tree to reach the
 * form's first EditText and first Button.
 */
package com.wu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.wu.launch.AppDriver;
import com.wu.launch.AppTest;
import com.wu.service.model.holder.session.Session;
import com.wu.uic.FormActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Server-driven dialogs and forms: a notice the gateway holds for a customer comes with the
 * sign-on reply as a dynamic_message (stubs/gateway/data/customers/noah.json, olga.json).
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicMessageTest extends AppTest {

	@Test
	public void signOnShowsTheDialogAndTheFormThenTheMainMenu() throws Exception {
		Activity form = showTheForm();
		List<String> texts = AppDriver.shownTexts(form.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Accept the new terms"));
		// The form's first field is filled before its first button is tapped; the test then
		// expects sign-on to finish, the form to be finishing and the main menu in front.
		find(form.getWindow().getDecorView(), EditText.class).setText("NK");
		find(form.getWindow().getDecorView(), Button.class).performClick();

		Activity menu = driver.runUntil(MainMenuActivity.class, 30000);
		assertTrue(menu.getClass().getName(), menu instanceof MainMenuActivity);
		assertTrue(form.isFinishing());
		assertTrue(Session.getInstance().isLogin());
	}

	@Test
	public void theFormStaysOpenWhenTheScreenIsTurned() throws Exception {
		Activity form = showTheForm();
		form.recreate();
		// The wait is only 3 seconds. Recreating the form must neither submit it nor finish
		// sign-on, so the main menu must not appear and the session must still be logged out.
		assertFalse(driver.runUntil(MainMenuActivity.class, 3000) instanceof MainMenuActivity);
		assertFalse(Session.getInstance().isLogin());
		// The recreated instance is read from the shadow's private controller field, and it is
		// that instance's views that are filled and clicked.
		Activity turned = ((ActivityController<?>) ReflectionHelpers.getField(shadowOf(form), "controller")).get();
		find(turned.getWindow().getDecorView(), EditText.class).setText("NK");
		find(turned.getWindow().getDecorView(), Button.class).performClick();
		assertTrue(driver.runUntil(MainMenuActivity.class, 30000) instanceof MainMenuActivity);
	}

	@Test
	public void aMessageThatDoesNotParseLeavesTheSignOnAsUsual() throws Exception {
		Activity menu = logIn("olga.berg@example.com", "Notice3");
		assertTrue(menu.getClass().getName(), menu instanceof MainMenuActivity);
		// The latest dialog is still the sign-on's progress dialog, so the message that did not
		// parse put no dialog of its own over it.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertTrue(Session.getInstance().isLogin());
	}

	/** Signs Noah on and passes the notice: the form it holds, in front. */
	private Activity showTheForm() throws Exception {
		startApp();
		submitLogIn("noah.kim@example.com", "Notice2");
		// the sign-on's progress dialog is an AlertDialog too; the notice comes over it
		for (int i = 0; i < 3000 && ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog; i++) {
			// Each round runs the main looper's queued work and then sleeps 10 ms, so 3000 rounds
			// give the notice about 30 seconds to replace the progress dialog. If it never does,
			// the assertions below fail on the progress dialog.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("terms of service change"));
		// The neutral button opens the form the notice holds, and up to 10 seconds are allowed for
		// it to come to the front.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		return driver.runUntil(FormActivity.class, 10000);
	}

	/**
	 * Searches depth-first in pre-order: the view itself is checked first, then each child in
	 * index order, and the first match wins. Returns null when nothing in the tree is of the given
	 * type.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
