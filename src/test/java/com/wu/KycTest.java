package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbetia.android.mtapp.R;
import com.wu.activities.sendmoney.AddEditReceiverActivity;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.SelectPaymentOptionsActivity;
import com.wu.activities.sendmoney.SendMoneySelectReceiverActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.activities.sendmoney.kyc.KYCMainActivity;
import com.wu.activities.sendmoney.kyc.KYCVerificationCode;
import com.wu.launch.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Verification (KYC): a transfer held until the sender proves who they are. */
@RunWith(RobolectricTestRunner.class)
public class KycTest extends AppTest {

	/** A customer the gateway's data marks as needing verification (data/customers/kofi.json). */
	static final String KOFI = "kofi.mensah@example.com";

	@Test
	public void aHeldTransferIsSentOnceVerifiedByACodeByEmail() throws Exception {
		Activity kyc = sendUntilHeld();
		kyc.findViewById(R.id.email_me_layout).performClick();
		Activity code = driver.runUntil(KYCVerificationCode.class, 10000);
		((EditText) code.findViewById(R.id.verify_code_input)).setText(gateway.verificationCode(KOFI));
		code.findViewById(R.id.header_right).performClick();
		Activity done = driver.runUntil(TransactionCompleteActivity.class, 10000);
		JsonObject sent = gateway.customer(KOFI).getAsJsonArray("transfers").get(0).getAsJsonObject();
		assertEquals(sent.getAsJsonObject("money_transfer_control").get("mtcn").getAsString(),
				((TextView) done.findViewById(R.id.complete_tracking_number)).getText().toString());
	}

	/** Logged in as Kofi, from the main menu through send money to the verification the gateway asks for. */
	private Activity sendUntilHeld() throws Exception {
		Activity menu = logIn(KOFI, "Transfer3");
		menu.findViewById(R.id.main_menu_send_money).performClick();
		Activity details = driver.runUntil(SendMoneyTxnDetails.class, 20000);
		pick(details, R.id.txn_details_country_btn, "Mexico");
		((EditText) details.findViewById(R.id.txn_send_amount_input)).setText("100");
		details.findViewById(R.id.txn_select_option_btn).performClick();
		driver.runUntil(SendMoneyTxnDetails.class, 10000);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		details.findViewById(R.id.header_right).performClick();
		tap(driver.runUntil(SelectPaymentOptionsActivity.class, 10000), R.id.payoptionslist, " Cash ");
		driver.runUntil(SendMoneySelectReceiverActivity.class, 10000).findViewById(R.id.header_right).performClick();
		Activity add = driver.runUntil(AddEditReceiverActivity.class, 10000);
		((EditText) add.findViewById(R.id.edit_fname_input)).setText("Maria");
		((EditText) add.findViewById(R.id.edit_lname_input)).setText("Lopez");
		((EditText) add.findViewById(R.id.edit_city_input)).setText("Guadalajara");
		pick(add, R.id.edit_state_input, "Jalisco");
		add.findViewById(R.id.header_right).performClick();
		Activity review = driver.runUntil(ReviewTransactionDetailsActivity.class, 20000);
		review.findViewById(R.id.review_terms_img).performClick();
		review.findViewById(R.id.thirdparty_terms_img).performClick();
		review.findViewById(R.id.send_txn_btn).performClick();
		return driver.runUntil(KYCMainActivity.class, 20000);
	}

	/** Taps the button that opens the country or state picker and picks the named entry. */
	private void pick(Activity screen, int button, String name) throws Exception {
		screen.findViewById(button).performClick();
		tap(driver.runUntil(SelectCountryActivity.class, 10000), R.id.select_country_list, name);
		driver.returnTo(screen);
		driver.runUntil(screen.getClass(), 10000);
	}

	/** Taps the first row of a list whose entry reads this. */
	private static void tap(Activity screen, int list, String text) {
		ListView rows = (ListView) screen.findViewById(list);
		int row = 0;
		while (!rows.getAdapter().getItem(row).toString().contains(text)) {
			row++;
		}
		rows.performItemClick(null, row, row);
	}
}
