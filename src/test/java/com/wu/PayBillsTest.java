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
import com.wu.activities.sendmoney.PaymentInformationActivity;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.SelectPaymentOptionsActivity;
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
		details.findViewById(R.id.header_right).performClick();
		Activity options = driver.runUntil(SelectPaymentOptionsActivity.class, 20000);
		click(options, R.id.payoptionslist, 0);
		Activity cards = driver.runUntil(PaymentInformationActivity.class, 20000);
		click(cards, R.id.list_journal, 1);
		enterCvv();
		Activity done = acceptAndSend(driver.runUntil(ReviewTransactionDetailsActivity.class, 20000));
		String mtcn = ((TextView) done.findViewById(R.id.complete_tracking_number)).getText().toString();
		JsonObject paid = gateway.customer(BEA).getAsJsonArray("transfers").get(0).getAsJsonObject();
		assertEquals(mtcn, paid.getAsJsonObject("money_transfer_control").get("mtcn").getAsString());
		assertEquals("12345678", paid.getAsJsonObject("receiver").get("account_no").getAsString());
		assertTrue(AppDriver.shownTexts(done.getWindow().getDecorView()).contains("City Power and Light"));
	}

	@Test
	public void anEmptyAccountNumberIsRefusedAndAWrongRoutingParameterReopensTheRoutingChoice() throws Exception {
		Activity details = chooseBiller("gas");
		((EditText) details.findViewById(R.id.send_amount_input)).setText("40.00");
		assertFalse(details.findViewById(R.id.header_right).isEnabled());
		((EditText) details.findViewById(R.id.send_acc_number_input)).setText("2000000001");
		assertTrue(details.findViewById(R.id.header_right).isEnabled());

		// none chosen, then the wrong service area for the account, then the right one
		Dialog shown = null;
		for (String area : new String[] { "NORTH", "SOUTH" }) {
			details.findViewById(R.id.header_right).performClick();
			driver.runUntil(BillPayTxnDetails.class, 20000);
			AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(choice != shown && choice.isShowing());
			assertEquals("[Select a routing parameter, NORTH, SOUTH, Cancel]", AppDriver.shownTexts(choice.getWindow().getDecorView()).toString());
			shadowOf(choice).clickOnItem(area.equals("NORTH") ? 0 : 1);
			shown = choice;
		}
		details.findViewById(R.id.header_right).performClick();
		assertTrue(driver.runUntil(SelectPaymentOptionsActivity.class, 20000) instanceof SelectPaymentOptionsActivity);
	}

	private static void click(Activity screen, int listId, int position) {
		ListView list = (ListView) screen.findViewById(listId);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** From the start, signed on, through Pay bills to the biller search; picks the first biller found. */
	private Activity chooseBiller(String name) throws Exception {
		Activity menu = logIn(BEA, "Transfer3");
		menu.findViewById(R.id.main_menu_pay_bills).performClick();
		Activity details = driver.runUntil(BillPayTxnDetails.class, 20000);
		details.findViewById(R.id.billpay_biller_btn).performClick();
		Activity search = driver.runUntil(SelectBillerActivity.class, 20000);
		((EditText) search.findViewById(R.id.select_country_search_edittext)).setText(name);
		search.findViewById(R.id.price_estimate_select_screen_search_button).performClick();
		driver.runUntil(SelectBillerActivity.class, 10000);
		click(search, R.id.select_country_list, 0);
		return driver.runUntil(BillPayTxnDetails.class, 20000);
	}
}
