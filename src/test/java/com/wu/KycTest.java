/*
 * Robolectric tests of a transfer the gateway holds until the sender is verified. sendUntilHeld
 * logs the flagged customer in and sends money to a new receiver. It accepts both terms on the
 * review screen and returns the verification screen that follows. The tests then release the
 * transfer with an emailed code or by answering questions, or they cancel it. enterCode reads the
 * expected code from the gateway stub and types either that code or a different one.
 * assertSentWithItsMtcn compares the completion screen's tracking number with the MTCN the stub
 * recorded. KOFI keys every read of the stub's customer record.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torbetia.android.mtapp.R;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.TransactionCancelActivity;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.activities.sendmoney.kyc.KYCMainActivity;
import com.wu.activities.sendmoney.kyc.KYCOOWActivity;
import com.wu.activities.sendmoney.kyc.KYCOptionSelectedActivity;
import com.wu.activities.sendmoney.kyc.KYCProvideInfo;
import com.wu.activities.sendmoney.kyc.KYCVerificationCode;
import com.wu.launch.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Verification (KYC): a transfer held until the sender proves who they are. */
@RunWith(RobolectricTestRunner.class)
public class KycTest extends AppTest {

	/** A customer the gateway's data marks as needing verification (data/customers/kofi.json). */
	static final String KOFI = "kofi.mensah@example.com";

	@Test
	public void aHeldTransferIsSentOnceVerifiedByACodeByEmail() throws Exception {
		sendUntilHeld().findViewById(R.id.email_me_layout).performClick();
		enterCode(true);
		assertSentWithItsMtcn(driver.runUntil(TransactionCompleteActivity.class, 10000));
	}

	@Test
	public void aHeldTransferIsSentOnceTheQuestionsAreAnswered() throws Exception {
		// Two questions are answered in turn, and with these answers the test expects the transfer
		// to be released.
		answerTheQuestions("Harbor Street", "2006");
		assertSentWithItsMtcn(driver.runUntil(TransactionCompleteActivity.class, 10000));
	}

	@Test
	public void afterWrongAnswersTheQuestionsCanStillBeGoneBackThrough() throws Exception {
		// A different second answer is picked here, and the test still waits up to 10 seconds for
		// the completion screen before going back on the questions screen.
		Activity questions = answerTheQuestions("Harbor Street", "2009");
		driver.runUntil(TransactionCompleteActivity.class, 10000);
		// Going back from the second question shows the first one again, and the answer picked for
		// it earlier is still in the selector.
		questions.findViewById(R.id.header_back).performClick();
		assertEquals("Harbor Street", ((TextView) questions.findViewById(R.id.select_answer)).getText().toString());
	}

	@Test
	public void aWrongCodeShowsTheGatewaysErrorAndTheCodeMayBeTypedAgain() throws Exception {
		sendUntilHeld().findViewById(R.id.email_me_layout).performClick();
		Activity screen = enterCode(false);
		// After the wrong code the code screen must be in front again, with the gateway's error
		// text in the latest dialog.
		driver.runUntil(KYCVerificationCode.class, 10000);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(error).getMessage().toString(), shadowOf(error).getMessage().toString().contains("THE VERIFICATION CODE IS NOT CORRECT"));
		error.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Dismissing the error with the negative button leaves the code field empty, so enterCode
		// can type the right code into the same screen.
		assertEquals("", ((EditText) screen.findViewById(R.id.verify_code_input)).getText().toString());
		enterCode(true);
		assertSentWithItsMtcn(driver.runUntil(TransactionCompleteActivity.class, 10000));
	}

	@Test
	public void cancellingReleasesNothingAndReturnsToTheMainMenu() throws Exception {
		// header_right on the held screen asks to cancel, and the dialog's positive button
		// confirms it. header_right on the cancel screen then returns to the main menu.
		sendUntilHeld().findViewById(R.id.header_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		driver.runUntil(TransactionCancelActivity.class, 10000).findViewById(R.id.header_right).performClick();
		driver.runUntil(MainMenuActivity.class, 10000);
		// The stub's record must show no transfers and no kyc_transfer entry, so the cancelled
		// transfer was neither released nor kept on hold.
		JsonObject kofi = gateway.customer(KOFI);
		assertEquals(0, kofi.getAsJsonArray("transfers").size());
		assertFalse(kofi.has("kyc_transfer"));
	}

	/** From the held transfer through the SSN to the questions, picking the given answers; returns the questions screen. */
	private Activity answerTheQuestions(String... answers) throws Exception {
		// The provide-info option leads through a confirmation screen to the SSN entry, and from
		// there to the question screen.
		sendUntilHeld().findViewById(R.id.provide_info_layout).performClick();
		driver.runUntil(KYCOptionSelectedActivity.class, 10000).findViewById(R.id.header_right).performClick();
		Activity info = driver.runUntil(KYCProvideInfo.class, 10000);
		((EditText) info.findViewById(R.id.security_number_input)).setText("321-54-9876");
		info.findViewById(R.id.header_right).performClick();
		Activity questions = driver.runUntil(KYCOOWActivity.class, 10000);
		// Each answer is picked through the selector's context menu. Clicking opens the menu,
		// onContextItemSelected is fed an item titled with the answer, and header_right moves to
		// the next question, or submits after the last one.
		for (String answer : answers) {
			questions.findViewById(R.id.select_answer).performClick();
			questions.onContextItemSelected(new RoboMenuItem().setTitle(answer));
			questions.findViewById(R.id.header_right).performClick();
		}
		return questions;
	}

	/** On the code screen in front, types the code the gateway sent (or another) and taps Done; returns that screen. */
	private Activity enterCode(boolean sent) throws Exception {
		Activity screen = driver.runUntil(KYCVerificationCode.class, 10000);
		String code = gateway.verificationCode(KOFI);
		((EditText) screen.findViewById(R.id.verify_code_input)).setText(sent ? code : code.equals("0000") ? "1111" : "0000");
		screen.findViewById(R.id.header_right).performClick();
		return screen;
	}

	/** The result shows the MTCN the gateway recorded the released transfer under. */
	private void assertSentWithItsMtcn(Activity done) {
		// Only the first entry of the stub's transfers array is read, so the released transfer has
		// to be stored first.
		JsonObject sent = gateway.customer(KOFI).getAsJsonArray("transfers").get(0).getAsJsonObject();
		assertEquals(sent.getAsJsonObject("money_transfer_control").get("mtcn").getAsString(),
				((TextView) done.findViewById(R.id.complete_tracking_number)).getText().toString());
	}

	/** Logged in as Kofi, from the main menu through send money to the verification the gateway asks for. */
	private Activity sendUntilHeld() throws Exception {
		// Sends 100 to Mexico. The delivery option label is passed on with its surrounding spaces
		// exactly as written.
		toNewReceiver(sendMoneyDetails(KOFI, "Transfer3", "Mexico", "100"), " Cash ");
		Activity review = driver.runUntil(ReviewTransactionDetailsActivity.class, 20000);
		// Both terms checkboxes are ticked before send is tapped. The verification screen is then
		// allowed 20 seconds to appear.
		review.findViewById(R.id.review_terms_img).performClick();
		review.findViewById(R.id.thirdparty_terms_img).performClick();
		review.findViewById(R.id.send_txn_btn).performClick();
		return driver.runUntil(KYCMainActivity.class, 20000);
	}
}
