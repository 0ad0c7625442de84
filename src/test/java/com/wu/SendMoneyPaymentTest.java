/*
 * Tests a card-paid transfer from a new receiver through validation, review and sending. toCard
 * reaches the card screen for 100 to Mexico, and the inherited pay, enterCard and acceptAndSend
 * helpers fill the card and go on through review. The outcomes are checked on screens and in the
 * gateway's data. The checks cover a sent transfer in the history and tracking, a refused and a
 * declined card, a promo code the gateway does not hold, and gold card points.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.activities.sendmoney.EnterGoldCardActivity;
import com.wu.activities.sendmoney.EnterPromoCodeActivity;
import com.wu.activities.sendmoney.ReceiversCardRBankInformationActivity;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;

import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.activities.sendmoney.SendMoneyPayBillsMainActivity;
import com.wu.activities.tracktransfer.TrackTransferDetailsActivity;
import com.wu.activities.tracktransfer.TrackTransferInfoActivity;
import com.wu.constants.ApplicationConstants;
import com.wu.launch.AppDriver;
import com.wu.launch.AppTest;
import com.wu.model.TransactionFlow;

import com.torbetia.android.mtapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Send money, part 2: from a chosen receiver, pay with a new card, validate, review and send. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyPaymentTest extends AppTest {

	@Test
	public void sendsToAReceiverWithANewCard() throws Exception {
		// This number passes the card-number check, so payment goes on to the review screen.
		Activity review = pay(toCard(), "4111111111111111", ReviewTransactionDetailsActivity.class);
		Activity complete = acceptAndSend(review);
		assertTrue(complete.getClass().getName(), complete instanceof TransactionCompleteActivity);
		String mtcn = ((TextView) complete.findViewById(R.id.complete_tracking_number)).getText().toString();
		// The tracking number (MTCN) shown on completion has 10 characters.
		assertEquals(10, mtcn.length());

		complete.findViewById(R.id.complete_main_menu_btn).performClick();
		Activity menu = driver.runUntil(MainMenuActivity.class, 10000);
		menu.findViewById(R.id.main_menu_send_money).performClick();
		Activity history = driver.runUntil(SendMoneyPayBillsMainActivity.class, 10000);
		// shownTexts collects the texts shown in the view tree; the history screen must list the
		// new tracking number.
		String shown = AppDriver.shownTexts(history.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains(mtcn));

		// the transfer just sent can be tracked
		menu.findViewById(R.id.main_menu_track_transfer).performClick();
		Activity track = driver.runUntil(TrackTransferDetailsActivity.class, 10000);
		// Each pair is a field id and an index into the values, so the tracking number, "Anna" and
		// "Lee" go into the MTCN and the sender's first and last name.
		for (int[] field : new int[][] { { R.id.mtcn_no_input, 0 }, { R.id.sender_first_name_input, 1 }, { R.id.sender_last_name_input, 2 } }) {
			((EditText) track.findViewById(field[0])).setText(new String[] { mtcn, "Anna", "Lee" }[field[1]]);
		}
		track.findViewById(R.id.header_right).performClick();
		Activity info = driver.runUntil(TrackTransferInfoActivity.class, 10000);
		assertEquals("AVAILABLE", ((TextView) info.findViewById(R.id.status_input)).getText().toString());
		// The 100 sent shows as 1724.50 MXN to be received.
		assertEquals("1724.50 MXN", ((TextView) info.findViewById(R.id.receive_amount_input)).getText().toString());
	}

	@Test
	public void aBadCardNumberIsRefusedAndADeclinedCardEndsInTheDecline() throws Exception {
		Activity card = toCard();
		// Differing from the accepted number only in its last digit, this one is refused on the
		// card screen with a toast.
		enterCard(card, "4111111111111112");
		assertEquals("Please enter a valid card number.",
				lastToast());
		// The same card activity instance must still be in front, showing no payment request moved
		// the flow on.
		assertTrue(driver.runUntil(ReceiversCardRBankInformationActivity.class, 2000) == card);

		// This card is declined, and the flow still ends on the completion screen, but with the
		// unable-to-complete status.
		Activity declined = pay(card, "4000000000000002", TransactionCompleteActivity.class);
		assertTrue(declined.getClass().getName(), declined instanceof TransactionCompleteActivity);
		assertEquals(ApplicationConstants.TRANSACTION_STATUS_UNABLE_TO_COMPLETE, TransactionFlow.statusCode);
		String shown = AppDriver.shownTexts(declined.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("Sorry, we cannot complete this transfer. Please try another payment method."));
	}

	@Test
	public void aPromoCodeTheGatewayDoesNotHoldShowsItsError() throws Exception {
		Activity review = pay(toCard(), "4111111111111111", ReviewTransactionDetailsActivity.class);
		review.findViewById(R.id.review_transaction_promo_code).performClick();
		Activity promo = driver.runUntil(EnterPromoCodeActivity.class, 10000);
		((EditText) promo.findViewById(R.id.promoCodeValue)).setText("NOSUCHCODE");
		promo.findViewById(R.id.header_right).performClick();
		driver.runUntil(ReviewTransactionDetailsActivity.class, 5000);
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith("(C1771)"));
	}

	@Test
	public void aGoldCardAddedOnTheReviewGoesIntoTheTransfer() throws Exception {
		Activity review = pay(toCard(), "4111111111111111", ReviewTransactionDetailsActivity.class);
		review.findViewById(R.id.review_transaction_gold_card_value).performClick();
		Activity gold = driver.runUntil(EnterGoldCardActivity.class, 10000);
		((EditText) gold.findViewById(R.id.goldCardValue_input)).setText("800123456");
		gold.findViewById(R.id.header_right).performClick();
		Activity complete = acceptAndSend(driver.runUntil(ReviewTransactionDetailsActivity.class, 10000));
		assertEquals("Gold card points earned: 12", ((TextView) complete.findViewById(R.id.complete_gold_card_points)).getText().toString());
		// The 12 points must show both on completion and in the first preferred-customer entry
		// stored with ANNA.
		assertEquals("12", gateway.customer(ANNA).getAsJsonObject("additional_preferred_customers").getAsJsonArray("preferred_customer")
				.get(0).getAsJsonObject().get("total_points_earned").getAsString());
	}

	/** Logged in, from the main menu: 100.00 to Mexico at an agent, paid by card, to a new receiver; the card screen. */
	private Activity toCard() throws Exception {
		// The two-argument sendMoneyDetails is used, unlike the pin-pad tests, which also name a
		// customer.
		toNewReceiver(sendMoneyDetails("Mexico", "100"), "Credit");
		return driver.runUntil(AddEditCardInfoActivity.class, 20000);
	}
}
