/*
 * Tracks a transfer from the main menu without logging in, against a transfer in the gateway's
 * starting data. track walks from the welcome screen to the track screen, fills the MTCN and
 * receiver's name, and sends only when the send button is enabled. It returns whatever screen is
 * in front afterward, so a refused entry leaves the details screen as the result. One test reads
 * the found transfer's fields; the other checks a refused empty MTCN and the gateway's error for a
 * wrong name.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.tracktransfer.TrackTransferDetailsActivity;
import com.wu.activities.tracktransfer.TrackTransferInfoActivity;
import com.wu.launch.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Track a transfer from the main menu, without logging in. */
@RunWith(RobolectricTestRunner.class)
public class TrackTransferTest extends AppTest {

	/** A transfer in the gateway's starting data (stubs/gateway/data/customers/carmen.json). */
	static final String MTCN = "2718281828";

	@Test
	public void tracksATransferByMtcnAndReceiverName() throws Exception {
		// The name must be the receiver's, as the gateway's data holds it for this MTCN.
		Activity info = track(MTCN, "Jose", "Santos");

		assertTrue(info.getClass().getName(), info instanceof TrackTransferInfoActivity);
		assertEquals("AVAILABLE", text(info, R.id.status_input));
		assertEquals(MTCN, text(info, R.id.track_number_input));
		assertEquals("Jose Santos", text(info, R.id.receiver_input));
		assertEquals("Philippines", text(info, R.id.country_input));
		// The amount is shown with its currency code after the number.
		assertEquals("8550.00 PHP", text(info, R.id.receive_amount_input));
	}

	@Test
	public void anEmptyMtcnIsRefusedAndAWrongNameShowsTheGatewaysError() throws Exception {
		// An empty MTCN leaves the send button disabled, so track does not click and hands back
		// the details screen.
		Activity details = track("", "Jose", "Santos");
		assertTrue(details instanceof TrackTransferDetailsActivity);
		assertFalse(details.findViewById(R.id.header_right).isEnabled());

		((EditText) details.findViewById(R.id.mtcn_no_input)).setText(MTCN);
		((EditText) details.findViewById(R.id.receiver_last_name_input)).setText("Ramos");
		details.findViewById(R.id.header_right).performClick();
		// The details screen stays in front, with an alert whose message ends with C0411.
		assertTrue(driver.runUntil(TrackTransferInfoActivity.class, 5000) instanceof TrackTransferDetailsActivity);
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).endsWith("(C0411)"));
	}

	/** From the start to the track screen, where the MTCN and receiver's name are entered and sent. */
	private Activity track(String mtcn, String first, String last) throws Exception {
		Activity welcome = startApp();
		welcome.findViewById(R.id.main_menu_btn).performClick();
		driver.runUntil(MainMenuActivity.class, 10000).findViewById(R.id.main_menu_track_transfer).performClick();
		// The track screen needs no login: it is reached from the welcome screen's main menu.
		Activity details = driver.runUntil(TrackTransferDetailsActivity.class, 10000);
		((EditText) details.findViewById(R.id.mtcn_no_input)).setText(mtcn);
		((EditText) details.findViewById(R.id.receiver_first_name_input)).setText(first);
		((EditText) details.findViewById(R.id.receiver_last_name_input)).setText(last);
		// The click is skipped when the button is disabled, so callers can test input the screen
		// refuses.
		if (details.findViewById(R.id.header_right).isEnabled()) {
			details.findViewById(R.id.header_right).performClick();
		}
		// Returns whichever screen is in front once the run stops, not necessarily the info
		// screen.
		return driver.runUntil(TrackTransferInfoActivity.class, 10000);
	}

	private static String text(Activity activity, int id) {
		// The view must be a TextView; the text is copied out as a String.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
