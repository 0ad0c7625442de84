/*
 * Runs the forgot-password flow in Robolectric against the test gateway. askQuestions fills in an
 * e-mail and a birth date, submits, and returns the screen in front. The shown security question
 * is answered from ANSWERS, the one-time token is read from the gateway's stored customer record,
 * and a new password is set. One test checks that afterwards only the new password opens the main
 * menu; the other covers a birth date that matches no customer, three wrong answers, and the
 * lockout that follows.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.ForgotPasswordActivity;
import com.wu.activities.myprofile.InitiateForgotPasswordActivity;
import com.wu.activities.myprofile.SecretQuestionActivity;
import com.wu.launch.AppTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Forgot password: security question, token and a new password, from the welcome screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AppTest {

	/** A customer with security questions (stubs/gateway/data/customers/omar.json). */
	private static final String OMAR = "omar.reyes@example.com";
	/**
	 * Answers keyed by the exact question text the screen shows, so the test answers whichever of
	 * the three is asked.
	 */
	private static final Map<String, String> ANSWERS = new HashMap<String, String>();
	static {
		ANSWERS.put("What was the name of your first pet?", "Rex");
		ANSWERS.put("In what city was your mother born?", "Monterrey");
		ANSWERS.put("What was the name of your first school?", "Lincoln");
	}

	@Test
	public void resetsThePasswordAndLogsInWithTheNewOne() throws Exception {
		// A birth date in 1975 matches the customer; the second test uses 1976 to get the
		// not-found error.
		Activity question = askQuestions(OMAR, 1975);
		answer(question, ANSWERS.get(shownQuestion(question)));
		// A right answer leads to the token screen.
		Activity token = driver.runUntil(ValidateTokenActivity.class, 10000);
		((EditText) token.findViewById(R.id.validate_token_code)).setText(gateway.customer(OMAR).getAsJsonObject("token").get("otp").getAsString());
		token.findViewById(R.id.header_right).performClick();
		Activity reset = driver.runUntil(ForgotPasswordActivity.class, 10000);
		((EditText) reset.findViewById(R.id.forgot_password_screen_new_password_edittext)).setText("Brandnew7");
		((EditText) reset.findViewById(R.id.forgot_password_screen_confirm_password_edittext)).setText("Brandnew7");
		reset.findViewById(R.id.header_right).performClick();
		driver.runUntil(WelcomeLoginScreenActivity.class, 10000);

		submitLogIn(OMAR, "Remember1");
		// A short wait: with the old password the app must not reach the main menu.
		assertFalse(driver.runUntil(MainMenuActivity.class, 3000) instanceof MainMenuActivity);
		submitLogIn(OMAR, "Brandnew7");
		// The new password set above must lead to the main menu.
		assertTrue(driver.runUntil(MainMenuActivity.class, 30000) instanceof MainMenuActivity);
	}

	@Test
	public void anUnknownCustomerGetsTheGatewaysErrorAndWrongAnswersTheAppsMessages() throws Exception {
		askQuestions(OMAR, 1976);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The message is the gateway's error text with its code, shown in an alert; dismissing it
		// keeps the forgot-password screen in front for the next askQuestions.
		assertEquals("We could not find a customer with these details. (C1131)", shadowOf(dialog).getMessage().toString());
		dialog.dismiss();

		Activity question = askQuestions(OMAR, 1975);
		// Each of three wrong answers gets the app's toast; the fourth attempt is refused with the
		// lockout alert even though its answer is right.
		for (int i = 0; i < 3; i++) {
			answer(question, "Wrong");
			driver.runUntil(ValidateTokenActivity.class, 3000);
			assertEquals("The answer is not correct. Please try again.", lastToast());
		}
		answer(question, ANSWERS.get(shownQuestion(question)));
		driver.runUntil(ValidateTokenActivity.class, 3000);
		assertEquals("Too many wrong answers. Please try again later.(C5067)",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** From the welcome screen's link, the e-mail and a birth date in that year; returns the screen in front. */
	private Activity askQuestions(String email, int year) throws Exception {
		// Starts the app only when the forgot-password screen is not already in front, as after
		// the dismissed error.
		if (!(driver.current() instanceof InitiateForgotPasswordActivity)) {
			startApp().findViewById(R.id.for_got_password).performClick();
			driver.runUntil(InitiateForgotPasswordActivity.class, 10000);
		}
		Activity initiate = driver.current();
		((EditText) initiate.findViewById(R.id.forgot_username_screen_email_edittext)).setText(email);
		// pickDate comes from AppTest and sets the date picker to that year, with the same month
		// and day on every call.
		pickDate(initiate, R.id.pickDate, year, 8, 3);
		initiate.findViewById(R.id.header_right).performClick();
		return driver.runUntil(SecretQuestionActivity.class, 10000);
	}

	/**
	 * The question is read from the screen each time, because the tests look up its answer by that
	 * text.
	 */
	private static String shownQuestion(Activity question) {
		return ((TextView) question.findViewById(R.id.forgot_username_screen_question)).getText().toString();
	}

	private void answer(Activity question, String answer) {
		((EditText) question.findViewById(R.id.forgot_username_screen_answer_edittext)).setText(answer);
		question.findViewById(R.id.header_right).performClick();
	}
}
