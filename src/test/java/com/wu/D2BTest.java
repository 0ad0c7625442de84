/*
 * Robolectric tests of the receiver form's bank section, whose text fields are found by their hint
 * inside the bank template layout. Some fill the fields, save, and check what the stubbed gateway
 * keeps, what the receiver list returns and what the review screen shows. Others check the alert
 * for a missing required field and the account-type picker's filter.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.activities.sendmoney.AddEditReceiverActivity;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.launch.AppDriver;
import com.wu.launch.AppTest;
import com.wu.service.reciever.ui.ReceiverAndBillersList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Direct to bank: a receiver's bank details entered on the form the country's D2B template makes. */
@RunWith(RobolectricTestRunner.class)
public class D2BTest extends AppTest {

	@Test
	public void sendsToANewReceiversBankAccount() throws Exception {
		Activity receiver = newReceiver();
		// Only the bank name and account number are set, yet the stored type is expected to read
		// SAVINGS.
		field(receiver, "As on the receiver's statement").setText("BDO Unibank");
		field(receiver, "10 to 16 digits").setText("0012345678");
		receiver.findViewById(R.id.header_right).performClick();

		Activity card = driver.runUntil(AddEditCardInfoActivity.class, 20000);
		// the gateway keeps the bank details with the receiver
		JsonObject account = kept().getAsJsonObject("wallet").getAsJsonObject("bank_accounts").getAsJsonArray("bank_account").get(0).getAsJsonObject();
		// Joining the three fields lets one assert check them all.
		assertEquals("BDO Unibank 0012345678 SAVINGS", account.get("bank_name").getAsString() + " " + account.get("account_number").getAsString() + " "
				+ account.get("account_type").getAsString());
		// and come back with it from GwpGetReceivers
		assertTrue(ReceiverAndBillersList.getInstance().stream().anyMatch(listed -> "Santos".equals(listed.getLastName())
				&& String.valueOf(listed.getBankDetailsInfoForJSONRequest()).contains("bank_name=BDO Unibank")));
		Activity review = pay(card, "4111111111111111", ReviewTransactionDetailsActivity.class);
		String shown = AppDriver.shownTexts(review.getWindow().getDecorView()).toString();
		// The shown text is the assert message, so a failure prints the screen; it expects
		// "Savings" where the gateway stored SAVINGS.
		assertTrue(shown, shown.contains("BDO Unibank") && shown.contains("0012345678") && shown.contains("Savings"));
	}

	@Test
	public void aReceiverNotSavedToTheProfileTakesItsBankDetailsToTheReview() throws Exception {
		// The save-to-profile box is left unticked here, yet the bank details must still reach the
		// review.
		Activity receiver = newReceiver("Philippines", "Bank account", "Maria", "Cruz", "Cebu");
		field(receiver, "As on the receiver's statement").setText("Metrobank");
		// Thirteen digits, inside the field's 10-to-16 hint.
		field(receiver, "10 to 16 digits").setText("7700123456789");
		receiver.findViewById(R.id.header_right).performClick();

		Activity review = pay(driver.runUntil(AddEditCardInfoActivity.class, 20000), "4111111111111111", ReviewTransactionDetailsActivity.class);
		String shown = AppDriver.shownTexts(review.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Metrobank") && shown.contains("7700123456789"));
	}

	@Test
	public void aRequiredBankFieldLeftEmptyIsFlaggedByTheFormsAlert() throws Exception {
		Activity receiver = newReceiver();
		field(receiver, "10 to 16 digits").setText("0012345678");
		// The bank name is left empty, so the save must not leave the form.
		receiver.findViewById(R.id.header_right).performClick();

		// Identity check: within 3000 ms the running screen is still this same activity.
		assertTrue(driver.runUntil(AddEditReceiverActivity.class, 3000) == receiver);
		String shown = AppDriver.shownTexts(receiver.findViewById(R.id.edit_bank_template_layout)).toString();
		assertTrue(shown, shown.contains("Enter the name of the receiver's bank."));
		// Null means the gateway stored no receiver with that last name.
		assertTrue(kept() == null);
	}

	@Test
	public void anAccountTypeTickedBeforeFilteringTheListIsNotTakenForAnother() throws Exception {
		Activity receiver = newReceiver();
		// the account type's field, the first on the form without a hint
		field(receiver, "").performClick();
		View list = shadowOf(receiver.getApplication()).getLatestPopupWindow().getContentView();
		// Ticks the item at position 1 before any filter is typed.
		shadowOf((ListView) list.findViewById(R.id.template_selection_listview)).performItemClick(1);
		((EditText) list.findViewById(R.id.template_selection_filter_input)).setText("Sav");
		// Waits up to 2000 ms on the same screen, giving the filter time to apply.
		driver.runUntil(AddEditReceiverActivity.class, 2000);
		list.findViewById(R.id.template_selection_done_button).performClick();
		// Filtering changes the list positions, so the field must still show the option ticked
		// before, not whatever now sits at position 1.
		assertEquals("Savings", field(receiver, "").getText().toString());
	}

	/** Logged in: 100.00 to the Philippines into a bank account, paid by card, to a new receiver saved to the profile. */
	private Activity newReceiver() throws Exception {
		Activity receiver = newReceiver("Philippines", "Bank account", "Jose", "Santos", "Manila");
		receiver.findViewById(R.id.checkbox_save_to_profile).performClick();
		return receiver;
	}

	/** The receiver the gateway keeps for Anna by the name given, or null. */
	private JsonObject kept() {
		JsonArray receivers = gateway.customer(ANNA).getAsJsonArray("receivers");
		// receivers is null when none are stored; the loop guard then falls through to null.
		for (int i = 0; receivers != null && i < receivers.size(); i++) {
			if ("Santos".equals(receivers.get(i).getAsJsonObject().getAsJsonObject("name").get("last_name").getAsString())) {
				return receivers.get(i).getAsJsonObject();
			}
		}
		return null;
	}

	/** The bank form's text field with this hint. */
	private static EditText field(Activity screen, String hint) {
		return find((ViewGroup) screen.findViewById(R.id.edit_bank_template_layout), hint);
	}

	private static EditText find(ViewGroup group, String hint) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Searches depth-first. String.valueOf turns an unset hint into "null", so "" matches
			// only a hint set to empty text, as TextItem sets by default.
			EditText found = child instanceof ViewGroup ? find((ViewGroup) child, hint)
					: child instanceof EditText && hint.equals(String.valueOf(((EditText) child).getHint())) ? (EditText) child : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
