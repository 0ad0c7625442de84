/*
 * Robolectric tests that open the add-card form from the profile screens with a camera declared,
 * save a card, and read the stored wallet back from the stubbed gateway. One test holds a scanned
 * card before opening and checks both the form and the saved scan data. The other opens without
 * one and types the card in.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.ixrerex.netswipe.sdk.core.NetswipeController;
import com.ixrerex.netswipe.sdk.enums.CreditCardType;
import com.torbetia.android.mtapp.R;
import com.wu.activities.myprofile.AccountOverviewActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.custom.CardEditView;
import com.wu.launch.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Card scan when adding a card from My profile, for a customer whose sign-on allows scans. */
@RunWith(RobolectricTestRunner.class)
public class CardScanTest extends AppTest {

	/** A customer whose sign-on allows card scans (stubs/gateway/data/customers/ines.json). */
	private static final String INES = "ines.park@example.com";

	@Test
	public void addsTheScannedCard() throws Exception {
		// Held before the form opens; the asserts below show it filled in, with month "11" and
		// year "28" shown as "11/2028".
		NetswipeController.holdCard("5555555555554444", CreditCardType.MASTER_CARD, "11", "28");
		Activity add = openAddCard();
		CardEditView card = (CardEditView) add.findViewById(R.id.card_edit_input);
		assertEquals("5555555555554444", card.getCardNumber());
		assertEquals("11/2028", card.getExpirationDate());
		add.findViewById(R.id.checkbox_billing_address).performClick();
		add.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);

		JsonObject saved = savedCard();
		// Twelve asterisks and the last four digits, the length of the 16-digit number.
		assertEquals("************4444", saved.get("card_number").getAsString());
		// A saved scan carries one attempt and a non-empty reference id.
		assertEquals(1, saved.getAsJsonObject("ixrerex").get("attempt_count").getAsInt());
		assertFalse(saved.getAsJsonObject("ixrerex").get("reference_id").getAsString().isEmpty());
	}

	@Test
	public void aCancelledScanLeavesTheFormEmpty() throws Exception {
		Activity add = openAddCard();
		CardEditView card = (CardEditView) add.findViewById(R.id.card_edit_input);
		assertEquals("", card.getCardNumber());
		assertEquals("", card.getExpirationDate());
		// With no card entered, the save button starts disabled.
		assertFalse(add.findViewById(R.id.header_right).isEnabled());

		card.setCardNumber("4111111111111111");
		card.setExpirationDate("09/2029");
		add.findViewById(R.id.checkbox_billing_address).performClick();
		add.findViewById(R.id.header_right).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);
		// A card typed in carries no scan object at all.
		assertFalse(savedCard().has("ixrerex"));
	}

	/** Signed on, with a camera, from My profile's payment information to its add-card form. */
	private Activity openAddCard() throws Exception {
		// Declared on the shadow package manager before any screen opens.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		logIn(INES, "Transfer5").findViewById(R.id.main_menu_my_profile).performClick();
		Activity profile = driver.runUntil(AccountOverviewActivity.class, 20000);
		profile.findViewById(R.id.profile_btn).performClick();
		// Each click stays within the same activity, so the wait names it again.
		driver.runUntil(AccountOverviewActivity.class, 10000);
		profile.findViewById(R.id.account_profile_payment).performClick();
		driver.runUntil(AccountOverviewActivity.class, 10000);
		profile.findViewById(R.id.header_right).performClick();
		return driver.runUntil(AddEditCardInfoActivity.class, 10000);
	}

	private JsonObject savedCard() {
		// Reads index 0, so the tests count on the newly saved card coming first.
		return gateway.customer(INES).getAsJsonObject("wallet").getAsJsonObject("credit_debit_cards")
				.getAsJsonArray("credit_debit_card").get(0).getAsJsonObject();
	}
}
