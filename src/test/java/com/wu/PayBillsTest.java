/*
 * Exercises bill payment in Robolectric, signed on as a customer with a saved card. chooseBiller
 * logs in and opens Pay bills, and pickBiller searches the billers by name and takes the first
 * result. payWithSavedCard goes from the bill details through the first payment option, the
 * saved-card row and the CVV to the review, then confirms and returns the completion screen. Most
 * tests then read the first entry of the customer's stored transfers from the gateway. The cases
 * cover a payment and its repeat from the activity list, an amount with cents, an inmate payment
 * reached from send money, and the account-number and routing-parameter checks.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.billpay.SelectBillerActivity;
import com.wu.activities.myprofile.AccountActivityDetail;
import com.wu.activities.myprofile.AccountOverviewActivity;
import com.wu.activities.sendmoney.PaymentInformationActivity;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.SelectPaymentOptionsActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.launch.AppDriver;
import com.wu.launch.AppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pay bills, from the main menu: biller search, account and amount, fee, card payment, result. */
@RunWith(RobolectricTestRunner.class)
public class PayBillsTest extends AppTest {

	/** A customer with a saved card (stubs/gateway/data/customers/bea.json). */
	private static final String BEA = "bea.nolan@example.com";

	@Test
	public void paysABillFromTheMainMenu() throws Exception {
		Activity details = chooseBiller("power");
		((EditText) details.findViewById(R.id.send_acc_number_input)).setText("12345678");
		((EditText) details.findViewById(R.id.send_amount_input)).setText("50.00");
		Activity done = payWithSavedCard(details);
		// The tracking number on the completion screen must equal the control number the gateway
		// stored for the payment.
		String mtcn = ((TextView) done.findViewById(R.id.complete_tracking_number)).getText().toString();
		JsonObject paid = gateway.customer(BEA).getAsJsonArray("transfers").get(0).getAsJsonObject();
		assertEquals(mtcn, paid.getAsJsonObject("money_transfer_control").get("mtcn").getAsString());
		assertEquals("12345678", paid.getAsJsonObject("receiver").get("account_no").getAsString());
		// The biller's full name must appear among the completion screen's texts.
		assertTrue(AppDriver.shownTexts(done.getWindow().getDecorView()).contains("City Power and Light"));

		// My profile's activity list and the payment's detail show the biller, whose Repeat opens the bill payment
		done.findViewById(R.id.complete_main_menu_btn).performClick();
		driver.runUntil(MainMenuActivity.class, 10000).findViewById(R.id.main_menu_my_profile).performClick();
		driver.runUntil(AccountOverviewActivity.class, 20000).findViewById(R.id.activity_btn).performClick();
		ListView rows = (ListView) driver.runUntil(AccountOverviewActivity.class, 10000).findViewById(R.id.list);
		assertEquals("Bill paid to City Power and Light", AppDriver.shownTexts(rows).get(0));
		// Opens the first activity row, the bill payment just made.
		shadowOf(rows).performItemClick(0);
		Activity detail = driver.runUntil(AccountActivityDetail.class, 10000);
		assertEquals("City Power and Light", ((TextView) detail.findViewById(R.id.reciever_input)).getText().toString().trim());
		// Repeat, in the detail's header, opens bill payment with the same biller already chosen.
		detail.findViewById(R.id.header_right).performClick();
		Activity repeat = driver.runUntil(BillPayTxnDetails.class, 20000);
		assertEquals("City Power and Light", ((TextView) repeat.findViewById(R.id.billpay_biller_btn)).getText().toString());
	}

	@Test
	public void paysABillOfAnAmountWithCentsToTheCent() throws Exception {
		Activity details = chooseBiller("power");
		((EditText) details.findViewById(R.id.send_acc_number_input)).setText("12345678");
		((EditText) details.findViewById(R.id.send_amount_input)).setText("19.99");
		payWithSavedCard(details);
		JsonObject paid = gateway.customer(BEA).getAsJsonArray("transfers").get(0).getAsJsonObject();
		// The principal is stored in cents: 19.99 must become exactly 1999.
		assertEquals(1999, paid.getAsJsonObject("payment_details").getAsJsonObject("origination").get("principal_amount").getAsLong());
	}

	@Test
	public void paysAnInmateFromTheTransferDetailsLink() throws Exception {
		// Send money's transfer details carry a link into bill payment for inmates.
		logIn(BEA, "Transfer3").findViewById(R.id.main_menu_send_money).performClick();
		driver.runUntil(SendMoneyTxnDetails.class, 20000).findViewById(R.id.sm_inmate_link).performClick();
		Activity details = pickBiller(driver.runUntil(BillPayTxnDetails.class, 20000), "County Jail");
		((EditText) details.findViewById(R.id.send_acc_number_input)).setText("4829137");
		((EditText) details.findViewById(R.id.biller_inmate_first_name)).setText("Marcus");
		((EditText) details.findViewById(R.id.biller_inmate_last_name)).setText("Hale");
		((EditText) details.findViewById(R.id.send_amount_input)).setText("60.00");
		payWithSavedCard(details);
		JsonObject inmate = gateway.customer(BEA).getAsJsonArray("transfers").get(0).getAsJsonObject().getAsJsonObject("receiver");
		assertEquals("Marcus", inmate.getAsJsonObject("name").get("first_name").getAsString());
		JsonObject account = inmate.getAsJsonObject("wallet").getAsJsonObject("inmate_accounts").getAsJsonObject("inmate_account");
		// The stored inmate account carries a code as well as the typed account number, so both
		// are checked together.
		assertEquals("20102 4829137", account.get("code").getAsString() + " " + account.get("account_no").getAsString());
	}

	@Test
	public void anEmptyAccountNumberIsRefusedAndAWrongRoutingParameterReopensTheRoutingChoice() throws Exception {
		Activity details = chooseBiller("gas");
		((EditText) details.findViewById(R.id.send_amount_input)).setText("40.00");
		// With an amount typed but no account number, Next stays disabled; typing the number
		// enables it.
		assertFalse(details.findViewById(R.id.header_right).isEnabled());
		((EditText) details.findViewById(R.id.send_acc_number_input)).setText("2000000001");
		assertTrue(details.findViewById(R.id.header_right).isEnabled());

		// none chosen, then the wrong service area for the account, then the right one
		Dialog shown = null;
		// Each pass presses Next, runs, and answers the routing chooser; a third Next after the
		// loop goes through to the payment options.
		for (String area : new String[] { "NORTH", "SOUTH" }) {
			details.findViewById(R.id.header_right).performClick();
			driver.runUntil(BillPayTxnDetails.class, 20000);
			AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
			// Each pass must bring a new, showing chooser, not the one answered before.
			assertTrue(choice != shown && choice.isShowing());
			// The chooser shows a title, two areas and Cancel, but clickOnItem counts only the
			// areas, so 0 is NORTH and 1 is SOUTH.
			assertEquals("[Select a routing parameter, NORTH, SOUTH, Cancel]", AppDriver.shownTexts(choice.getWindow().getDecorView()).toString());
			shadowOf(choice).clickOnItem(area.equals("NORTH") ? 0 : 1);
			shown = choice;
		}
		details.findViewById(R.id.header_right).performClick();
		assertTrue(driver.runUntil(SelectPaymentOptionsActivity.class, 20000) instanceof SelectPaymentOptionsActivity);
	}

	private static void click(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		// Builds the row's view from the adapter and passes the position as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** From the bill details, Next, paid with the saved card; the screen that shows the payment done. */
	private Activity payWithSavedCard(Activity details) throws Exception {
		details.findViewById(R.id.header_right).performClick();
		// Row 0 of the payment options is taken to pay by card.
		click(driver.runUntil(SelectPaymentOptionsActivity.class, 20000), R.id.payoptionslist, 0);
		// Row 1 of the payment information list is taken as the saved card.
		click(driver.runUntil(PaymentInformationActivity.class, 20000), R.id.list_journal, 1);
		// enterCvv comes from AppTest and supplies the card's CVV before the review.
		enterCvv();
		return acceptAndSend(driver.runUntil(ReviewTransactionDetailsActivity.class, 20000));
	}

	/** From the start, signed on, through Pay bills to the biller search; picks the first biller found. */
	private Activity chooseBiller(String name) throws Exception {
		// Logs in with the password used throughout this file.
		Activity menu = logIn(BEA, "Transfer3");
		menu.findViewById(R.id.main_menu_pay_bills).performClick();
		return pickBiller(driver.runUntil(BillPayTxnDetails.class, 20000), name);
	}

	/** From the bill details, searches the billers by name and picks the first found. */
	private Activity pickBiller(Activity details, String name) throws Exception {
		// The biller button opens the biller search.
		details.findViewById(R.id.billpay_biller_btn).performClick();
		Activity search = driver.runUntil(SelectBillerActivity.class, 20000);
		((EditText) search.findViewById(R.id.select_country_search_edittext)).setText(name);
		search.findViewById(R.id.price_estimate_select_screen_search_button).performClick();
		// Runs until the search results fill the list, before its first row is clicked.
		driver.runUntil(SelectBillerActivity.class, 10000);
		click(search, R.id.select_country_list, 0);
		return driver.runUntil(BillPayTxnDetails.class, 20000);
	}
}
