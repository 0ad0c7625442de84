package com.wu.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.MainMenuActivity;
import com.wu.SelectCountryActivity;
import com.wu.WelcomeLoginScreenActivity;
import com.wu.activities.sendmoney.AddEditReceiverActivity;
import com.wu.activities.sendmoney.ReceiversCardRBankInformationActivity;
import com.wu.activities.sendmoney.SelectPaymentOptionsActivity;
import com.wu.activities.sendmoney.SendMoneySelectReceiverActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.custom.CardCvvEditView;
import com.wu.custom.CardEditView;

import gateway.GatewayServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the job tests share: their own gateway stand-in on a free port over a copy of the tables,
 * the app pointed at it through the server_url preference, and the start as a user makes it.
 */
public abstract class AppTest {

	/** A customer in the gateway's starting data (stubs/gateway/data/customers/anna.json). */
	public static final String ANNA = "anna.lee@example.com";
	public static final String ANNA_PASSWORD = "Transfer1";

	/**
	 * Each test gets a fresh folder that is deleted after it, so whatever the gateway changes in
	 * its tables never reaches the next test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected File tables;
	protected GatewayServer gateway;
	/**
	 * The driver writes its progress to standard output.
	 */
	protected final AppDriver driver = new AppDriver(System.out);

	@Before
	public void startGateway() throws Exception {
		tables = folder.newFolder("tables");
		// The path is relative to the working directory; where it is not a folder, listFiles gives
		// null and this throws NullPointerException. Only the top level is copied, since
		// Files.copy of a subfolder makes an empty folder.
		for (File table : new File("stubs/gateway/tables").listFiles()) {
			Files.copy(table.toPath(), new File(tables, table.getName()).toPath());
		}
		gateway = new GatewayServer(tables);
		// Port 0 lets the system pick a free port, so the URL can only be read after start.
		gateway.start(0);
		// This must follow start so the URL carries the port actually bound, and it must come
		// before any screen starts.
		pointAppAt(gateway.getServerUrl());
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	protected void pointAppAt(String serverUrl) {
		// commit writes synchronously, so the value is stored before this returns and before the
		// app is started.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("server_url", serverUrl).commit();
	}

	/** From the launcher to the welcome screen. */
	protected Activity startApp() throws Exception {
		driver.start(AppDriver.launcherIntent());
		return driver.runUntil(WelcomeLoginScreenActivity.class, 60000);
	}

	/** Types the e-mail and password on the log-in form in front and taps Log in. */
	protected void submitLogIn(String email, String password) {
		// This acts on whatever screen is in front, so the caller must already be on the log-in
		// form.
		Activity login = driver.current();
		((EditText) login.findViewById(R.id.edit_username)).setText(email);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.login_blue_btn).performClick();
	}

	/** From the launcher, signed on as that customer, to the main menu. */
	protected Activity logIn(String email, String password) throws Exception {
		startApp();
		submitLogIn(email, password);
		return driver.runUntil(MainMenuActivity.class, 30000);
	}

	/** Taps the date button, sets the date on the picker that opens and taps its OK. */
	protected void pickDate(Activity activity, int buttonId, int year, int month, int day) {
		activity.findViewById(buttonId).performClick();
		// This expects the click to have opened a DatePickerDialog; any other dialog throws
		// ClassCastException. The month is 0-based, as DatePicker takes it.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This runs the work the OK click posted to the main looper before the test reads the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text of the last toast, shown through the app's toast layout. */
	protected static String lastToast() {
		// This throws NullPointerException when no toast has been shown yet, or when the toast's
		// view lacks textView1.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView1)).getText().toString();
	}

	/** Logged in, from the main menu's Send money to the transfer details, a country chosen and an amount typed. */
	protected Activity sendMoneyDetails(String country, String amount) throws Exception {
		return sendMoneyDetails(ANNA, ANNA_PASSWORD, country, amount);
	}

	/** The same, logged in as this customer. */
	protected Activity sendMoneyDetails(String email, String password, String country, String amount) throws Exception {
		Activity menu = logIn(email, password);
		menu.findViewById(R.id.main_menu_send_money).performClick();
		Activity details = driver.runUntil(SendMoneyTxnDetails.class, 20000);
		choose(details, R.id.txn_details_country_btn, country);
		((EditText) details.findViewById(R.id.txn_send_amount_input)).setText(amount);
		return details;
	}

	/**
	 * From the transfer details: paid out at an agent, paid by the payment option whose row reads
	 * this, to a new receiver, Ana Lopez of Guadalajara, Jalisco, whose Next is tapped.
	 */
	protected void toNewReceiver(Activity details, String payment) throws Exception {
		toReceivers(details, "Agent location", payment);
		addReceiver();
	}

	/** From the transfer details: the delivery option of that name, then the payment option whose row reads this. */
	private void toReceivers(Activity details, String option, String payment) throws Exception {
		details.findViewById(R.id.txn_select_option_btn).performClick();
		// This lets the click's work run so that the options dialog exists before it is read.
		driver.runUntil(SendMoneyTxnDetails.class, 10000);
		ShadowAlertDialog options = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// An option name not in the dialog gives index -1.
		options.clickOnItem(Arrays.asList(options.getItems()).indexOf(option));
		details.findViewById(R.id.header_right).performClick();
		clickRow(driver.runUntil(SelectPaymentOptionsActivity.class, 10000), R.id.payoptionslist, payment);
	}

	/** Taps the button that opens the country or state picker and picks the named entry. */
	protected void choose(Activity screen, int button, String name) throws Exception {
		screen.findViewById(button).performClick();
		clickRow(driver.runUntil(SelectCountryActivity.class, 10000), R.id.select_country_list, name);
		// This brings the calling screen back to the front, then waits until it is running again
		// before fields are typed on it.
		driver.returnTo(screen);
		driver.runUntil(screen.getClass(), 10000);
	}

	/** From the receiver list, adds a new receiver (Ana Lopez of Guadalajara, Jalisco) and taps Next. */
	protected void addReceiver() throws Exception {
		Activity receiver = openNewReceiver("Ana", "Lopez", "Guadalajara");
		choose(receiver, R.id.edit_state_input, "Jalisco");
		receiver.findViewById(R.id.header_right).performClick();
	}

	/** From the receiver list, the new-receiver screen with the name and city typed. */
	private Activity openNewReceiver(String first, String last, String city) throws Exception {
		driver.runUntil(SendMoneySelectReceiverActivity.class, 10000).findViewById(R.id.header_right).performClick();
		Activity receiver = driver.runUntil(AddEditReceiverActivity.class, 10000);
		((EditText) receiver.findViewById(R.id.edit_fname_input)).setText(first);
		((EditText) receiver.findViewById(R.id.edit_lname_input)).setText(last);
		((EditText) receiver.findViewById(R.id.edit_city_input)).setText(city);
		return receiver;
	}

	/** On the review screen, accepts the terms and sends; the screen that shows the transfer done. */
	protected Activity acceptAndSend(Activity review) throws Exception {
		acceptAndTapSend(review);
		return driver.runUntil(TransactionCompleteActivity.class, 20000);
	}

	/** On the review screen, accepts the terms and taps Send. */
	protected static void acceptAndTapSend(Activity review) {
		review.findViewById(R.id.review_terms_img).performClick();
		review.findViewById(R.id.thirdparty_terms_img).performClick();
		review.findViewById(R.id.send_txn_btn).performClick();
	}

	/**
	 * Logged in: 100.00 to the country by that delivery option, paid by card, to a new receiver;
	 * the receiver screen with the name and city typed.
	 */
	protected Activity newReceiver(String country, String option, String first, String last, String city) throws Exception {
		// The payment row is matched by "Credit" anywhere in its text, and the amount is always
		// 100.
		toReceivers(sendMoneyDetails(country, "100"), option, "Credit");
		return openNewReceiver(first, last, city);
	}

	/** From the card screen with this new card and its CVV to the screen validation leads to. */
	protected Activity pay(Activity card, String number, Class<? extends Activity> next) throws Exception {
		enterCard(card, number);
		enterCvv();
		return driver.runUntil(next, 10000);
	}

	/** On the screen that asks for the card's security code, types it and taps Next. */
	protected void enterCvv() throws Exception {
		Activity cvv = driver.runUntil(ReceiversCardRBankInformationActivity.class, 20000);
		((CardCvvEditView) cvv.findViewById(R.id.card_edit_input)).getCvvfield().setText("123");
		cvv.findViewById(R.id.header_right).performClick();
	}

	/** Types a new card on the card screen, its billing address the profile's, and taps Next. */
	protected static void enterCard(Activity card, String number) {
		CardEditView edit = (CardEditView) card.findViewById(R.id.card_edit_input);
		((EditText) edit.getCardNumberView()).setText(number);
		((EditText) edit.getCardExpiryView()).setText("12/2030");
		// Ticking this box makes the billing address the profile's, so no address fields are
		// filled.
		card.findViewById(R.id.checkbox_billing_address).performClick();
		card.findViewById(R.id.header_right).performClick();
	}

	/** Taps the first row of the list whose entry's text contains this. */
	protected static void clickRow(Activity screen, int list, String text) {
		ListView rows = (ListView) screen.findViewById(list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Rows are matched on their item's toString, and the first match wins. "Credit" would
			// also pick a row such as "Credit card".
			if (rows.getAdapter().getItem(i).toString().contains(text)) {
				// The view is null and the id equals the position, so item listeners must not rely
				// on either.
				rows.performItemClick(null, i, i);
				return;
			}
		}
		// A missing row fails the test rather than tapping nothing.
		throw new AssertionError(text + " not in the list");
	}
}
