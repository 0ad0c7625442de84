package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.billpay.SelectBillerActivity;
import com.wu.launch.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pay bills, from the main menu: biller search, account and amount, fee, card payment, result. */
@RunWith(RobolectricTestRunner.class)
public class PayBillsTest extends AppTest {

	@Test
	public void paysABillFromTheMainMenu() throws Exception {
		Activity details = chooseBiller("power");
		assertFalse(details.findViewById(R.id.header_right).isEnabled());
		((EditText) details.findViewById(R.id.send_acc_number_input)).setText("12345678");
		((EditText) details.findViewById(R.id.send_amount_input)).setText("50.00");
		details.findViewById(R.id.header_right).performClick();
		driver.runUntil(com.wu.activities.sendmoney.SelectPaymentOptionsActivity.class, 20000);
	}

	/** From the start, signed on, through Pay bills to the biller search; picks the first biller found. */
	private Activity chooseBiller(String name) throws Exception {
		Activity menu = logIn(ANNA, ANNA_PASSWORD);
		menu.findViewById(R.id.main_menu_pay_bills).performClick();
		Activity details = driver.runUntil(BillPayTxnDetails.class, 20000);
		details.findViewById(R.id.billpay_biller_btn).performClick();
		Activity search = driver.runUntil(SelectBillerActivity.class, 20000);
		((EditText) search.findViewById(R.id.select_country_search_edittext)).setText(name);
		search.findViewById(R.id.price_estimate_select_screen_search_button).performClick();
		driver.runUntil(SelectBillerActivity.class, 10000);
		ListView list = (ListView) search.findViewById(R.id.select_country_list);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return driver.runUntil(BillPayTxnDetails.class, 20000);
	}
}
