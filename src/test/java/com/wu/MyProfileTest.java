/*
 * Robolectric tests of the signed-in profile area. openProfileTab goes from the main menu to the
 * profile section, and editProfile opens its editor. The tests move between screens by clicking
 * views and waiting for the next activity with driver.runUntil. They then check either the texts
 * on screen or the record the gateway stub keeps for the customer. The profile activity returned
 * at the start is reused after each sub-screen closes, and its refreshed views are read directly.
 * typePasswords fills the three password fields. newContact and saveInIndia split the contact form
 * into typing a name, then choosing a country and saving. Each test signs in as a customer whose
 * stub record suits it.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.AccountActivityDetail;
import com.wu.activities.myprofile.AccountCardOrBankDetailsActivity;
import com.wu.activities.myprofile.AccountEditProfileInfoActivity;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.activities.myprofile.AddEditPersonDetailsActivity;
import com.wu.activities.myprofile.AccountOverviewActivity;
import com.wu.activities.sendmoney.EnterGoldCardActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.custom.CardEditView;
import com.wu.launch.AppDriver;
import com.wu.launch.AppTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** My profile, from the start and signed in. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest extends AppTest {

	/** A customer with past transfers (stubs/gateway/data/customers/carmen.json). */
	private static final String CARMEN = "carmen.diaz@example.com";
	private static final String CARMEN_PASSWORD = "Transfer3";
	/** A customer with a saved card and no bank account (stubs/gateway/data/customers/bea.json). */
	private static final String BEA = "bea.nolan@example.com";
	private static final String BEA_PASSWORD = "Transfer3";
	/** A customer with security questions (stubs/gateway/data/customers/omar.json). */
	private static final String OMAR = "omar.reyes@example.com";
	private static final String OMAR_PASSWORD = "Remember1";

	@Test
	public void myProfile() throws Exception {
		// A single long run: the address is edited, a card is added, edited and deleted, and the
		// password is changed. Each step relies on the state the step before it left.
		Activity profile = openProfileTab(logIn(CARMEN, CARMEN_PASSWORD));
		Activity edit = editProfile(profile);
		((EditText) edit.findViewById(R.id.info_add_1_input)).setText("7 Bay Road");
		((EditText) edit.findViewById(R.id.info_zip_input)).setText("77005");
		edit.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);
		assertEquals("7 Bay Road", shown(profile, R.id.street_address_value));
		assertEquals("77005", shown(profile, R.id.zip_code_value));
		// The shown mobile number begins with +1, and the stub keeps the country code apart as "1"
		// under mobile_phone.phone_number.
		assertEquals("+17135550172", shown(profile, R.id.mobile_no_value));
		assertEquals("1", gateway.customer(CARMEN).getAsJsonObject("gateway_customer").getAsJsonObject("mobile_phone").getAsJsonObject("phone_number").get("country_code").getAsString());

		profile.findViewById(R.id.account_profile_payment).performClick();
		// Each click on a section is followed by a wait for the same AccountOverviewActivity
		// class, because the sections appear within that one activity rather than as new screens.
		driver.runUntil(AccountOverviewActivity.class, 10000);
		profile.findViewById(R.id.header_right).performClick();
		Activity add = driver.runUntil(AddEditCardInfoActivity.class, 10000);
		((CardEditView) add.findViewById(R.id.card_edit_input)).setCardNumber("4111111111111111");
		((CardEditView) add.findViewById(R.id.card_edit_input)).setExpirationDate("09/2029");
		// The billing-address checkbox is clicked before the save, which sends the card to the
		// gateway with that box ticked.
		add.findViewById(R.id.checkbox_billing_address).performClick();
		add.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);
		ListView cards = (ListView) profile.findViewById(R.id.card_R_bank_list);
		// After the add, the list holds exactly one card. Tapping it opens its details, and
		// header_right there opens the same card editor that was used to add it.
		assertEquals(1, cards.getCount());
		shadowOf(cards).performItemClick(0);
		Activity details = driver.runUntil(AccountCardOrBankDetailsActivity.class, 10000);
		details.findViewById(R.id.header_right).performClick();
		Activity change = driver.runUntil(AddEditCardInfoActivity.class, 10000);
		((CardEditView) change.findViewById(R.id.card_edit_input)).setExpirationDate("10/2031");
		change.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountCardOrBankDetailsActivity.class, 10000);
		// After the editor closes, the details screen must show the new expiry date, 10/2031.
		assertTrue(AppDriver.shownTexts(details.getWindow().getDecorView()).contains("10/2031"));
		details.findViewById(R.id.header_right).performClick();
		// The card is deleted from the editor's delete button followed by the dialog's negative
		// button. Afterwards the card list is hidden rather than left empty.
		driver.runUntil(AddEditCardInfoActivity.class, 10000).findViewById(R.id.delete_card_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);
		assertEquals(View.GONE, cards.getVisibility());

		profile.findViewById(R.id.account_profile_info).performClick();
		edit = editProfile(profile);
		edit.findViewById(R.id.account_edit_profile_password).performClick();
		// Changing the password signs the customer out. The test then signs in with the new
		// password and checks that the address saved at the start is still shown.
		typePasswords(edit, CARMEN_PASSWORD, "Moved2Bay", "Moved2Bay");
		edit.findViewById(R.id.header_right).performClick();
		driver.runUntil(WelcomeLoginScreenActivity.class, 20000);
		submitLogIn(CARMEN, "Moved2Bay");
		profile = openProfileTab(driver.runUntil(MainMenuActivity.class, 30000));
		assertEquals("7 Bay Road", shown(profile, R.id.street_address_value));
	}

	@Test
	public void bankAccountBesideSavedCard() throws Exception {
		Activity profile = openProfileTab(logIn(BEA, BEA_PASSWORD));
		profile.findViewById(R.id.account_profile_payment).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);
		// Switching the payment section to banks first makes header_right open the bank form
		// instead of the card form.
		profile.findViewById(R.id.account_profile_payment_bank_btn).performClick();
		profile.findViewById(R.id.header_right).performClick();
		Activity add = driver.runUntil(AddEditBankInfoActivity.class, 10000);
		((EditText) add.findViewById(R.id.add_bank_name_input)).setText("Lake Bank");
		((EditText) add.findViewById(R.id.add_bank_account_number_input)).setText("12345678");
		((EditText) add.findViewById(R.id.add_bank_retype_account_number_input)).setText("12345678");
		((EditText) add.findViewById(R.id.add_bank_routing_number_input)).setText("021000021");
		// The first tap leaves the form in front: the billing-address checkbox is ticked after it,
		// and a second tap saves before the overview is awaited.
		add.findViewById(R.id.header_right).performClick();
		add.findViewById(R.id.checkbox_billing_address).performClick();
		add.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);
		List<String> texts = AppDriver.shownTexts(profile.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.toString().contains("Lake Bank"));
	}

	@Test
	public void firstContact() throws Exception {
		// ANNA and ANNA_PASSWORD are inherited from AppTest. This customer starts with no
		// contacts, as the check on the empty-list message below shows.
		Activity profile = openProfileTab(logIn(ANNA, ANNA_PASSWORD));
		Activity add = newContact(profile);
		saveInIndia(add);
		List<String> texts = AppDriver.shownTexts(profile.getWindow().getDecorView());
		// The new contact must replace the empty-list message, not appear beside it.
		assertTrue(texts.toString(), texts.contains("Priya Nair") && !texts.contains("You have no contacts yet."));
		ListView contacts = (ListView) profile.findViewById(R.id.list);
		// Tapping the only row opens the contact inside the same overview activity, and the name
		// is read there.
		shadowOf(contacts).performItemClick(0);
		driver.runUntil(AccountOverviewActivity.class, 10000);
		assertEquals("Priya Nair", shown(profile, R.id.contact_name));
	}

	@Test
	public void contactWithASecondAddressLine() throws Exception {
		Activity profile = openProfileTab(logIn(ANNA, ANNA_PASSWORD));
		Activity add = newContact(profile);
		((EditText) add.findViewById(R.id.edit_add_2_input)).setText("Flat 4");
		saveInIndia(add);
		assertTrue(AppDriver.shownTexts(profile.getWindow().getDecorView()).contains("Priya Nair"));
	}

	@Test
	public void goldCardAddedFromProfile() throws Exception {
		Activity profile = openProfileTab(logIn(BEA, BEA_PASSWORD));
		profile.findViewById(R.id.btn_gold_card_value).performClick();
		Activity gold = driver.runUntil(EnterGoldCardActivity.class, 10000);
		((EditText) gold.findViewById(R.id.goldCardValue_input)).setText("800765432");
		// After saving, the overview shows the gold card number and hides the button that added
		// it.
		gold.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);
		assertEquals("800765432", shown(profile, R.id.goldCard_value));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.goldCard_value).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.btn_gold_card_value).getVisibility());
	}

	@Test
	public void repeatsATransferWithItsDeliveryOption() throws Exception {
		logIn(CARMEN, CARMEN_PASSWORD).findViewById(R.id.main_menu_my_profile).performClick();
		driver.runUntil(AccountOverviewActivity.class, 20000).findViewById(R.id.activity_btn).performClick();
		// The first row of the activity list opens that transfer's receipt, which shows MTCN
		// 2718281828 and a received amount of 8550.00 PHP.
		shadowOf((ListView) driver.runUntil(AccountOverviewActivity.class, 10000).findViewById(R.id.list)).performItemClick(0);
		Activity receipt = driver.runUntil(AccountActivityDetail.class, 10000);
		assertEquals("2718281828", shown(receipt, R.id.mtcn_no_input));
		assertEquals("8550.00 PHP", shown(receipt, R.id.receieve_amt_input));
		// header_right on the receipt starts a new send prefilled from that transfer, with
		// Philippines and 150.00 on screen.
		receipt.findViewById(R.id.header_right).performClick();
		Activity send = driver.runUntil(SendMoneyTxnDetails.class, 20000);
		List<String> texts = AppDriver.shownTexts(send.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Philippines") && texts.contains("150.00"));
		// paid out at an agent, it repeats with its delivery option
		assertEquals("Agent location", shown(send, R.id.txn_select_option_btn));
	}

	@Test
	public void passwordErrors() throws Exception {
		Activity edit = editProfile(openProfileTab(logIn(ANNA, ANNA_PASSWORD)));
		edit.findViewById(R.id.account_edit_profile_password).performClick();
		typePasswords(edit, ANNA_PASSWORD, "Moved2Elm", "Moved2Elmm");
		edit.findViewById(R.id.header_right).performClick();
		// A confirmation that does not match is reported by a toast while the edit screen stays in
		// front. The wait for that screen is only 5 seconds.
		driver.runUntil(AccountEditProfileInfoActivity.class, 5000);
		assertEquals("The new password and its confirmation do not match.",
				lastToast());

		typePasswords(edit, "Wrong1234", "Moved2Elm", "Moved2Elm");
		edit.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountEditProfileInfoActivity.class, 10000);
		// A wrong current password is instead reported by the gateway in a dialog, with code
		// C1135.
		assertEquals("The current password is not correct. (C1135)",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		// The stub still holds the original password, and the edit screen is not finishing, so the
		// fields can be typed again.
		assertEquals(ANNA_PASSWORD, gateway.customer(ANNA).get("password").getAsString());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void passwordTypedBesideTheProfileIsChangedAndSignsOut() throws Exception {
		Activity edit = editProfile(openProfileTab(logIn(ANNA, ANNA_PASSWORD)));
		// Here the password toggle is not clicked before typing, yet the change is still saved and
		// the app signs out to the welcome screen.
		typePasswords(edit, ANNA_PASSWORD, "Moved2Elm", "Moved2Elm");
		edit.findViewById(R.id.header_right).performClick();
		assertTrue(driver.runUntil(WelcomeLoginScreenActivity.class, 20000) instanceof WelcomeLoginScreenActivity);
		assertEquals("Moved2Elm", gateway.customer(ANNA).get("password").getAsString());
	}

	@Test
	public void aFailedSaveLeavesTheSecurityAnswersAsTheyWere() throws Exception {
		Activity profile = openProfileTab(logIn(OMAR, OMAR_PASSWORD));
		Activity edit = editProfile(profile);
		((EditText) edit.findViewById(R.id.info_edit_regi_ans_1)).setText("Max");
		// Stopping the stub makes the save fail. The editor is left with back, then reopened, and
		// it must show the earlier answer Rex, not the typed Max.
		gateway.stop();
		edit.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountEditProfileInfoActivity.class, 10000);
		edit.onBackPressed();
		driver.runUntil(AccountOverviewActivity.class, 10000);
		assertEquals("Rex", shown(editProfile(profile), R.id.info_edit_regi_ans_1));
	}

	/** From the profile's contacts, the form for a new contact, with Priya Nair's name typed. */
	private Activity newContact(Activity profile) throws Exception {
		profile.findViewById(R.id.contact_btn).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);
		profile.findViewById(R.id.header_right).performClick();
		Activity add = driver.runUntil(AddEditPersonDetailsActivity.class, 10000);
		((EditText) add.findViewById(R.id.edit_fname_input)).setText("Priya");
		((EditText) add.findViewById(R.id.edit_lname_input)).setText("Nair");
		return add;
	}

	/** Saves the new contact in India, back on the profile. */
	private void saveInIndia(Activity add) throws Exception {
		choose(add, R.id.edit_country_input, "India");
		add.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);
	}

	/**
	 * The menu's profile button opens the overview on its default section. profile_btn then
	 * switches to the profile section, and the same activity class is awaited again.
	 */
	private Activity openProfileTab(Activity menu) throws Exception {
		menu.findViewById(R.id.main_menu_my_profile).performClick();
		Activity profile = driver.runUntil(AccountOverviewActivity.class, 20000);
		profile.findViewById(R.id.profile_btn).performClick();
		return driver.runUntil(AccountOverviewActivity.class, 10000);
	}

	/**
	 * On the profile section header_right opens the editor. The same view id opens the add forms
	 * on the payment and contact sections.
	 */
	private Activity editProfile(Activity profile) throws Exception {
		profile.findViewById(R.id.header_right).performClick();
		return driver.runUntil(AccountEditProfileInfoActivity.class, 10000);
	}

	/**
	 * Fills the current, new and confirmation fields in that order and clicks nothing, so the
	 * caller decides when to submit and which password toggle state applies.
	 */
	private static void typePasswords(Activity edit, String current, String password, String confirmation) {
		((EditText) edit.findViewById(R.id.curr_pwd_input)).setText(current);
		((EditText) edit.findViewById(R.id.new_password_input)).setText(password);
		((EditText) edit.findViewById(R.id.confirm_pwd_input)).setText(confirmation);
	}

	/**
	 * Casts the found view to TextView, so the id must name a text view present on that activity's
	 * current layout.
	 */
	private static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
