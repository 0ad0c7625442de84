package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;

import com.wu.activities.sendmoney.ReceiversCardRBankInformationActivity;
import com.wu.custom.CardCvvEditView;
import com.wu.custom.CardEditView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.wu.activities.sendmoney.SendMoneySavedReceiverActivity;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.activities.sendmoney.SendMoneyPayBillsMainActivity;
import com.wu.launch.AppDriver;
import com.wu.launch.AppTest;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.model.holder.UserInfo;
import com.wu.service.RequestService;
import com.wu.service.RequestServiceFactory;
import com.wu.ui.BaseActivity;
import com.wu.analytics.ApplicationStateStore;

import com.torbetia.android.mtapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Send money, part 2: from a chosen receiver, pay with a new card, validate, review and send. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyPaymentTest extends AppTest {

	@Test
	public void sendsToAReceiverWithANewCard() throws Exception {
		Activity card = toSavedReceiver();
		enterCard(card, "4111111111111111");
		Activity cvv = driver.runUntil(ReceiversCardRBankInformationActivity.class, 10000);
		((CardCvvEditView) cvv.findViewById(R.id.card_edit_input)).getCvvfield().setText("123");
		cvv.findViewById(R.id.header_right).performClick();
		Activity review = driver.runUntil(ReviewTransactionDetailsActivity.class, 10000);
		review.findViewById(R.id.review_terms_img).performClick();
		review.findViewById(R.id.thirdparty_terms_img).performClick();
		review.findViewById(R.id.send_txn_btn).performClick();
		Activity complete = driver.runUntil(TransactionCompleteActivity.class, 10000);
		assertTrue(complete.getClass().getName(), complete instanceof TransactionCompleteActivity);
		String mtcn = ((TextView) complete.findViewById(R.id.complete_tracking_number)).getText().toString();
		assertEquals(10, mtcn.length());

		complete.findViewById(R.id.complete_main_menu_btn).performClick();
		driver.runUntil(MainMenuActivity.class, 10000).findViewById(R.id.main_menu_send_money).performClick();
		Activity history = driver.runUntil(SendMoneyPayBillsMainActivity.class, 10000);
		String shown = AppDriver.shownTexts(history.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains(mtcn));
	}

	/** Types a new card on the card screen, its billing address the profile's, and taps Next. */
	private static void enterCard(Activity card, String number) {
		CardEditView edit = (CardEditView) card.findViewById(R.id.card_edit_input);
		((EditText) edit.getCardNumberView()).setText(number);
		((EditText) edit.getCardExpiryView()).setText("12/2030");
		card.findViewById(R.id.checkbox_billing_address).performClick();
		card.findViewById(R.id.header_right).performClick();
	}

	/** DEV: the chosen receiver, as part 1 leaves it. */
	private Activity toSavedReceiver() throws Exception {
		BaseActivity menu = (BaseActivity) logIn(ANNA, ANNA_PASSWORD);
		JsonArray receivers = new JsonArray();
		receivers.add(new JsonParser().parse("{\"id\":\"1\",\"uid\":\"1\",\"name\":{\"first_name\":\"Ana\",\"last_name\":\"Lopez\"},"
				+ "\"address\":{\"country_iso_code\":\"MX\",\"state\":\"JA\",\"city\":\"Guadalajara\"}}"));
		gateway.customer(ANNA).add("receivers", receivers);
		RequestService service = RequestServiceFactory.getServiceInstance(menu);
		ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
		TransactionFlow.setTransactionType("CREDITCARD");
		TransactionFlow.countryDestinationIso = "MX";
		TransactionFlow.setCurrency(service.getCurrencies("US", "MX", null).get(0));
		service.feeInqueryTransactionFlowRequest(UserInfo.getInstance().getAddress().getCountry(), "MX", TransactionFlow.getCurrency(), "10000", "");
		for (int i = 0; i < ServicesOptionsList.getInstance().size(); i++) {
			if ("CreditCard".equals(ServicesOptionsList.getInstance().get(i).getPaymentDetails().getPaymentType())) {
				TransactionFlow.setServiceOptions(ServicesOptionsList.getInstance().get(i));
			}
		}
		service.getReceivers("ALL", UserInfo.getInstance().getPcpNumber());
		TransactionFlow.receiver = com.wu.service.reciever.ui.ReceiverAndBillersList.getInstance().get(0);
		return driver.start(new Intent(menu, com.wu.activities.myprofile.AddEditCardInfoActivity.class).putExtra("IS_ADD_TRANSACTION", true));
	}
}
