package com.wu.activities.sendmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torbetia.android.mtapp.R;
import com.wu.launch.AppDriver;
import com.wu.launch.AppTest;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.ServicesOptionsList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Send money, part 1: from the main menu to a chosen receiver. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyTest extends AppTest {

	@Test
	public void fromTheMenuToANewReceiverWithTheFeeForTheAmount() throws Exception {
		// the fee table's charge for 100.00 to Mexico paid in cash
		Activity payment = toPayment("Mexico", "100");
		// shownTexts collects visible texts in view order, and the list's string form joins them
		// with ", ", so the fee row is expected to give Cash, Fee and 9.99 as consecutive texts.
		String shown = AppDriver.shownTexts(payment.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Cash, Fee, 9.99"));

		Activity add = toAddReceiver(payment);
		((EditText) add.findViewById(R.id.edit_lname_input)).setText("Lopez");
		// With save to profile ticked, the receiver is expected to end up in Anna's record at the
		// gateway, which the assertions below read.
		add.findViewById(R.id.checkbox_save_to_profile).performClick();
		add.findViewById(R.id.header_right).performClick();
		// the receiver is added, listed back by GwpGetReceivers and chosen for the transfer, whose
		// next steps (sender details, validation) are the second part of the job
		for (long end = System.currentTimeMillis() + 10000; TransactionFlow.receiver == null
				&& System.currentTimeMillis() < end; Thread.sleep(10)) {
			// runUntil cannot serve here because the wait ends when TransactionFlow.receiver is
			// set, not when a screen comes up; the loop idles the main looper every 10 ms for at
			// most 10 seconds.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The first kept receiver must be the one just added: its last name is the one typed and
		// its uid the one the app chose.
		JsonObject kept = gateway.customer(ANNA).getAsJsonArray("receivers").get(0).getAsJsonObject();
		assertEquals("Lopez", kept.getAsJsonObject("name").get("last_name").getAsString());
		assertEquals(kept.get("uid").getAsString(), TransactionFlow.receiver.getUid());
		assertEquals("Maria", TransactionFlow.receiver.getFirstName());
	}

	@Test
	public void aSavedReceiverWithoutAMiddleNameIsShownByFirstAndLastName() throws Exception {
		// kept as the app adds it: no middle name
		Activity saved = savedReceiver("{\"name\": {\"first_name\": \"Maria\", \"last_name\": \"Lopez\"}, \"address\": "
				+ "{\"country_iso_code\": \"MX\", \"city\": \"Guadalajara\", \"state\": \"JAL\"}, \"id\": \"1\", \"uid\": \"R1\"}", "Mexico");
		assertEquals("Maria Lopez", ((TextView) saved.findViewById(R.id.contact_info_name)).getText().toString());
	}

	@Test
	public void aSavedReceiverWithAnInvalidNameIsOpenedForEditingEvenWithAValidMobile() throws Exception {
		savedReceiver("{\"name\": {\"first_name\": \"M4ria\", \"last_name\": \"Cruz\"}, \"mobile_phone\": "
				+ "{\"phone_number\": {\"national_number\": \"9171234567\"}}, \"address\": {\"country_iso_code\": \"PH\"}, \"id\": \"1\", \"uid\": \"R1\"}", "Philippines")
				.findViewById(R.id.header_right).performClick();
		// The mobile number is valid but the first name holds a digit, so Next must reopen the
		// receiver for editing instead of moving on.
		assertTrue(driver.runUntil(AddEditReceiverActivity.class, 10000) instanceof AddEditReceiverActivity);
	}

	@Test
	public void anAmountAboveTheLimitIsRefused() throws Exception {
		// 5000 is above the 3000.00 limit this screen shows, so asking for delivery options is
		// refused with a toast and no options are loaded.
		Activity details = sendMoneyDetails("Mexico", "5000");
		details.findViewById(R.id.txn_select_option_btn).performClick();
		driver.runUntil(SendMoneyTxnDetails.class, 5000);
		assertEquals("The amount is above your transfer limit.", lastToast());
		// The limit text has more after a space, so only its first word, the amount, is compared.
		assertEquals("3000.00", ((TextView) details.findViewById(R.id.limits_amount_input)).getText().toString().split(" ")[0]);
		assertTrue(ServicesOptionsList.getInstance().isEmpty());
	}

	@Test
	public void aReceiverWithoutALastNameIsNotSaved() throws Exception {
		Activity add = toAddReceiver(toPayment("Mexico", "100"));
		// First name, city and state are already filled by toAddReceiver, so the empty last name
		// alone keeps Next disabled until it is typed.
		assertFalse(add.findViewById(R.id.header_right).isEnabled());
		((EditText) add.findViewById(R.id.edit_lname_input)).setText("Lopez");
		assertTrue(add.findViewById(R.id.header_right).isEnabled());
	}

	@Test
	public void aDestinationTheFeeTableLacksShowsTheGatewaysError() throws Exception {
		// Jamaica is missing from the fee table, so the gateway's error C0460 is expected in the
		// alert.
		Activity details = sendMoneyDetails("Jamaica", "100");
		details.findViewById(R.id.txn_select_option_btn).performClick();
		driver.runUntil(SendMoneyTxnDetails.class, 10000);
		assertEquals("This service is not available for the destination you chose. (C0460)",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	/** Logged in, from the main menu through the details to the payment options, agent location chosen. */
	private Activity toPayment(String country, String amount) throws Exception {
		Activity details = sendMoneyDetails(country, amount);
		details.findViewById(R.id.txn_select_option_btn).performClick();
		driver.runUntil(SendMoneyTxnDetails.class, 10000);
		// Item 0 of the delivery options dialog is taken as agent location, which the next
		// assertion checks on the button's text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Agent location", ((TextView) details.findViewById(R.id.txn_select_option_btn)).getText().toString());
		details.findViewById(R.id.header_right).performClick();
		return driver.runUntil(SelectPaymentOptionsActivity.class, 10000);
	}

	/** Pays in cash and opens a new receiver, filled in but for the last name. */
	private Activity toAddReceiver(Activity payment) throws Exception {
		// clickRow matches by contains, so the padded text matches only a row where Cash stands as
		// a separate word.
		clickRow(payment, R.id.payoptionslist, " Cash ");
		Activity select = driver.runUntil(SendMoneySelectReceiverActivity.class, 10000);
		select.findViewById(R.id.header_right).performClick();
		Activity add = driver.runUntil(AddEditReceiverActivity.class, 10000);
		((EditText) add.findViewById(R.id.edit_fname_input)).setText("Maria");
		((EditText) add.findViewById(R.id.edit_city_input)).setText("Guadalajara");
		// choose goes through the state picker and returns to this screen, so add is again the
		// front Activity when it is returned.
		choose(add, R.id.edit_state_input, "Jalisco");
		return add;
	}

	/** Anna's receiver, kept as given, picked from my receivers on the way to sending 100 in cash to the country. */
	private Activity savedReceiver(String receiver, String country) throws Exception {
		JsonArray receivers = new JsonArray();
		receivers.add(new JsonParser().parse(receiver));
		// The receiver is in place before toPayment logs in, so the receivers the app later lists
		// include it.
		gateway.customer(ANNA).add("receivers", receivers);
		clickRow(toPayment(country, "100"), R.id.payoptionslist, " Cash ");
		// from my receivers, the first
		((ListView) driver.runUntil(SendMoneySelectReceiverActivity.class, 10000).findViewById(R.id.receiverTypeslist)).performItemClick(null, 0, 0);
		ListView rows = (ListView) driver.runUntil(ReceiversListActivity.class, 10000).findViewById(R.id.receiverlist);
		// Unlike clickRow, this passes the adapter's row view for position 0 instead of null.
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		return driver.runUntil(SendMoneySavedReceiverActivity.class, 10000);
	}
}
