/*
 * Drives the estimate-price flow in Robolectric as a guest, against the gateway that AppTest
 * provides. openEstimate walks from the launcher to the estimate form, types a zip code and picks
 * a destination. fees then types an amount, opens the payment-select screen and gathers the fee
 * texts of each tab in TABS order. The tests compare fees for two amounts, read the exchange rate,
 * leave a tab while its inquiry is still out, carry a picked delivery option into send money after
 * a log-in, and check a refused amount and an unsupported route. A last test stages a pay-at-agent
 * cash transfer as a guest through to its PIN.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.payatagent.CashAtLocationActivity;
import com.wu.activities.payatagent.CashAtLocation_SendInfo;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.activities.estimateprice.EstimatePriceActivity;
import com.wu.activities.estimateprice.EstimatePricePaySelectActivity;
import com.wu.launch.AppDriver;
import com.wu.launch.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Estimate price and pay at agent, from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class EstimatePriceTest extends AppTest {

	/**
	 * Tab buttons of the payment-select screen, index-aligned with LISTS: the tab at TABS[i] shows
	 * the list at LISTS[i]. fees and the tab-switch test rely on that pairing.
	 */
	private static final int[] TABS = { R.id.estimate_price_payment_select_btn_mobile, R.id.estimate_price_payment_select_btn_online,
			R.id.estimate_price_payment_select_btn_agent, R.id.estimate_price_payment_select_btn_phone };
	/**
	 * One option list per tab, in the same order as TABS, so each fee assertion reads its channels
	 * as mobile, online, agent, phone.
	 */
	private static final int[] LISTS = { R.id.estimate_price_payment_options_list_mobile, R.id.estimate_price_payment_options_list_web,
			R.id.estimate_price_payment_options_list_agent, R.id.estimate_price_payment_options_list_phone };

	@Test
	public void estimatesThePricePerChannel() throws Exception {
		Activity estimate = openEstimate("United Kingdom");
		// mobile (card, bank), online (card, bank), agent (cash), phone (card): the fee table's GB rows
		assertEquals("[7.00 3.00, 8.00 4.00, 5.00, 9.00]", fees(estimate, "40").toString());
		// Back on the form, the test reuses the same estimate Activity for the second amount, so
		// the destination is not chosen again.
		driver.current().findViewById(R.id.header_back).performClick();
		driver.runUntil(EstimatePriceActivity.class, 5000);
		// At 400 every fee is higher than at 40, while the shape stays the same: two fees for
		// mobile and online, one each for agent and phone.
		assertEquals("[15.00 8.00, 17.00 9.00, 12.00, 19.00]", fees(estimate, "400").toString());
	}

	@Test
	public void showsTheExchangeRateAsGiven() throws Exception {
		Activity estimate = openEstimate("Philippines");
		// The text is trimmed before the compare, so only surrounding whitespace may differ; the
		// four-decimal rate must come through as the gateway gives it.
		assertEquals("1 USD = 56.3100 PHP", ((TextView) estimate.findViewById(R.id.estimate_price_mtr_exchange_send_rate_amt)).getText().toString().trim());
	}

	@Test
	public void keepsAChannelsPricesWhenItsTabIsLeftBeforeTheyCome() throws Exception {
		Activity estimate = openEstimate("United Kingdom");
		((EditText) estimate.findViewById(R.id.estimate_price_money_transfer_send_amount_input)).setText("40");
		// Next in the header asks for the estimate and opens the payment-select screen.
		estimate.findViewById(R.id.header_right).performClick();
		Activity select = driver.runUntil(EstimatePricePaySelectActivity.class, 10000);
		// back to the mobile tab while the online tab's fee inquiry is still out
		select.findViewById(TABS[1]).performClick();
		// This click comes before the app has run, so the online inquiry opened by the previous
		// click has not been answered yet.
		select.findViewById(TABS[0]).performClick();
		// Running here lets the online answer arrive while the mobile tab is in front.
		driver.runUntil(EstimatePricePaySelectActivity.class, 5000);
		select.findViewById(TABS[1]).performClick();
		driver.runUntil(EstimatePricePaySelectActivity.class, 5000);
		// 8.00 is the online card fee for 40, as in estimatesThePricePerChannel, so the late
		// answer must still have filled the online list.
		assertTrue(AppDriver.shownTexts(select.findViewById(LISTS[1])).contains("8.00"));
	}

	@Test
	public void goesOnFromAnEstimateToTheTransferDetailsWithItsDeliveryOption() throws Exception {
		Activity estimate = openEstimate("Canada");
		((EditText) estimate.findViewById(R.id.estimate_price_money_transfer_send_amount_input)).setText("75");
		estimate.findViewById(R.id.header_right).performClick();
		// the mobile tab's first row (cash) goes on to send money, after the log-in
		ListView mobile = (ListView) driver.runUntil(EstimatePricePaySelectActivity.class, 10000).findViewById(LISTS[0]);
		// Position 0 is the first row of the mobile list, and its visible child view is passed
		// along with the click.
		mobile.performItemClick(mobile.getChildAt(0), 0, 0);
		// Not signed on, so picking an option leads to the log-in screen first.
		driver.runUntil(WelcomeLoginScreenActivity.class, 10000);
		submitLogIn(ANNA, ANNA_PASSWORD);
		Activity details = driver.runUntil(SendMoneyTxnDetails.class, 30000);
		// The delivery option button on the transfer details must show the option picked on the
		// estimate.
		assertEquals("Agent location", ((TextView) details.findViewById(R.id.txn_select_option_btn)).getText().toString());
	}

	@Test
	public void noAmountIsRefusedAndARouteTheFeeTableLacksShowsTheGatewaysError() throws Exception {
		Activity estimate = openEstimate("Jamaica");
		EditText amount = (EditText) estimate.findViewById(R.id.estimate_price_money_transfer_send_amount_input);
		// With no amount typed, Next is disabled.
		assertFalse(estimate.findViewById(R.id.header_right).isEnabled());
		amount.setText("0");
		estimate.findViewById(R.id.header_right).performClick();
		// A zero amount is refused with the app's own toast, which names the minimum.
		assertEquals("Please enter an amount of at least 1.00.", lastToast());

		amount.setText("50");
		estimate.findViewById(R.id.header_right).performClick();
		// The form stays in front: runUntil hands back the estimate Activity, not the select
		// screen, because this route's inquiry fails and its error is shown in an alert.
		assertSame(estimate, driver.runUntil(EstimatePricePaySelectActivity.class, 5000));
		assertEquals("This service is not available for the destination you chose. (C0460)",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}

	@Test
	public void stagesACashTransferAsAGuestWithItsPin() throws Exception {
		startApp().findViewById(R.id.main_menu_btn).performClick();
		driver.runUntil(MainMenuActivity.class, 10000).findViewById(R.id.main_menu_pay_at_agent).performClick();
		// Next on the pay-at-agent screen starts staging a cash transfer.
		driver.runUntil(CashAtLocationActivity.class, 10000).findViewById(R.id.header_right).performClick();
		// not signed on: the log-in screen's main-menu button goes on as a guest, to the sender's details
		driver.runUntil(WelcomeLoginScreenActivity.class, 10000).findViewById(R.id.main_menu_btn).performClick();
		Activity sender = driver.runUntil(CashAtLocation_SendInfo.class, 10000);
		// Field ids and values are paired by index; the loop below sets field i to value i.
		int[] fields = { R.id.info_fname_input, R.id.info_lname_input, R.id.info_add_1_input, R.id.info_city_input,
				R.id.info_zip_input, R.id.info_alt_mobile_input, R.id.info_email_input };
		String[] values = { "Paul", "Grant", "5 Lake Street", "Chicago", "60601", "3125550123", "paul.grant@example.com" };
		for (int i = 0; i < fields.length; i++) {
			((EditText) sender.findViewById(fields[i])).setText(values[i]);
		}
		// the form keeps its default country, so a state can be picked
		choose(sender, R.id.info_state_input, "Illinois");
		// Next on the sender's form opens the transfer details.
		sender.findViewById(R.id.header_right).performClick();
		Activity details = driver.runUntil(SendMoneyTxnDetails.class, 20000);
		((EditText) details.findViewById(R.id.txn_details_zip_input)).setText("60601");
		choose(details, R.id.txn_details_country_btn, "Mexico");
		((EditText) details.findViewById(R.id.txn_send_amount_input)).setText("100");
		// The delivery option button opens a chooser, shown once the app has run.
		details.findViewById(R.id.txn_select_option_btn).performClick();
		driver.runUntil(SendMoneyTxnDetails.class, 10000);
		// Takes the chooser's first item; the sender then goes on to add a receiver.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		details.findViewById(R.id.header_right).performClick();
		// addReceiver comes from AppTest and fills in the receiver before the review.
		addReceiver();
		Activity review = driver.runUntil(ReviewTransactionDetailsActivity.class, 20000);
		String shown = AppDriver.shownTexts(review.findViewById(R.id.sender_input)).toString();
		// The review shows the ten typed phone digits with +1 and grouping, on the line after the
		// state and zip.
		assertTrue(shown, shown.contains("Paul Grant") && shown.contains("Illinois 60601\n+1 312-555-0123"));
		// the PIN the gateway staged the transfer under, which the sender takes to an agent with the cash
		String pin = ((TextView) acceptAndSend(review).findViewById(R.id.complete_pin)).getText().toString();
		assertTrue(pin, pin.matches("PIN: [0-9]{6}"));
	}

	/** As a guest from the start to the estimate form, a zip code typed and a destination chosen. */
	private Activity openEstimate(String country) throws Exception {
		// The launcher's main-menu button goes on as a guest, without a log-in.
		startApp().findViewById(R.id.main_menu_btn).performClick();
		driver.runUntil(MainMenuActivity.class, 10000).findViewById(R.id.main_menu_estimate_price).performClick();
		Activity estimate = driver.runUntil(EstimatePriceActivity.class, 10000);
		((EditText) estimate.findViewById(R.id.estimate_price_mtr_send_from_zip_code)).setText("60601");
		estimate.findViewById(R.id.estimate_price_mtr_send_to_country).performClick();
		ListView countries = (ListView) driver.runUntil(SelectCountryActivity.class, 5000).findViewById(R.id.select_country_list);
		// Checks every row and clicks each whose item equals the country name; if no row matches,
		// nothing is clicked.
		for (int i = 0; i < countries.getCount(); i++) {
			if (country.equals(countries.getItemAtPosition(i))) {
				countries.performItemClick(null, i, i);
			}
		}
		// Waits for the form to come back in front with the chosen destination.
		return driver.runUntil(EstimatePriceActivity.class, 10000);
	}

	/** Types the amount, asks for the estimate and reads the fees on each channel's tab. */
	private List<String> fees(Activity estimate, String amount) throws Exception {
		((EditText) estimate.findViewById(R.id.estimate_price_money_transfer_send_amount_input)).setText(amount);
		// Next asks for the estimate with the amount just typed.
		estimate.findViewById(R.id.header_right).performClick();
		Activity select = driver.runUntil(EstimatePricePaySelectActivity.class, 10000);
		List<String> fees = new ArrayList<String>();
		for (int i = 0; i < TABS.length; i++) {
			// Clicking the tab and then running lets that tab's inquiry answer before its list is
			// read.
			select.findViewById(TABS[i]).performClick();
			driver.runUntil(EstimatePricePaySelectActivity.class, 5000);
			List<String> texts = AppDriver.shownTexts(select.findViewById(LISTS[i]));
			String tab = "";
			// Each text that follows a "Fee" label is appended, separated by a space; starting j
			// at 1 makes texts.get(j - 1) the label. For example, [Card, Fee, 7.00, Bank, Fee,
			// 3.00] gives "7.00 3.00", and a tab with no Fee label gives "".
			for (int j = 1; j < texts.size(); j++) {
				tab += texts.get(j - 1).equals("Fee") ? (tab.isEmpty() ? "" : " ") + texts.get(j) : "";
			}
			fees.add(tab);
		}
		return fees;
	}
}
