package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.AccountEditProfileInfoActivity;
import com.wu.activities.myprofile.AccountOverviewActivity;
import com.wu.launch.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile, from the start and signed in. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest extends AppTest {

	@Test
	public void myProfile() throws Exception {
		Activity profile = openProfileTab(logIn(ANNA, ANNA_PASSWORD));
		Activity edit = editProfile(profile);
		((EditText) edit.findViewById(R.id.info_add_1_input)).setText("40 Elm Road");
		edit.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);
		assertEquals("40 Elm Road", shown(profile, R.id.street_address_value));

		edit = editProfile(profile);
		edit.findViewById(R.id.account_edit_profile_password).performClick();
		typePasswords(edit, ANNA_PASSWORD, "Moved2Elm", "Moved2Elm");
		edit.findViewById(R.id.header_right).performClick();
		driver.runUntil(WelcomeLoginScreenActivity.class, 20000);
		submitLogIn(ANNA, "Moved2Elm");
		profile = openProfileTab(driver.runUntil(MainMenuActivity.class, 30000));
		assertEquals("40 Elm Road", shown(profile, R.id.street_address_value));
	}

	@Test
	public void passwordErrors() throws Exception {
		Activity edit = editProfile(openProfileTab(logIn(ANNA, ANNA_PASSWORD)));
		edit.findViewById(R.id.account_edit_profile_password).performClick();
		typePasswords(edit, ANNA_PASSWORD, "Moved2Elm", "Moved2Elmm");
		edit.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountEditProfileInfoActivity.class, 5000);
		assertEquals("The new password and its confirmation do not match.",
				((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString());

		typePasswords(edit, "Wrong1234", "Moved2Elm", "Moved2Elm");
		edit.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountEditProfileInfoActivity.class, 10000);
		assertEquals("The current password is not correct. (C1135)",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals(ANNA_PASSWORD, gateway.customer(ANNA).get("password").getAsString());
		assertFalse(edit.isFinishing());
	}

	private Activity openProfileTab(Activity menu) throws Exception {
		menu.findViewById(R.id.main_menu_my_profile).performClick();
		Activity profile = driver.runUntil(AccountOverviewActivity.class, 20000);
		profile.findViewById(R.id.profile_btn).performClick();
		return driver.runUntil(AccountOverviewActivity.class, 10000);
	}

	private Activity editProfile(Activity profile) throws Exception {
		profile.findViewById(R.id.header_right).performClick();
		return driver.runUntil(AccountEditProfileInfoActivity.class, 10000);
	}

	private static void typePasswords(Activity edit, String current, String password, String confirmation) {
		((EditText) edit.findViewById(R.id.curr_pwd_input)).setText(current);
		((EditText) edit.findViewById(R.id.new_password_input)).setText(password);
		((EditText) edit.findViewById(R.id.confirm_pwd_input)).setText(confirmation);
	}

	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
