/*
 * Exercises app start against the stub gateway: launch from splash to welcome, one session, labels
 * stored in SQLite, the main menu, the footer's Help screen, a reloaded label table, and start-up
 * with no gateway. Each test starts the app with the launcher intent or startApp and waits with
 * driver.runUntil for a screen. The gateway is checked for sessions, and the inherited tables
 * directory holds the label files that the app loads.
 */
package com.wu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.help.AboutUsActivity;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.launch.AppDriver;
import com.wu.launch.AppTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start job: launcher, session on the gateway, tables, welcome screen, main menu, the footer's Help. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void launcherOpensSessionLoadsTablesAndReachesMainMenu() throws Exception {
		// start returns the first activity, which must be the splash screen.
		Activity splash = driver.start(AppDriver.launcherIntent());
		assertTrue(splash instanceof SplashScreenActivity);

		Activity welcome = driver.runUntil(WelcomeLoginScreenActivity.class, 60000);
		assertTrue(welcome instanceof WelcomeLoginScreenActivity);
		// Exactly one session should have been opened on the gateway by the time the welcome
		// screen is shown.
		assertEquals(1, gateway.sessionCount());
		// the labels came from the gateway's LABELS_LIST into SQLite
		assertEquals("1", WUDatabaseResolver.getInstance(welcome).getTableVersion("LABELS_LIST"));
		// The label text here comes from the loaded table, so a changed table changes it.
		assertEquals("Main menu", ((TextView) welcome.findViewById(R.id.main_menu_btn)).getText().toString());

		welcome.findViewById(R.id.main_menu_btn).performClick();
		Activity menu = driver.runUntil(MainMenuActivity.class, 10000);
		assertTrue(menu instanceof MainMenuActivity);
		List<String> texts = AppDriver.shownTexts(menu.getWindow().getDecorView());
		for (String entry : new String[] { "Send money", "Pay bills", "Estimate price", "Find agent",
				"Track a transfer", "Pay at agent", "My profile" }) {
			// The message lists every shown text, so a failure shows what the menu actually held.
			assertTrue(entry + " in " + texts, texts.contains(entry));
		}
		menu.findViewById(R.id.main_menu_send_money).performClick();
		// Send money starts DispatcherActivity rather than the send screen, and the started intent
		// is read from the application's shadow.
		Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DispatcherActivity.class.getName(), send.getComponent().getClassName());
		// login_key must carry TO_TRANSACTION_DETAILS; the default of 0 is returned if the extra
		// is absent.
		assertEquals(ApplicationConstants.TO_TRANSACTION_DETAILS, send.getIntExtra("login_key", 0));
	}

	@Test
	public void footerHelpShowsVersionDisclaimerAndMailsFeedback() throws Exception {
		// startApp returns the welcome screen, and its main-menu button leads to the menu.
		startApp().findViewById(R.id.main_menu_btn).performClick();
		driver.runUntil(MainMenuActivity.class, 10000).findViewById(R.id.about_us_button).performClick();
		Activity help = driver.runUntil(AboutUsActivity.class, 10000);

		assertEquals("Version 9C02 (Build:2)", ((TextView) help.findViewById(R.id.mobile_app_version)).getText().toString());
		assertEquals("Money Transfer. All rights reserved.", ((TextView) help.findViewById(R.id.mobile_app_disclaimer)).getText().toString());
		// the selected tab's word against its background: at least the 4.5:1 contrast of readable text
		double word = Color.luminance(((TextView) help.findViewById(R.id.footer_help)).getCurrentTextColor());
		// The tab's background must be a GradientDrawable, or the cast throws.
		double tab = Color.luminance(((GradientDrawable) help.findViewById(R.id.about_us_button).getBackground()).getColor().getDefaultColor());
		assertTrue((Math.max(word, tab) + 0.05) / (Math.min(word, tab) + 0.05) >= 4.5);

		help.findViewById(R.id.feedback_btn).performClick();
		// Feedback starts a chooser, and the mail intent travels inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("feedback@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Money Transfer feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body must carry the version line and must not contain "null", so every value in it
		// was filled.
		assertTrue(body, body.contains("App version: 9C02\n") && !body.contains("null"));
	}

	@Test
	public void aNewerTableVersionReplacesTheLabels() throws Exception {
		driver.start(AppDriver.launcherIntent());
		driver.runUntil(WelcomeLoginScreenActivity.class, 60000);

		// tables is the inherited directory the gateway serves its table files from.
		File labels = new File(tables, "LABELS_LIST_US_EN.tsv");
		String text = new String(Files.readAllBytes(labels.toPath()), StandardCharsets.UTF_8);
		// Raising the header to version 2 and changing one label lets the second launch show
		// whether the table was reloaded.
		Files.write(labels.toPath(), text.replace("# version 1", "# version 2")
				.replace("welcome_MainMenu\tMain menu", "welcome_MainMenu\tHome").getBytes(StandardCharsets.UTF_8));
		// A second launch in the same test should see the newer version and replace the stored
		// labels.
		driver.start(AppDriver.launcherIntent());
		Activity welcome = driver.runUntil(WelcomeLoginScreenActivity.class, 60000);

		assertEquals("2", WUDatabaseResolver.getInstance(welcome).getTableVersion("LABELS_LIST"));
		assertEquals("Home", ((TextView) welcome.findViewById(R.id.main_menu_btn)).getText().toString());
	}

	@Test
	public void noGatewayShowsTheAppsErrorDialog() throws Exception {
		// The URL is read before stopping, so the app can be pointed at an address where nothing
		// answers.
		String url = gateway.getServerUrl();
		gateway.stop();
		pointAppAt(url);
		driver.start(AppDriver.launcherIntent());
		// Waiting 5 s for the welcome screen returns whichever activity is in front, which must
		// still be the splash.
		Activity front = driver.runUntil(WelcomeLoginScreenActivity.class, 5000);

		assertTrue(front instanceof SplashScreenActivity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// The error dialog's message must end with the code S1001, and the splash stays open
		// behind it.
		assertTrue(String.valueOf(shadowOf(dialog).getMessage()).endsWith("(S1001)"));
		assertFalse(front.isFinishing());
	}

	@Test
	public void aFailedSessionStopsTheLocationListeners() throws Exception {
		String url = gateway.getServerUrl();
		gateway.stop();
		pointAppAt(url);
		Activity splash = driver.start(AppDriver.launcherIntent());
		// The run only lets the failed start play out; its result is not needed.
		driver.runUntil(WelcomeLoginScreenActivity.class, 5000);

		LocationManager lm = (LocationManager) splash.getSystemService(Context.LOCATION_SERVICE);
		// After the session fails, no location listeners may stay registered with the
		// LocationManager.
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}
}
