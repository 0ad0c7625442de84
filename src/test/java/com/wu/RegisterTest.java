/*
 * Registers new customers through the three steps of the register screen and checks e-mail
 * verification by the one-time code the gateway stores. register chains openRegister, step1, step2
 * and step3, and each step is advanced by the header_right button. The state and question pickers
 * are separate activities, and returnResult hands their results back to the register screen by
 * hand, as Robolectric requires. Outcomes are read from toasts, dialogs, the session and the
 * customer records held by the gateway.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.SelectSecurityQuestionActivity;
import com.wu.activities.registration.RegisterActivity;
import com.wu.launch.AppTest;
import com.wu.model.holder.UserInfo;
import com.wu.service.model.holder.session.Session;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Register a new customer from the welcome screen, and verify the e-mail by the token. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

	/**
	 * Used as both the password and its confirmation in step1, and again to log in; appending "x"
	 * makes the confirmation differ.
	 */
	private static final String PASSWORD = "Newcomer1";

	@Test
	public void registersANewCustomerWhoThenLogsIn() throws Exception {
		register("nina.park@example.com");
		driver.runUntil(MainMenuActivity.class, 30000);

		// Reaching the menu with a logged-in session shows registration also signs the customer
		// in.
		assertTrue(driver.current() instanceof MainMenuActivity);
		assertTrue(Session.getInstance().isLogin());
		JsonObject customer = gateway.customer("nina.park@example.com").getAsJsonObject("gateway_customer");
		// "IL" comes from picking Illinois in step2, and country code "1" from the "+1" the screen
		// shows for that phone.
		assertEquals("IL", customer.getAsJsonObject("address").get("state").getAsString());
		assertEquals("1", customer.getAsJsonObject("mobile_phone").getAsJsonObject("phone_number").get("country_code").getAsString());
		// logIn is the inherited helper; the new customer can sign on again with the same
		// password.
		assertTrue(logIn("nina.park@example.com", PASSWORD) instanceof MainMenuActivity);
	}

	@Test
	public void verifiesTheEmailByTheTokenSentToIt() throws Exception {
		register("li.wong@verify.example.com");
		Activity verify = driver.runUntil(VerifyYourEmailActivity.class, 30000);

		// 000000 is a wrong code here; the run toward the main menu only lets the app answer, and
		// the screen is expected to stay put with a toast.
		type(verify, R.id.verify_email_code, "000000");
		verify.findViewById(R.id.header_right).performClick();
		driver.runUntil(MainMenuActivity.class, 3000);
		assertEquals("The code is not valid. Please check it and try again.", lastToast());
		// The real code is then read from the gateway, which should lead to the main menu and an
		// ACTIVE status.
		assertTrue(enterCode(verify, "li.wong@verify.example.com") instanceof MainMenuActivity);
		assertEquals("ACTIVE", gateway.customer("li.wong@verify.example.com").get("status").getAsString());
	}

	@Test
	public void aPlaceholderEmailIsChangedBeforeSignOnAndThenVerified() throws Exception {
		register("change_me_rui@verify.example.com");
		// Leaves the verify screen by its main-menu button and confirms the dialog's positive
		// button.
		driver.runUntil(VerifyYourEmailActivity.class, 30000).findViewById(R.id.main_Menu_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		driver.runUntil(MainMenuActivity.class, 30000).findViewById(R.id.header_logout_button).performClick();
		driver.runUntil(WelcomeLoginScreenActivity.class, 30000);
		// Logging in again with the change_me_ address is expected to lead to the update-e-mail
		// screen instead of the menu.
		submitLogIn("change_me_rui@verify.example.com", PASSWORD);
		Activity update = driver.runUntil(UpdateYourEmailActivity.class, 30000);
		type(update, R.id.update_email_new_email, "rui.costa@verify.example.com");
		update.findViewById(R.id.header_right).performClick();

		Activity verify = driver.runUntil(VerifyYourEmailActivity.class, 30000);
		assertTrue(enterCode(verify, "rui.costa@verify.example.com") instanceof MainMenuActivity);
		// The session's user info must hold the replaced address after verification.
		assertEquals("rui.costa@verify.example.com", UserInfo.getInstance().getEmail());
	}

	@Test
	public void aCustomerWaitingForVerificationIsSentACodeWhenHeAsks() throws Exception {
		startApp();
		submitLogIn("ben.ortiz@example.com", "Transfer1");
		Activity verify = driver.runUntil(VerifyYourEmailActivity.class, 30000);
		// Resend asks the gateway for a code; enterCode then reads the code the gateway holds for
		// that address.
		verify.findViewById(R.id.verify_email_resend).performClick();
		driver.runUntil(MainMenuActivity.class, 3000);
		assertTrue(enterCode(verify, "ben.ortiz@example.com") instanceof MainMenuActivity);
	}

	@Test
	public void stepsStopOnTheScreensOwnMessagesAndAHeldEmailGetsTheGatewaysError() throws Exception {
		Activity register = openRegister();
		// A mismatched confirmation must keep step 1 on screen with its toast.
		step1(register, ANNA, PASSWORD + "x");
		assertEquals("The passwords do not match.", lastToast());
		assertTrue(register.findViewById(R.id.step1_layout).isShown());

		((EditText) register.findViewById(R.id.confirm_password)).setText(PASSWORD);
		register.findViewById(R.id.header_right).performClick();
		step2(register);
		// A birth date exactly 17 years back is under the 18-year limit; step3 then picks 25 years
		// back, which passes.
		pickBirthDate(register, 17);
		assertEquals("You must be at least 18 years old to register.", lastToast());

		// ANNA is an inherited address the gateway already holds, so Finish is refused by the
		// gateway, not by the screen.
		step3(register, 25);
		register.findViewById(R.id.header_right).performClick();
		// Waiting for the main menu here only lets the request finish; the dialog is expected
		// instead.
		driver.runUntil(MainMenuActivity.class, 5000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("This e-mail address is already registered. Please log in or use another e-mail address.",
				shadowOf(dialog).getMessage().toString());
	}

	/** On the verify screen, types the code the gateway sent to that e-mail and taps Submit; the screen that follows. */
	private Activity enterCode(Activity verify, String email) throws Exception {
		// The code is the otp field of the token object stored with that customer.
		type(verify, R.id.verify_email_code, gateway.customer(email).getAsJsonObject("token").get("otp").getAsString());
		verify.findViewById(R.id.header_right).performClick();
		return driver.runUntil(MainMenuActivity.class, 30000);
	}

	/** Fills the three steps for a customer of that e-mail and taps Finish. */
	private void register(String email) throws Exception {
		Activity register = openRegister();
		step1(register, email, PASSWORD);
		step2(register);
		// Age 30 keeps the birth date well above the 18-year limit.
		step3(register, 30);
		register.findViewById(R.id.header_right).performClick();
	}

	private Activity openRegister() throws Exception {
		// startApp returns the welcome screen.
		startApp().findViewById(R.id.register_btn).performClick();
		return driver.runUntil(RegisterActivity.class, 10000);
	}

	private void step1(Activity register, String email, String confirm) {
		type(register, R.id.username, email);
		type(register, R.id.password, PASSWORD);
		type(register, R.id.confirm_password, confirm);
		type(register, R.id.edit_firstname, "Nina");
		type(register, R.id.edit_lastname, "Park");
		// The button must already be enabled once the five fields are filled; otherwise the click
		// would do nothing.
		assertTrue(register.findViewById(R.id.header_right).isEnabled());
		register.findViewById(R.id.header_right).performClick();
	}

	private void step2(Activity register) throws Exception {
		type(register, R.id.reg_add_one, "8 Lake Shore Drive");
		type(register, R.id.register_city, "Chicago");
		type(register, R.id.reg_zip_code, "60611");
		type(register, R.id.reg_primary_phone, "3125550199");
		register.findViewById(R.id.reg_state).performClick();
		// The state list is shown by SelectCountryActivity, opened for a result.
		Activity states = driver.runUntil(SelectCountryActivity.class, 10000);
		ListView list = (ListView) states.findViewById(R.id.select_country_list);
		for (int i = 0; i < list.getCount(); i++) {
			// Only an exact "Illinois" row is clicked; with no such row the picker does not finish
			// and returnResult's assertion fails.
			if ("Illinois".equals(list.getItemAtPosition(i))) {
				list.performItemClick(null, i, i);
			}
		}
		returnResult(register, states);
		// The +1 code on the phone field shows the state pick was applied.
		assertEquals("+1", ((TextView) register.findViewById(R.id.main_primary_code)).getText().toString());
		register.findViewById(R.id.header_right).performClick();
	}

	private void step3(Activity register, int age) throws Exception {
		pickBirthDate(register, age);
		int[] questions = { R.id.regi_que_one, R.id.regi_que_two, R.id.regi_que_three };
		int[] answers = { R.id.regi_ans_1, R.id.regi_ans_2, R.id.regi_ans_3 };
		for (int q = 0; q < 3; q++) {
			register.findViewById(questions[q]).performClick();
			Activity picker = driver.runUntil(SelectSecurityQuestionActivity.class, 10000);
			// each pick leaves the questions already taken out of the list: the first row is a new one
			((android.view.ViewGroup) picker.findViewById(R.id.select_security_question_list_id)).getChildAt(0).performClick();
			returnResult(register, picker);
			// The answers are "Answer0", "Answer1" and "Answer2".
			type(register, answers[q], "Answer" + q);
		}
		// The terms image is tapped last, after all three answers are in.
		register.findViewById(R.id.terms_img).performClick();
	}

	private void pickBirthDate(Activity register, int age) {
		// Today minus age years, passed to pickDate with Calendar's zero-based month. From 29
		// February, Calendar.add lands on 28 February in a non-leap year.
		Calendar date = Calendar.getInstance();
		date.add(Calendar.YEAR, -age);
		pickDate(register, R.id.pickDate, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
	}

	/** The picker in front has finished: its result goes back to the screen that opened it. */
	private void returnResult(Activity caller, Activity picker) {
		// The picker must have finished itself; otherwise it has no result to return yet.
		assertTrue(picker.isFinishing());
		// Takes the caller's next recorded start-for-result, so each call consumes one start in
		// order; the picker's result code and intent are then delivered to the caller.
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/**
	 * The view must be an EditText; any other view type throws ClassCastException.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}
}
