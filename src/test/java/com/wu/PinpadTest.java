/*
 * Drives a send-money transfer paid by a saved debit card up to the PIN-pad screen, then either
 * enters a PIN or cancels there. Before each test the inherited gateway starts the PIN-pad
 * service. toPinpad walks from login through payment, CVV and review to the pad. enterPin taps the
 * digit buttons by the text they show, because the pad's grid order comes from the service. Each
 * outcome is checked on the screen reached and in the customer's transfers held by the gateway.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnorex.mobile.android.pinpad.PinpadActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torbetia.android.mtapp.R;
import com.wu.activities.sendmoney.PaymentInformationActivity;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.launch.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pinpad.PinpadServer;

/** PIN pad: a debit card whose PIN is entered on the pad of the PIN-pad service, in a transfer. */
@RunWith(RobolectricTestRunner.class)
public class PinpadTest extends AppTest {

	/** A customer whose saved card needs its PIN, 2580 (stubs/gateway/data/customers/pia.json). */
	private static final String PIA = "pia.shah@example.com";
	/**
	 * Indexed by position, not by digit: enterPin reads each button's shown text, so btn3 need not
	 * show 3.
	 */
	private static final int[] DIGITS = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6,
			R.id.btn7, R.id.btn8, R.id.btn9 };

	@Before
	public void startPinpad() throws Exception {
		// Runs before every test, on the service's default port, using the trust store named by
		// the JVM's javax.net.ssl.trustStore property and the password "pinpad".
		gateway.startPinpad(PinpadServer.DEFAULT_PORT, System.getProperty("javax.net.ssl.trustStore"), "pinpad".toCharArray());
	}

	@Test
	public void sendsWithThePinEnteredOnThePad() throws Exception {
		// With the right PIN the flow should end on the completion screen within 30 s.
		enterPin(toPinpad(), "2580");
		Activity complete = driver.runUntil(TransactionCompleteActivity.class, 30000);
		String mtcn = ((TextView) complete.findViewById(R.id.complete_tracking_number)).getText().toString();
		// Takes the first entry of the customer's transfers array, so the customer has to start
		// with no transfers for this to be the one just sent.
		JsonObject sent = gateway.customer(PIA).getAsJsonArray("transfers").get(0).getAsJsonObject();
		assertEquals(mtcn, sent.getAsJsonObject("money_transfer_control").get("mtcn").getAsString());
		assertEquals("DebitCard", sent.getAsJsonObject("payment_details").get("payment_type").getAsString());
	}

	@Test
	public void aCancelledPadShowsTheReviewScreensPinError() throws Exception {
		Activity pad = toPinpad();
		// The touch lands at (1,1) inside the Cancel button, in the button's own coordinates.
		touch(pad.findViewById(R.id.btnSplash_Cancel), 1, 1);
		Activity review = driver.runUntil(ReviewTransactionDetailsActivity.class, 30000);
		assertTrue(review instanceof ReviewTransactionDetailsActivity);
		// String.valueOf turns a missing message into "null", so the check fails as an assertion
		// instead of a NullPointerException.
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith("(C1968)"));
		assertTrue(nothingSent());
	}

	@Test
	public void aWrongPinShowsThePinErrors() throws Exception {
		enterPin(toPinpad(), "1234");
		// 1234 is not the card's PIN, so the flow should stop on the errors screen.
		Activity errors = driver.runUntil(DalnorexErrorsActivity.class, 30000);
		assertTrue(errors instanceof DalnorexErrorsActivity);
		assertTrue(nothingSent());
	}

	private boolean nothingSent() {
		JsonElement transfers = gateway.customer(PIA).get("transfers");
		// Gson's get returns null when the key is absent, so a customer with no "transfers" key at
		// all also counts as nothing sent.
		return transfers == null || transfers.getAsJsonArray().size() == 0;
	}

	/** Logged in as Pia: 100.00 to Mexico at an agent, paid by her saved card, sent from the review; the pad. */
	private Activity toPinpad() throws Exception {
		// Row position 1, the second row of the payment list, is clicked to pick the card.
		toNewReceiver(sendMoneyDetails(PIA, "Transfer6", "Mexico", "100"), "Credit");
		((ListView) driver.runUntil(PaymentInformationActivity.class, 20000).findViewById(R.id.list_journal))
				.performItemClick(null, 1, 1);
		enterCvv();
		acceptAndTapSend(driver.runUntil(ReviewTransactionDetailsActivity.class, 20000));
		// The pad activity is returned as soon as it is in front, at most 20 s later.
		return driver.runUntil(PinpadActivity.class, 20000);
	}

	/**
	 * Past the pad's splash, taps the buttons that show the PIN's digits, each once the pad shows
	 * the order its service sent after the touch before (the grid comes back then), and Submit.
	 */
	private void enterPin(Activity pad, String pin) throws Exception {
		// The splash has to be passed first, so that the digit grid is shown.
		touch(pad.findViewById(R.id.btnSplash_Continue), 1, 1);
		View buttons = pad.findViewById(R.id.llButtons);
		// The loop runs pin.length() + 1 times; on the last pass every button matches, so it only
		// waits for the grid to be visible again and touches nothing. Example: "2580" looks for
		// "2", "5", "8", "0", then waits once more.
		for (int i = 0; i <= pin.length(); i++) {
			TextView button = null;
			for (long end = System.currentTimeMillis() + 20000; button == null && System.currentTimeMillis() < end;) {
				// Each call lets the app run for up to 300 ms, so the pad can receive the
				// service's next order before the buttons are read.
				driver.runUntil(PinpadActivity.class, 300);
				// On the first pass visibility is not checked; after that, buttons are read only
				// once llButtons is visible again.
				for (int id = 0; (i == 0 || buttons.getVisibility() == View.VISIBLE) && id < 10; id++) {
					TextView shown = (TextView) pad.findViewById(DIGITS[id]);
					if (i == pin.length() || shown.getText().toString().equals(pin.substring(i, i + 1))) {
						button = shown;
					}
				}
			}
			if (i < pin.length()) {
				View row = (View) button.getParent();
				// The touch goes to the llButtons container, so x and y are the button's centre in
				// that container: the row's offset plus the button's offset plus half its size.
				// Example: row left 0, button left 120, width 100 gives x = 170.
				touch(buttons, row.getLeft() + button.getLeft() + button.getWidth() / 2f, row.getTop() + button.getTop() + button.getHeight() / 2f);
			}
		}
		// Submit is tapped only after the final wait has seen the grid again.
		touch(pad.findViewById(R.id.btnSubmit), 1, 1);
	}

	private static void touch(View view, float x, float y) {
		// Only an ACTION_DOWN is sent, with down and event times of 0 and no ACTION_UP after it; x
		// and y are in the receiving view's own coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}
}
