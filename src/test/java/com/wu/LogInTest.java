/*
 * Covers log-in and log-out in Robolectric. After a log-in the Session and UserInfo singletons
 * must show the signed-on customer. After log-out the session must be off and carry a new id, with
 * two sessions counted by the gateway. The second test checks that a disabled log-in button
 * ignores a tap, that each of three wrong passwords brings the gateway's alert, and that a later
 * right password leads to a captcha, answered from the gateway, before the main menu.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torbetia.android.mtapp.R;
import com.wu.launch.AppTest;
import com.wu.model.holder.UserInfo;
import com.wu.service.model.holder.session.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Log in and log out, from the start; the log-in screen's error paths. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest extends AppTest {

	@Test
	public void logsInToTheMainMenuAndLogsOutWithANewSession() throws Exception {
		Activity menu = logIn(ANNA, ANNA_PASSWORD);
		assertTrue(menu.getClass().getName(), menu instanceof MainMenuActivity);
		assertTrue(Session.getInstance().isLogin());
		assertEquals(ANNA, UserInfo.getInstance().getEmail());
		// The id is kept so that log-out can be shown to replace the session.
		String signedOnSession = Session.getInstance().getSessionId();

		menu.findViewById(R.id.header_logout_button).performClick();
		Activity welcome = driver.runUntil(WelcomeLoginScreenActivity.class, 30000);
		assertTrue(welcome.getClass().getName(), welcome instanceof WelcomeLoginScreenActivity);
		assertFalse(Session.getInstance().isLogin());
		assertNotEquals(signedOnSession, Session.getInstance().getSessionId());
		// The gateway must have counted two sessions: the signed-on one and the new one after
		// log-out.
		assertEquals(2, gateway.sessionCount());
	}

	@Test
	public void refusesAnEmptyEmailAndAWrongPasswordThenAsksForACaptcha() throws Exception {
		Activity welcome = startApp();
		// The latest dialog is noted before the tap, so the check below shows that no new dialog
		// opened.
		Dialog before = ShadowDialog.getLatestDialog();
		((EditText) welcome.findViewById(R.id.edit_password)).setText(ANNA_PASSWORD);
		View login = welcome.findViewById(R.id.login_blue_btn);
		assertFalse(login.isEnabled());
		// A real touch rather than performClick, which would run the click listener even on a
		// disabled view.
		tap(login);
		// Runs briefly to give a log-in, had one started, time to move off the welcome screen.
		driver.runUntil(MainMenuActivity.class, 2000);
		assertSame(welcome, driver.current());
		assertSame(before, ShadowDialog.getLatestDialog());

		for (int i = 1; i <= 3; i++) {
			submitLogIn(ANNA, "Wrong" + i + "pass");
			// Only the end of the message is checked.
			assertTrue(alertText(), alertText().endsWith("The e-mail address or password is not correct. (C1130)"));
		}
		submitLogIn(ANNA, ANNA_PASSWORD);
		// After three failures even the right password goes to the captcha screen, not the main
		// menu.
		Activity captcha = driver.runUntil(CaptchaActivity.class, 10000);
		assertTrue(captcha.getClass().getName(), captcha instanceof CaptchaActivity);
		((EditText) captcha.findViewById(R.id.captcha_answer)).setText(gateway.captcha(Session.getInstance().getSessionId()));
		captcha.findViewById(R.id.header_right).performClick();
		// The gateway's captcha answer for the current session id, typed and submitted, completes
		// the log-in.
		assertTrue(driver.runUntil(MainMenuActivity.class, 30000) instanceof MainMenuActivity);
		assertEquals(ANNA, UserInfo.getInstance().getEmail());
	}

	/** Runs until a new alert shows; returns its message. */
	private String alertText() throws InterruptedException {
		// Polls at most 100 rounds of 100 ms until the latest alert is showing. The alert is
		// dismissed after it is read, so the next call waits for a fresh one instead of returning
		// this one again.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < 100 && (shown == null || !shown.isShowing()); i++) {
			driver.runUntil(MainMenuActivity.class, 100);
			shown = ShadowAlertDialog.getLatestAlertDialog();
		}
		String message = String.valueOf(shadowOf(shown).getMessage());
		shown.dismiss();
		return message;
	}

	/** A finger's tap, which a disabled view takes without a click. */
	private static void tap(View view) {
		// Both events share one down time and land at the same point inside the view, 50 ms apart.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}
}
