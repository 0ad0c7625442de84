/*
 * Static helpers shared by the app's activities: money, date and time formatting; alert dialogs; a
 * screenshot-and-email error report; HTTP client setup; reading device contacts; picking the best
 * location fix; looking up the public IP; a device-print string; and checks on the signed-in
 * user's profile fields. The send-money path starts in initSendMoneyValidation, whose callback
 * either opens the review screen or, for a listed server error code, counts the error and shows a
 * retry dialog that routes to the screen for that code. State is shared through static fields here
 * and through ApplicationConstants: the error code and repeat count that decide when a Report
 * button appears, and the isEdiValid* flags that the profile checks write. ediValidated must run
 * before verifyEdivalidation or the instance ediValidate* methods, because it creates the
 * validator helper they read.
 */
package com.wu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.EditText;

import com.iovation.mobile.android.DevicePrint;
import com.torbetia.android.mtapp.R;
import com.wu.DalnorexErrorsActivity;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.findagent.FindAgentCurrentLocation;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.activities.sendmoney.AddEditReceiverActivity;
import com.wu.activities.sendmoney.EDIinterstitialScreenActivity;
import com.wu.activities.sendmoney.EnterPromoCodeActivity;
import com.wu.activities.sendmoney.IILevelIdentificationActivity;
import com.wu.activities.sendmoney.IdentificationInfoActivity;
import com.wu.activities.sendmoney.PaymentInformationActivity;
import com.wu.activities.sendmoney.ReviewTransactionDetailsActivity;
import com.wu.activities.sendmoney.SendMoneyTxnDetails;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.EditTextCrossSign;
import com.wu.custom.URLSpanNoUnderline;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.Internalizator;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.network.MultiKeystoreSSLSocketFactory;
import com.wu.request.Base64Decoder;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.Initializer;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.address.Address;
import com.wu.service.model.holder.session.Session;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.ui.DialogCallBack;
import com.wu.util.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyStore;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;


import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Mostly static methods; the ediValidate* instance methods keep no state of their own and read the
 * static fieldValidatorHelper, so they still depend on ediValidated having run first.
 */
public class Utils {

	/**
	 * US locale so the separator is always '.'; after the static block this gives exactly two
	 * decimals with no grouping, e.g. 1234.5 becomes "1234.50".
	 */
	public static DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.US);

	/**
	 * Shared four-decimal format for rates; after the static block 0.5 becomes "0.5000" and
	 * 12345.678 becomes "12345.6780".
	 */
	public static DecimalFormat exchangeFormat = (DecimalFormat) DecimalFormat.getInstance(Locale.US);

	public static DateFormat dateFormat = new DateFormat();
	static {
		// Runs once when the class loads, so both shared formats are configured before any caller
		// reaches them; DecimalFormat instances are not synchronized, so threads sharing them must
		// coordinate.
		decimalFormat.setMaximumFractionDigits(2);
		decimalFormat.setMinimumFractionDigits(2);
		decimalFormat.setGroupingUsed(false);

		exchangeFormat.setMaximumFractionDigits(4);
		exchangeFormat.setMinimumFractionDigits(4);
		exchangeFormat.setGroupingUsed(false);
	}

	/**
	 * Values sent as the INFO_FLAG extra by launchReceiverInfoScreen; REC_BANK is used for the
	 * receiver-bank error codes and REC_INFO for the receiver-info codes.
	 */
	private static final int REC_INFO = 1;
	private static final int REC_BANK = 2;

	private AlertDialog alertDialog;

	/**
	 * RETRY_ACTIVITY is the result code launchEnterCVVScreen sets before finishing;
	 * REVIEW_ACTIVITY is the request code used when opening the review screen after a successful
	 * validation.
	 */
	private static final int RETRY_ACTIVITY = 1002;
	private static final int REVIEW_ACTIVITY = 1001;

	public static boolean debug = false;
	private static ProgressDialog dialog_;
	/**
	 * Created anew by each ediValidated call and read by verifyEdivalidation and every
	 * ediValidate* method; it stays null until ediValidated has run once.
	 */
	private static FieldValidatorHelper fieldValidatorHelper;

	/**
	 * Resets the process-wide default locale to US on every call and returns it, so any formatter
	 * created later with the default locale also uses US rules.
	 */
	public static Locale getLocale(Context context) {
		Locale.setDefault(Locale.US);

		return Locale.getDefault();
	}

	/**
	 * BigDecimal.valueOf goes through the double's shortest decimal text, then rounds to four
	 * places toward positive infinity: 1.23451 gives "1.2346" and -1.23459 gives "-1.2345"; a null
	 * argument fails when it is unboxed.
	 */
	public static String formatDecimal(final Double number) {
		final BigDecimal decimal = BigDecimal.valueOf(number);
		final String result = decimal.setScale(4, java.math.RoundingMode.CEILING).toString();
		return result;
	}

	/**
	 * Expects hours and minutes separated by one colon; any other count of parts throws
	 * IllegalArgumentException, and non-numeric parts throw NumberFormatException from parseInt.
	 */
	public static String convertLondonTimeToLocaltime(final String time) throws Exception {
		final String[] times = time.split(":");
		if (times.length != 2) {
			throw (new IllegalArgumentException("Please send time in aa:mm format"));
		}

		final int hours = Integer.parseInt(times[0]);
		final int mins = Integer.parseInt(times[1]);

		// The calendar starts from the current moment so the result uses today's date; seconds and
		// milliseconds are cleared so only hour and minute count.
		final Date date = new Date();
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, hours);
		cal.set(Calendar.MINUTE, mins);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		final TimeZone tz = TimeZone.getTimeZone("Europe/London");
		// The zone is set after the fields but before getTime, so the fields are resolved as
		// London wall-clock time; e.g. 14:30 while London is at UTC+0, read on a device set to
		// UTC+1, comes out as "03:30 PM".
		cal.setTimeZone(tz);

		// Twelve-hour output in the device's own zone; the AM/PM text follows the default locale.
		final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
		sdf.setTimeZone(TimeZone.getDefault());
		Log.e("tag", "Input Time: " + time);
		Log.e("tag", "output Time: " + sdf.format(cal.getTime()));
		return sdf.format(cal.getTime());
	}

	/**
	 * Reads the whole stream as UTF-8 in 8 KB chunks and closes it in the finally block even if a
	 * read fails; a null stream gives "".
	 */
	public static String convertStreamToString(final InputStream is) {
		String s = "";
		if (is != null) {
			try {
				final Writer writer = new StringWriter();

				final char[] buffer = new char[8192];
				try {
					final Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
					int n;
					while (-1 != (n = reader.read(buffer))) {
						writer.write(buffer, 0, n);
					}
				}
				finally {
					is.close();
				}
				s = writer.toString();
			}
			catch (final IOException e) {
				// on read or close failure the result stays empty
			}
		}
		return s;
	}

	/**
	 * Same as the two-argument form with "" returned for input that cannot be parsed.
	 */
	public static String convertCentsToDollarAmount(final String cents) {
		return convertCentsToDollarAmount(cents, "");
	}

	/**
	 * Parses whole cents, divides exactly by 100 and formats with at least one integer digit and
	 * two decimals: "12345" gives "123.45", "5" gives "0.05", "-250" gives "-2.50"; null,
	 * non-numeric or out-of-int-range text returns defaultValue, since Integer.parseInt reports
	 * all three as NumberFormatException.
	 */
	public static String convertCentsToDollarAmount(final String centAmountStr, final String defaultValue) {
		String s = "";
		try {
			final int cents = Integer.parseInt(centAmountStr);

			final BigDecimal centsAmount = new BigDecimal(cents);

			final BigDecimal divider = new BigDecimal(100);
			final BigDecimal dollarAmount = centsAmount.divide(divider);

			// Division by 100 never leaves more than two decimals, so the pattern only pads and
			// never rounds; the decimal separator follows the default locale.
			final DecimalFormat df = new DecimalFormat("##0.00");

			s = df.format(dollarAmount.doubleValue());
		}
		catch (final NumberFormatException e) {
			s = defaultValue;
		}

		return s;
	}

	/**
	 * Decodes the Base64 text, decodes the bytes as a bitmap, re-encodes it as a PNG and builds a
	 * Drawable from that stream; the input must hold an image that BitmapFactory can decode, since
	 * its result is used without a check.
	 */
	public static Drawable createImage(final String inputString) {
		final byte[] encodedImage = Base64Decoder.decodeLines(inputString);

		final Bitmap bitmapimage = BitmapFactory.decodeByteArray(encodedImage, 0, encodedImage.length);
		final ByteArrayOutputStream os = new ByteArrayOutputStream();

		bitmapimage.compress(Bitmap.CompressFormat.PNG, 100, os);
		return Drawable.createFromStream(new ByteArrayInputStream(os.toByteArray()), "srcName");
	}

	/**
	 * Cuts long text into 4000-character pieces by recursion; pieces of that full size are logged
	 * in one call, and only the last, shorter piece is logged line by line; e.g. 9000 characters
	 * give two 4000-character calls and then the remaining 1000 split at line breaks.
	 */
	public static void printToLog(final String tag, final String logValue) {
		if (logValue.length() > 4000) {
			Log.e(tag, logValue.substring(0, 4000));
			// Continuation pieces are logged with an empty tag, not the caller's tag.
			printToLog("", logValue.substring(4000));

		}
		else {

			final BufferedReader reader = new BufferedReader(new StringReader(logValue));
			String str;
			try {
				while (true) {
					str = reader.readLine();
					if (str == null) {
						break;
					}
					Log.e(tag, str);
				}
			}
			catch (final IOException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Puts a dot before the last two characters: "12345" gives "123.45" and "05" gives ".05"; null
	 * gives "", and a one-character string throws because substring(0, -1) is out of range.
	 */
	public static String addDotToCurrency(final String source) {
		String s = "";
		if (source != null) {
			final int len = source.length();
			s = source.substring(0, len - 2) + "." + source.substring(len - 2);
		}

		return s;
	}

	/**
	 * Path of the most recent screenshot, set by saveBitmap.
	 */
	private static String filePath;

	/**
	 * Convenience wrapper: the left button only closes the dialog, and the right button starts the
	 * given intent, or cancels the dialog when intent is null; in both right-button cases an
	 * invisible activity finishes itself.
	 */
	public static void showInfoDialog(final BaseActivity context, final String buttonLeft, final String buttonRight, final String content, final String title, final Intent intent) {
		showInfoDialogWithCallBack(context, buttonLeft, buttonRight, content, title, new DialogCallBack() {
			@Override
			public void onLeftButtonClicked(final DialogInterface dialog, final int id) {
			}

			@Override
			public void onRightButtonClicked(final DialogInterface dialog, final int id) {

				if (intent != null) {
					context.startActivity(intent);
					if (context.isInvisibleActivity()) {
						context.finish();
					}
				}
				else {
					dialog.cancel();
					if (context.isInvisibleActivity()) {
						context.finish();
					}
				}
			}
		});
	}

	/**
	 * Builds a dialog that back-press cannot dismiss; the negative slot carries buttonRight and
	 * calls onRightButtonClicked while the positive slot carries buttonLeft and calls
	 * onLeftButtonClicked, so label and callback sides match even though the platform slots are
	 * swapped; title must be non-null.
	 */
	public static void showInfoDialogWithCallBack(final BaseActivity context, final String buttonLeft,
			final String buttonRight, final String content, final String title, final DialogCallBack callback) {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(content);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setNegativeButton(buttonRight, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {

				if (callback != null) {
					callback.onRightButtonClicked(dialog, id);
				}

			}
		});
		alertDialogBuilder.setPositiveButton(buttonLeft, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				if (callback != null) {
					callback.onLeftButtonClicked(dialog, id);
				}
			}
		});

		// When the repeat counter kept by counterror has reached the configured value, a Report
		// button is added and the counter goes back to 0, so it appears once per run of repeats;
		// e.g. with a value of 3, the third identical error in a row shows it.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			alertDialogBuilder.setNeutralButton(context.getResString("Report"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int id) {
					takeScreenshot(context);

				}
			});
		}

		// Consumes key code 84 so that key does not reach the dialog; all other keys pass through.
		alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
				if (keyCode == 84) {
					return true;
				}
				else {
					return false;
				}
			}
		});
		final AlertDialog infoDialog = alertDialogBuilder.create();
		// An empty title leaves the dialog without a title bar text.
		if (!title.equals("")) {
			infoDialog.setTitle(title);
		}
		infoDialog.setOwnerActivity(context);
		infoDialog.show();
	}

	/**
	 * Same dialog as showInfoDialogWithCallBack except that Report also finishes the owning
	 * activity after the screenshot is taken.
	 */
	public static void showDialogWithCallBack(final BaseActivity context, final String buttonLeft, final String buttonRight, final String content, final String title,
			final DialogCallBack callback) {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setMessage(content);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setNegativeButton(buttonRight, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {

				if (callback != null) {
					callback.onRightButtonClicked(dialog, id);
				}

			}
		});
		alertDialogBuilder.setPositiveButton(buttonLeft, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				if (callback != null) {
					callback.onLeftButtonClicked(dialog, id);
				}
			}
		});

		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			alertDialogBuilder.setNeutralButton(context.getResString("Report"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int id) {
					takeScreenshot(context);
					context.finish();
				}
			});
		}

		alertDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
				if (keyCode == 84) {
					return true;
				}
				else {
					return false;
				}
			}
		});
		final AlertDialog infoDialog = alertDialogBuilder.create();
		if (!title.equals("")) {
			infoDialog.setTitle(title);
		}
		infoDialog.setOwnerActivity(context);
		infoDialog.show();
	}

	/**
	 * The context must be an Activity; it is cast without a check.
	 */
	public static void takeScreenshot(final Context context) {
		// create bitmap screen capture

		final View v1 = ((Activity) context).getWindow().getDecorView();
		// The decor view's drawing cache holds the rendered window, status bar area included.
		v1.setDrawingCacheEnabled(true);
		v1.buildDrawingCache();
		final Bitmap bitmap = v1.getDrawingCache();
		final Rect rect = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// The top of the visible frame is the status bar height, which is cut off; e.g. on a
		// 1080x1920 display with a top of 72 the saved image is 1080x1848 taken from y=72.
		final int statusBarHeight = rect.top;
		final int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

		final Bitmap b = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, ((Activity) context).getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);

		// The cache is released once the cropped bitmap exists; that bitmap is what gets saved and
		// mailed.
		v1.destroyDrawingCache();

		saveBitmap(b, context);

	}

	/**
	 * Writes the PNG to a fixed name under the external Pictures folder, replacing the previous
	 * screenshot each time; sendMail runs only after the file was written and closed, and any
	 * failure is just logged, so no mail opens.
	 */
	static void saveBitmap(final Bitmap bitmap, final Context context) {
		filePath = Environment.getExternalStorageDirectory() + File.separator + "Pictures/" + "screenshot.png";
		final File imagePath = new File(filePath);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			sendMail(filePath, context);
		}
		catch (final FileNotFoundException e) {
			Log.e("GREC", e.getMessage(), e);
		}
		catch (final IOException e) {
			Log.e("GREC", e.getMessage(), e);
		}

	}

	/**
	 * Builds the report body from localized labels; when signed in, both the user label and the
	 * email label are filled from the stored email and the phone from the second phone entry,
	 * otherwise those fields stay blank; the session id, device name, app version and today's date
	 * are always included.
	 */
	public static void sendMail(final String path, final Context context) {

		String userEmail = "";
		String phoneNumber = "";
		final String sessionID = Session.getInstance().getSessionId();
		String content = "";
		final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
		final Internalizator internalize = Internalizator.getInstance(context);
		final String mydate = sdf.format(Calendar.getInstance().getTime());

		if (Session.getInstance().isLogin()) {
			userEmail = UserInfo.getInstance().getEmail();
			final String userName = UserInfo.getInstance().getEmail();
			phoneNumber = UserInfo.getInstance().getPhoneTwo().getNumberPhone();
			content = internalize.getString("about_feedback_profile_user") + userName + "\n" + internalize.getString("about_feedback_profile_phoneNumber") + phoneNumber + "\n"
					+ internalize.getString("about_feedback_profile_email") + userEmail + "\n" + internalize.getString("about_feedback_session_id") + sessionID + "\n"
					+ internalize.getString("about_feedback_profile_device") + Utils.getDeviceName() + "\n" + internalize.getString("about_feedback_app_version")
					+ ApplicationConfiguration.getWuAppicationVersion(context) + "\n" + internalize.getString("about_feedback_date") + mydate + "\n"
					+ internalize.getString("about_feedback_profile_message");
		}
		else {
			content = internalize.getString("about_feedback_profile_user") + userEmail + "\n" + internalize.getString("about_feedback_profile_phoneNumber") + phoneNumber + "\n"
					+ internalize.getString("about_feedback_profile_email") + userEmail + "\n" + internalize.getString("about_feedback_session_id") + sessionID + "\n"
					+ internalize.getString("about_feedback_profile_device") + Utils.getDeviceName() + "\n" + internalize.getString("about_feedback_app_version")
					+ ApplicationConfiguration.getWuAppicationVersion(context) + "\n" + internalize.getString("about_feedback_date") + mydate + "\n"
					+ internalize.getString("about_feedback_profile_message");
		}

		// Adds the last error code recorded by counterror and its localized text from the
		// ALERTS_LIST group.
		content = content + "\n" + "Error Details" + "\n" + "----------------" + "\n" + "Error code:" + ApplicationConstants.error_code + "\n" + "Error Message:"
				+ internalize.getString(ApplicationConstants.error_code, "ALERTS_LIST");

		System.out.println("error code:" + ApplicationConstants.error_code);

		final Intent emailEditorIntent = new Intent(android.content.Intent.ACTION_SEND);
		// email recipient
		emailEditorIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { internalize.getString("about_feedback_mail_to") });
		// set type of content
		emailEditorIntent.setType("text/html");
		// set message subject
		emailEditorIntent.putExtra(Intent.EXTRA_SUBJECT, internalize.getString("about_feedback_mail_subject"));
		emailEditorIntent.putExtra(Intent.EXTRA_TEXT, content);
		// This second setType replaces the earlier "text/html", so the intent goes out as
		// image/png for the attachment.
		emailEditorIntent.setType("image/png");

		// add the screenshot as an attachment
		final Uri myUri = Uri.parse("file://" + path);
		emailEditorIntent.putExtra(Intent.EXTRA_STREAM, myUri);

		// view mail editor to enter message details
		context.startActivity(Intent.createChooser(emailEditorIntent, "E-mail"));
	}

	/**
	 * Joins the build manufacturer and model with one space.
	 */
	public static String getDeviceName() {
		final String manufacturer = Build.MANUFACTURER;
		final String model = Build.MODEL;
		return manufacturer + " " + model;
	}

	/**
	 * Creates an Initializer for the activity and hands it the callback; the object is not kept
	 * here, so results come only through the callback.
	 */
	public static void initApplication(final BaseActivity c, final Callback<Void> callback) {
		new Initializer(c, callback);
	}

	public static HttpClient prepareHttpClient(final Context ctx, final String urlString, final HttpParams httpParameters) throws MalformedURLException {
		HttpClient httpClient;
		// Non-https URLs get a plain client built from the given parameters; https URLs get a
		// client whose connection manager has its own scheme registry.
		if (URLUtil.isHttpsUrl(urlString)) {
			final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
			final boolean defaultSSLBypass = ApplicationConfiguration.isSSLBypass(ctx);
			final boolean isSSLBypass = settings.getBoolean("bypass_ssl", defaultSSLBypass);
			if (isSSLBypass) {
				final SchemeRegistry registry = new SchemeRegistry();
				final org.apache.http.conn.ssl.SSLSocketFactory socketFactory = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();
				int port = new URL(urlString).getPort();
				Log.i("PORT", port + "");
				if (-1 == port) {
					port = 443;
				}
				registry.register(new Scheme("https", socketFactory, port));
				final SingleClientConnManager mgr = new SingleClientConnManager(httpParameters, registry);
				httpClient = new DefaultHttpClient(mgr, httpParameters);
			}
			else {

				// The registry maps http to port 80 and https to port 443 with a socket factory
				// backed by the keystore bundled in the app's raw resources; one
				// SingleClientConnManager means one connection at a time per client.
				final SchemeRegistry schemeRegistry = new SchemeRegistry();
				schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
				schemeRegistry.register(new Scheme("https", createSocketFactory(ctx), 443));
				final SingleClientConnManager mgr = new SingleClientConnManager(httpParameters, schemeRegistry);
				httpClient = new DefaultHttpClient(mgr, httpParameters);

			}
		}
		else {

			httpClient = new DefaultHttpClient(httpParameters);
		}
		return httpClient;
	}

	/**
	 * Clears the shared ReceiverAndBillersList first, so after the call it holds only the contacts
	 * read here, the same ones as the returned list.
	 */
	public static ArrayList<Receiver> getDeviceContacts(final BaseActivity context) {
		ReceiverAndBillersList.getInstance().clear();
		final ArrayList<Receiver> androidContacts = new ArrayList<Receiver>();
		final String[] projection = new String[] { Contacts.People._ID, Contacts.People.NAME,
		Contacts.People.NUMBER, };

		final Uri contacts = Contacts.People.CONTENT_URI;

		// Uses the legacy People table sorted by name; managedQuery ties the cursor to the
		// activity's lifecycle, so it is not closed here.
		final Cursor managedCursor = context.managedQuery(contacts, projection, null, null, Contacts.People.NAME + " ASC");

		if (managedCursor.moveToFirst()) {

			final int nameColumn = managedCursor.getColumnIndex(Contacts.People.NAME);
			final int phoneColumn = managedCursor.getColumnIndex(Contacts.People.NUMBER);

			do {
				String name = managedCursor.getString(nameColumn);
				// Contacts with a null or blank name are skipped.
				if (name != null && name.trim().length() > 0) {
					// The first space-separated word becomes the first name and the remaining
					// words are joined without spaces into the last name; e.g. "A B C" gives first
					// "A" and last "BC".
					final String[] separetedNames = name.split(" ");
					final String firstName = separetedNames[0];
					String lastName = "";
					for (int i = 1; i < separetedNames.length; i++) {
						lastName += separetedNames[i];
					}
					final String phoneNumber = managedCursor.getString(phoneColumn);

					final Receiver person = new Receiver(firstName, lastName, new Address(), phoneNumber, "", "", "");
					person.setMobilePhone(phoneNumber);
					// Contacts from the device are tagged with type "D", and the number is stored
					// both as the constructor phone and as the mobile phone.
					person.setType("D");
					androidContacts.add(person);
					ReceiverAndBillersList.getInstance().add(person);
				}
			}
			while (managedCursor.moveToNext());
		}

		return androidContacts;
	}

	/**
	 * Loads a BKS keystore from the raw resource with the password from string resources, closing
	 * the stream even when loading fails; any failure becomes a RuntimeException, so callers have
	 * no checked exception to handle.
	 */
	public static org.apache.http.conn.ssl.SSLSocketFactory createSocketFactory(final Context context) {
		try {
			final KeyStore ks = KeyStore.getInstance("BKS");
			final InputStream is = context.getResources().openRawResource(R.raw.wucert);
			try {
				ks.load(is, context.getString(R.string.keystore_password).toCharArray());
			}
			finally {
				is.close();
			}

			return new MultiKeystoreSSLSocketFactory(ks);
		}
		catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * True for null, "" and whitespace-only text such as "   ".
	 */
	public static boolean isEmpty(final String str) {
		return str == null || str.trim().equals("");
	}

	/**
	 * A null field counts as empty; otherwise its current text is checked.
	 */
	public static boolean isEmpty(final EditText field) {
		boolean empty = true;
		if (field != null) {
			final String value = field.getText().toString();
			empty = isEmpty(value);
		}

		return empty;
	}

	/**
	 * Same rule as the EditText overload, for the custom field type.
	 */
	public static boolean isEmpty(final EditTextCrossSign field) {
		boolean empty = true;
		if (field != null) {
			final String value = field.getText().toString();
			empty = isEmpty(value);
		}

		return empty;
	}

	/**
	 * Only the manager from the last startLocationListeners call is held; stopLocationListeners
	 * removes a listener from it and then clears this field.
	 */
	private static LocationManager lm;

	/**
	 * GPS updates are registered only when enabled in configuration, network updates only when
	 * enabled and not on an emulator, and passive updates in every case; all three use the same
	 * configured time and distance intervals and the same listener.
	 */
	public static void startLocationListeners(final Activity ctx, final LocationListener listener) {
		lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		final long updateInterval = ApplicationConfiguration.getLocationUpdateTimeInterval(ctx);
		final long distanceInterval = ApplicationConfiguration.getLocationUpdateDistanceInterval(ctx);
		final boolean gps = ApplicationConfiguration.isGPSLocationUpdateEnabled(ctx);

		if (gps) {

			lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, updateInterval, distanceInterval, listener);
		}
		final boolean network = ApplicationConfiguration.isNetworkLocationUpdateEnabled(ctx);
		if (network && !ApplicationConfiguration.isEmulator()) {
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, updateInterval, distanceInterval, listener);
		}
		lm.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, updateInterval, distanceInterval, listener);
	}

	/**
	 * A no-op when no manager is held, i.e. before the first start or after a previous stop.
	 */
	public static void stopLocationListeners(final Activity ctx, final LocationListener listener) {
		if (lm != null) {
			lm.removeUpdates(listener);
		}
		lm = null;
	}

	/**
	 * Starts the search from the activity's userLocation, so that fix is kept unless a provider
	 * offers a better one.
	 */
	public static Location getLastKnownLocation(final boolean restrictCached, final BaseActivity ctx) {
		final Location baseLocation = ctx.userLocation;
		final Location cs = Utils.getLastKnownLocation(restrictCached, ctx, baseLocation);
		return cs;

	}

	/**
	 * Finds last reported location
	 *
	 * @param restrictCached
	 * @param ctx
	 * */
	public static Location getLastKnownLocation(final boolean restrictCached, final FindAgentCurrentLocation ctx) {
		// Same as the BaseActivity overload, reading userLocation from the find-agent screen
		// instead.
		final Location baseLocation = ctx.userLocation;
		final Location cs = Utils.getLastKnownLocation(restrictCached, ctx, baseLocation);
		return cs;

	}

	/**
	 * @param restrictCached
	 * @param ctx
	 * @param baseLocation
	 * @return the best known location, or null if none is available
	 */
	public static Location getLastKnownLocation(final boolean restrictCached, final Activity ctx, final Location baseLocation) {
		// Starting from baseLocation means a null base is replaced by the first non-null provider
		// fix, since isBetterLocation treats a missing current fix as worse.
		Location result = baseLocation;

		final LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			// Only enabled providers are asked; each last-known fix is compared against the best
			// so far, so the outcome can depend on provider order when two fixes tie.
			final List<String> providers = locationManager.getProviders(true);

			for (final String p : providers) {

				final Location possibleMatch = locationManager.getLastKnownLocation(p);

				if (isBetterLocation(possibleMatch, result, ctx)) {
					result = possibleMatch;
				}
			}

		}
		// drop a location older than the cache interval when restricted
		if (result != null && restrictCached) {
			// With restrictCached, a fix older than the cache interval is discarded; e.g. with a
			// 120000 ms interval a fix from three minutes ago yields null.
			final Date now = new Date();
			final long cacheInterval = ApplicationConfiguration.getLocationUpdateCacheInterval(ctx);
			if (result.getTime() < (now.getTime() - cacheInterval)) {
				result = null;
			}
		}

		return result;
	}

	/**
	 * Determines whether one Location reading is better than the current Location fix
	 *
	 * @param location The new Location that you want to evaluate
	 * @param currentBestLocation The current Location fix, to which you want to compare the new one
	 * @return true if the new location should replace the current one
	 */
	public static boolean isBetterLocation(final Location location, final Location currentBestLocation, final Activity ctx) {
		// The cache-refresh interval is both the freshness window and the limit for a
		// significantly newer or older fix.
		boolean z;
		// The current fix is checked before the candidate, so with both null the answer is true
		// and the result simply stays null.
		if (currentBestLocation == null) {
			// A new location is always better than no location
			z = true;
		}
		else if (location == null) {
			z = false;
		}
		else {

			// Check whether the new location fix is newer or older
			final long timeDelta = location.getTime() - currentBestLocation.getTime();
			// E.g. with a 60000 ms interval, a candidate 90 s newer wins outright, one 90 s older
			// loses outright, and anything within 60 s either way falls to the accuracy rules
			// below.
			final long cacheRefreshInterval = ApplicationConfiguration.getLocationUpdateCacheInterval(ctx);

			final boolean isSignificantlyNewer = timeDelta > cacheRefreshInterval;
			final boolean isSignificantlyOlder = timeDelta < -cacheRefreshInterval;
			final boolean isNewer = timeDelta > 0;

			if (isSignificantlyNewer) {
				// If the new location is newer by more than the cache interval, use it
				z = true;
			}
			else if (isSignificantlyOlder) {
				// If the new location is older by more than the cache interval, it must be worse
				z = false;
			}
			else {

				// Check whether the new location fix is more or less accurate
				final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
				// Accuracy is a radius in meters, so a larger value is worse; the difference is
				// truncated to an int, and more than 200 counts as significantly worse.
				final boolean isLessAccurate = accuracyDelta > 0;
				final boolean isMoreAccurate = accuracyDelta < 0;
				final boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				final boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

				// Determine location quality using a combination of timeliness and accuracy
				if (isMoreAccurate) {
					z = true;
				}
				else if (isNewer && !isLessAccurate) {
					z = true;
				}
				else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
					z = true;
				}
				else {
					z = false;
				}
			}

		}
		return z;

	}

	/** Checks whether two providers are the same */
	private static boolean isSameProvider(final String provider1, final String provider2) {
		// Null-safe comparison: two null providers count as the same, and a null against a
		// non-null does not.
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/**
	 * True only when an active network exists and reports itself connected; it says nothing about
	 * whether a given server can be reached.
	 */
	public static boolean isInternetEnabled(final Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Null-safe trim; null comes back as null.
	 */
	public static String trim(final String str) {
		String result = str;
		if (str != null) {
			result = str.trim();
		}
		return result;
	}

	// removes web urls and ip addresses from strings, but does not catch urls without a scheme (for example www.example.com)
	public static String deleteUrls(final String message) {
		// Splits on single spaces and rebuilds from the words that are kept, each followed by one
		// space, so the result has a trailing space and consecutive spaces survive as empty words;
		// a null message throws.
		final String[] words = message.split(" ");
		final StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < words.length; i++) {
			if (!(words[i].startsWith("http://") || words[i].startsWith("https://") || words[i].endsWith("moneytransfer.example") || (words[i].indexOf("moneytransfer.example") != -1) || Pattern
					.matches(
							"([A-Za-z0-9.:/])*([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
									+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])([A-Za-z0-9.:%/])*", words[i]))) {

				strBuilder.append(words[i]);
				strBuilder.append(" ");
			}
		}
		return strBuilder.toString();
	}

	/**
	 * Makes a blocking network request, so it must run off the main thread; it sends a GET to the
	 * configured lookup URL, reads only the first response line as JSON, stores the "ip" value in
	 * ApplicationConstants and returns its zero-padded twelve-digit form.
	 */
	public static String getLocalIpAddress() {

		String returnip;
		try {

			final HttpGet httpGet = new HttpGet(ApplicationConfiguration.getIpLookupUrl());
			final HttpParams httpParameters = new BasicHttpParams();
			// Waits up to 5 s to connect and up to 15 s for data.
			final int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			final int timeoutSocket = 15000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			final DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			final HttpResponse response = httpClient.execute(httpGet);

			final BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			final String json = reader.readLine();
			final JSONObject jsonObject = new JSONObject(json);
			final String ipAddress = jsonObject.getString("ip");
			ApplicationConstants.iP_ADDRESS = ipAddress;
			returnip = formatLocalIpAddress(ipAddress);
		}
		catch (final Exception e) {
			// retry once before falling back to a placeholder address

			try {
				final HttpGet httpGet = new HttpGet(ApplicationConfiguration.getIpLookupUrl());
				final HttpParams httpParameters = new BasicHttpParams();
				final int timeoutConnection = 5000;
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				final int timeoutSocket = 15000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
				final DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
				final HttpResponse response = httpClient.execute(httpGet);

				final BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
				final String json = reader.readLine();
				final JSONObject jsonObject = new JSONObject(json);
				final String ipAddress = jsonObject.getString("ip");
				ApplicationConstants.iP_ADDRESS = ipAddress;
				returnip = formatLocalIpAddress(ipAddress);
			}
			catch (final Exception e1) {
				ApplicationConstants.iP_ADDRESS = "0.0.0.0";
				returnip = "000000000000";
			}

		}

		return returnip;

	}

	static String formatLocalIpAddress(final String ip) {
		String format_ip = "";
		final String[] tokens = ip.split("\\.");
		for (final String str : tokens) {
			final StringBuilder sb = new StringBuilder();
			if (str.length() < 3) {
				for (int toprepend = 3 - str.length(); toprepend > 0; toprepend--) {
					sb.append('0');
				}
				sb.append(str);
				format_ip += sb.toString();
			}
			else
				format_ip += str;
		}
		System.out.println("format_ip:" + format_ip);
		return format_ip;

	}

	/**
	 * Device-print string filled by setIoblackbox and returned by getIovationString; it is null
	 * until setIoblackbox has completed once.
	 */
	public static String ioblackbox;

	public static String getIovationString() {

		return ioblackbox;
	}

	/**
	 * Asks the device-print library for a string for this activity; an Exception stores a fixed
	 * placeholder, while an Error leaves the field at whatever it held before, null on first use.
	 */
	public static void setIoblackbox(final BaseActivity context) throws java.lang.reflect.InvocationTargetException {
		try {

			ioblackbox = DevicePrint.ioBegin(context);
			Log.v("", "ioblackbox = " + ioblackbox);
		}
		catch (final Exception e) {
			// fall back to a placeholder when the device print is unavailable
			ioblackbox = "DEVICE DATA NOT AVAILABLE";
			Log.e("", e.toString());
		}
		catch (final java.lang.Error e) {
			// this catches serious errors in the SDK, so it either runs correctly
			// or not at all
		}
	}

	/**
	 * True when the application state store's current context is either "SendMoney" or
	 * "SendMoneyRepeat"; this and the checks below need that context to be non-null.
	 */
	public static boolean isSendMoney() {
		if (ApplicationStateStore.getInstance().currentContext().equals("SendMoney")
				|| ApplicationStateStore.getInstance().currentContext().equals("SendMoneyRepeat"))
			return true;
		else
			return false;
	}

	/**
	 * Matches the context named "Help".
	 */
	public static boolean isAboutUs() {
		if (ApplicationStateStore.getInstance().currentContext().equals("Help"))
			return true;
		else
			return false;

	}

	/**
	 * Matches the "MyAccount" context only.
	 */
	public static boolean isMyAccount() {
		if (ApplicationStateStore.getInstance().currentContext().equals("MyAccount"))
			return true;
		else
			return false;
	}

	/**
	 * Matches the "PayAtAgent" context.
	 */
	public static boolean isPayAtLocation() {
		if (ApplicationStateStore.getInstance().currentContext().equals("PayAtAgent"))
			return true;
		else
			return false;
	}

	/**
	 * Matches the "BillPay" context.
	 */
	public static boolean isBillPay() {
		if (ApplicationStateStore.getInstance().currentContext().equals("BillPay"))
			return true;
		else
			return false;
	}

	/**
	 * Returns 0 for null or unparsable text such as "12a" or values beyond int range, logging a
	 * warning for the parse failure.
	 */
	public static int convertStringToInt(final String source) {
		int result = 0;
		if (source != null) {
			try {
				result = Integer.parseInt(source);
			}
			catch (final NumberFormatException e) {
				Log.w("PaymentDetails", "May be error: Can't convert string to int (NumberFormat)");
			}
			catch (final NullPointerException e) {
				Log.w("PaymentDetails", "May be error: Can't convert string to int (Nullpointer)");
			}
		}
		else
			result = 0;

		return result;
	}

	/**
	 * Maps ACH, WUPAY and CreditCard, in any letter case, to localized labels from LABELS_LIST and
	 * returns any other type unchanged; a null type throws inside the try, so the result is "".
	 */
	public static String convertPaymentTypeToDisplayTitle(final String paymentType, final Context context) {
		String DisplayPaymentType = "";
		try {
			if (paymentType.equalsIgnoreCase("ACH"))
				DisplayPaymentType = Internalizator.getInstance(context).getString("SendMoney_paymentOptions2", "LABELS_LIST");
			else if (paymentType.equalsIgnoreCase("WUPAY"))
				DisplayPaymentType = Internalizator.getInstance(context).getString("SendMoney_paymentOptions3", "LABELS_LIST");
			else if (paymentType.equalsIgnoreCase("CreditCard"))
				DisplayPaymentType = Internalizator.getInstance(context).getString("SendMoney_paymentOptions1", "LABELS_LIST");
			else
				DisplayPaymentType = paymentType;
		}
		catch (final Exception e) {
			Log.e("", e.toString());
		}
		return DisplayPaymentType;
	}

	/**
	 * Returns null instead of throwing for null, blank or non-numeric input.
	 */
	public static Double getDouble(final String strVal) {
		Double doubleVal = null;
		try {
			doubleVal = Double.parseDouble(strVal);
		}
		catch (final Exception ex) {
			// Do nothing.
		}
		return doubleVal;
	}

	/**
	 * setFlags replaces every flag already on the intent with just these two.
	 */
	public static void setIntentClearTop(final Intent i) {
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/**
	 * Styles the checkbox as a switch in its "on" look with the given text; the right padding
	 * pushes the text toward the left, and the checked state is left as it is.
	 */
	public static void checkBoxOnClick(final CheckBox view, final String text) {

		view.setText(text);
		view.setPadding(0, 0, 10, 0);
		view.setBackgroundResource(R.drawable.switch_yes);
	}

	/**
	 * The "off" look: left padding of 15 shifts the text right; checked state is untouched.
	 */
	public static void checkBoxOffClick(final CheckBox view, final String text) {
		view.setText(text);
		view.setPadding(15, 0, 0, 0);
		view.setBackgroundResource(R.drawable.switch_no);

	}

	/**
	 * Same look as checkBoxOnClick but with the standard "on" string, and it also marks the box
	 * checked.
	 */
	public static void checkBoxON(final CheckBox view) {
		view.setText(view.getContext().getResources().getString(R.string.check_box_text_on));
		view.setPadding(0, 0, 10, 0);
		view.setBackgroundResource(R.drawable.switch_yes);
		view.setChecked(true);
	}

	/**
	 * Same look as checkBoxOffClick with the standard "off" string, and it also unchecks the box.
	 */
	public static void checkBoxOFF(final CheckBox view) {
		view.setText(view.getContext().getResources().getString(R.string.check_box_text_off));
		view.setPadding(15, 0, 0, 0);
		view.setBackgroundResource(R.drawable.switch_no);
		view.setChecked(false);
	}

	/**
	 * Case-insensitive prefix test on three product-name prefixes: "billpay01" and "ccq-x" are
	 * true; null or blank names are false; the upper-casing uses the default locale.
	 */
	public static boolean isTransactiontypeBillPay(final String productName) {
		return !isEmpty(productName) && (productName.toUpperCase().startsWith("CCQ") || productName.toUpperCase().startsWith("QQC") || productName.toUpperCase().startsWith("BILL"));
	}

	/**
	 * Only a ten-character string is split 3-3-4 with dashes, e.g. "5551234567" gives
	 * "555-123-4567"; any other length is returned unchanged.
	 */
	public static String formatPhoneNumber(String number) {
		if (number.length() == 10) {
			final String part1 = number.substring(0, 3);
			final String part2 = number.substring(3, 6);
			final String part3 = number.substring(6, 10);
			number = part1 + "-" + part2 + "-" + part3;
		}
		return number;
	}

	/**
	 * Expects month and day as "MM-dd", prefixes the current year, and returns the English full
	 * month name, unpadded day and that year, e.g. "MMMM d, yyyy".
	 */
	public static String formatTransferDate(String date) {
		final Calendar now = Calendar.getInstance();
		date = now.get(Calendar.YEAR) + "-" + date;

		System.out.println("date:" + date);
		final SimpleDateFormat inputDf = new SimpleDateFormat("yyyy-MM-dd");
		final SimpleDateFormat outputDf = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
		Date mydate = null;
		try {
			mydate = inputDf.parse(date);
		}
		catch (final ParseException e) {
			e.printStackTrace();
		}
		System.out.println(mydate);
		outputDf.format(mydate);
		return outputDf.format(mydate).toString();
	}

	/**
	 * Inserts a colon after the first two characters, then turns A into "am" when present,
	 * otherwise P into "pm": "0930A" gives "09:30am" and "1115P" gives "11:15pm"; input shorter
	 * than two characters throws.
	 */
	public static String formatTransferTime(String date) {
		String l_date;
		l_date = new StringBuffer(date).insert(2, ":").toString();
		if (l_date.contains("A"))
			l_date = l_date.replaceAll("A", "am");
		else
			l_date = l_date.replaceAll("P", "pm");
		return l_date;
	}

	/**
	 * Reads "MMddyyyy" and writes the English "MMMM d, yyyy" form; null or blank input returns "".
	 */
	public static String formatAvailableDate(final String date) {
		if (isEmpty(date)) {
			return "";
		}

		final SimpleDateFormat inputDf = new SimpleDateFormat("MMddyyyy");
		final SimpleDateFormat outputDf = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH);
		Date mydate = null;
		try {
			mydate = inputDf.parse(date);
		}
		catch (final ParseException e) {
			e.printStackTrace();
		}
		System.out.println(mydate);
		outputDf.format(mydate);
		return outputDf.format(mydate).toString();
	}

	/**
	 * Reads "yyyyMMdd" and writes the English weekday, a comma with no space, then the month name
	 * and day; null or blank input returns "".
	 */
	public static String formatSDCDate(final String date) {
		if (isEmpty(date)) {
			return "";
		}

		final SimpleDateFormat inputDf = new SimpleDateFormat("yyyyMMdd");
		final SimpleDateFormat outputDf = new SimpleDateFormat("EEEE,MMMM d", Locale.ENGLISH);
		Date mydate = null;
		try {
			mydate = inputDf.parse(date);
		}
		catch (final ParseException e) {
			e.printStackTrace();
		}
		System.out.println(mydate);
		outputDf.format(mydate);
		return outputDf.format(mydate).toString();
	}

	/**
	 * Reads hours and minutes as UTC and writes them in the device's default zone; "kk" counts
	 * hours 1 to 24, so on a UTC+1 device "23:30" comes out as "24:30" rather than "00:30".
	 */
	public static String formatTime(final String time) {
		if (isEmpty(time)) {
			return "";
		}

		final SimpleDateFormat inputDf = new SimpleDateFormat("kk:mm");
		inputDf.setTimeZone(TimeZone.getTimeZone("UTC"));
		final SimpleDateFormat outputDf = new SimpleDateFormat("kk:mm");

		Date mydate = null;

		try {
			mydate = inputDf.parse(time);

		}
		catch (final ParseException e) {

			e.printStackTrace();
		}
		System.out.println(mydate);
		outputDf.format(mydate);
		return outputDf.format(mydate).toString();

	}

	/**
	 * The throwable must be a ReplyException; it is cast without a check. A repeat of the stored
	 * code increments the count, while a new code replaces the stored one and restarts the count
	 * at 1; the dialogs reset it to 0 when they show Report.
	 */
	public static void counterror(final Throwable t) {
		if (ApplicationConstants.error_code.equalsIgnoreCase(((ReplyException) t).getError().code)) {

			ApplicationConstants.error_count++;

		}
		else {

			ApplicationConstants.error_code = ((ReplyException) t).getError().code;
			ApplicationConstants.error_count = 1;
		}
	}

	/**
	 * Swaps each URLSpan for a URLSpanNoUnderline over the same range and URL; the spannable is
	 * changed in place and returned, and the new spans are set with flags 0.
	 */
	public static Spannable removeUnderlines(final Spannable p_Text) {
		final URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

		for (final URLSpan span : spans) {
			final int start = p_Text.getSpanStart(span);
			final int end = p_Text.getSpanEnd(span);
			p_Text.removeSpan(span);
			final URLSpan plainSpan = new URLSpanNoUnderline(span.getURL());
			p_Text.setSpan(plainSpan, start, end, 0);
		}
		return p_Text;
	}

	void SendEmail(final Context context) {
	}

	/**
	 * The context must be a BaseActivity; sendMoneyValidate runs inside a BusinessLogicTask, and
	 * its outcome goes to SendMoneyValidationCallBack.
	 */
	public static void initSendMoneyValidation(final Context context) {
		new BusinessLogicTask<Void>((BaseActivity) context, new SendMoneyValidationCallBack(context)) {
			@Override
			protected Void execute(final RequestService service) throws Throwable {

				service.sendMoneyValidate();
				return null;
			}
		}.execute();
	}

	/**
	 * Holds the last retry dialog shown by showPaymentRetryDialog.
	 */
	private static AlertDialog paymentRetryAlertDialog;

	/**
	 * Works in two steps keyed on the server error code: the first chain picks the title and
	 * button text, and the click handler's chain picks where to go. A code can have a title but no
	 * route (C2014 only closes the dialog) or a route but only the generic title (C2369 and the
	 * sender and receiver codes).
	 */
	private static void showPaymentRetryDialog(final ErrorReply errorReply, final BaseActivity context) {
		final AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(context);
		String title;
		String buttonstr;

		final String code = errorReply.code;
		if (code.equalsIgnoreCase("C2010")) {
			title = context.getResString("Alert_Title_Bank_Decline");

			buttonstr = context.getResString("Alert_Button_Update_amount");
		}
		else if (code.equalsIgnoreCase("C2011")) {
			title = context.getResString("Alert_Title_Bank_Decline");

			buttonstr = context.getResString("Alert_Button_Change_payment_method");
		}

		else if (code.equalsIgnoreCase("C2013")) {
			title = context.getResString("Alert_Title_Check_your_address");

			buttonstr = context.getResString("ok");
		}

		else if (code.equalsIgnoreCase("C2016")) {
			title = context.getResString("Alert_Title_Bank_Decline");
			buttonstr = context.getResString("Alert_Button_Try_again");
		}

		else if (code.equalsIgnoreCase("C2017")) {
			title = context.getResString("Alert_Title_Check_Expiration_Date");
			buttonstr = context.getResString("Alert_Button_Change");
		}

		else if (code.equalsIgnoreCase("C1260")) {
			title = context.getResString("Alert_Title_Bank_Decline");

			buttonstr = context.getResString("Alert_Button_Try_again");
		}

		else if (code.equalsIgnoreCase("C1282")) {
			title = context.getResString("Alert_Title_Bank_Decline");
			buttonstr = context.getResString("Alert_Button_Try_again");
		}
		else if (code.equalsIgnoreCase("C1292")) {
			title = context.getResString("Alert_Title_Bank_Decline");
			buttonstr = context.getResString("Alert_Button_Try_again");
		}

		else if (code.equalsIgnoreCase("C1969")) {
			title = context.getResString("Alert_Title_Bank_Decline");
			buttonstr = context.getResString("Alert_Button_Try_again");
		}
		else if (code.equalsIgnoreCase("C2038")) {
			title = context.getResString("Alert_Title_Bank_Decline");
			buttonstr = context.getResString("Alert_Button_Try_again");
		}
		else if (code.equalsIgnoreCase("C2014")) {
			title = context.getResString("Alert_Title_Try_again_later");
			buttonstr = context.getResString("ok");
		}
		else if (code.equalsIgnoreCase("C2015")) {
			title = context.getResString("Alert_Title_Bank_Decline");
			buttonstr = context.getResString("Alert_Button_Try_again");
		}

		else if (code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902") || code.equalsIgnoreCase("C1856") || code.equalsIgnoreCase("C1857")
				|| code.equalsIgnoreCase("C1858") || code.equalsIgnoreCase("C1859") || code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898")
				|| code.equalsIgnoreCase("C1865") || code.equalsIgnoreCase("C1889")) {
			title = context.getResString("Alert_Title_Error");
			buttonstr = context.getResString("ok");
		}
		else if (code.equalsIgnoreCase("C1948")) {
			title = context.getResString("Alert_Title_Error");
			buttonstr = context.getResString("ok");
		}
		else if (code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2039")) {
			title = context.getResString("Alert_Title_Error");
			buttonstr = context.getResString("ok");
		}
		else if (code.equalsIgnoreCase("C1706")) {
			title = context.getResString("Alert_Title_Error");
			buttonstr = context.getResString("ok");
		}
		else if (code.equalsIgnoreCase("C1771")) {
			title = context.getResString("Alert_Title_Error");
			buttonstr = context.getResString("ok");
		}
		else if (code.equalsIgnoreCase("C8160")) {
			title = context.getResString("Alert_Title_Error");
			buttonstr = context.getResString("ok");
		}
		else {
			// No matches found generic message
			title = context.getResString("Alert_Title_Error");
			buttonstr = context.getResString("ok");
		}

		currentLocationDialog.setTitle(title);
		// The message is the localized error text with the raw code in parentheses after it;
		// back-press cannot dismiss the dialog.
		currentLocationDialog.setMessage(context.getErrorString(errorReply.code) + "(" + errorReply.code + ")").setCancelable(false)
				.setPositiveButton(buttonstr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int id) {

						// The dialog is closed before navigating, because most routes then finish
						// the current activity.
						dialog.cancel();

						final String code = errorReply.code;
						if (code.equalsIgnoreCase("C2010")) {
							launchSendMoneyTransactionDetailsInEditMode(context);
						}
						else if (code.equalsIgnoreCase("C2011") || code.equalsIgnoreCase("C1706")) {
							launchSendMoneyPaymentInfoScreen(context);
						}
						else if (code.equalsIgnoreCase("C2013") || code.equalsIgnoreCase("C2016") || code.equalsIgnoreCase("C2017")
								|| code.equalsIgnoreCase("C1260") || code.equalsIgnoreCase("C1282") || code.equalsIgnoreCase("C1292") || code.equalsIgnoreCase("C1969")) {
							launchSendMoneyPaymentInfoScreenInEditMode(context);
						}
						else if (code.equalsIgnoreCase("C2038") || code.equalsIgnoreCase("C2015")) {
							launchEnterCVVScreen(context);
						}
						else if (code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902") || code.equalsIgnoreCase("C1856") || code.equalsIgnoreCase("C1857")
								|| code.equalsIgnoreCase("C1858") || code.equalsIgnoreCase("C1859") || code.equalsIgnoreCase("C1897") || code.equalsIgnoreCase("C1898")
								|| code.equalsIgnoreCase("C1865") || code.equalsIgnoreCase("C1889")) {
							launchComplianceInfoScreen(context);
						}
						else if (code.equalsIgnoreCase("C1948")) {
							launchIIndLevelComplianceInfoScreen(context);
						}
						else if (code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2039")) {
							launchReceiverInfoScreen(REC_BANK, context);
						}
						else if (code.equalsIgnoreCase("C2369") || code.equalsIgnoreCase("C8160")) {
							launchReceiverInfoScreen(REC_INFO, context);
						}
						else if (code.equalsIgnoreCase("C1771")) {
							launchPromoScreen(context);
						}
						else if (code.equalsIgnoreCase("C1886") || code.equalsIgnoreCase("C1905") || code.equalsIgnoreCase("C1883") || code.equalsIgnoreCase("C1884")
								|| code.equalsIgnoreCase("C1891") || code.equalsIgnoreCase("C0552") || code.equalsIgnoreCase("C0507") || code.equalsIgnoreCase("C0509")
								|| code.equalsIgnoreCase("C1903") || code.equalsIgnoreCase("C8395")) {
							launchSenderScreen(code, context);
						}
						else if (code.equalsIgnoreCase("C1866") || code.equalsIgnoreCase("C1869") || code.equalsIgnoreCase("C1905") || code.equalsIgnoreCase("C1864")
								|| code.equalsIgnoreCase("C1874") || code.equalsIgnoreCase("C0511") || code.equalsIgnoreCase("C0512") || code.equalsIgnoreCase("C0513")
								|| code.equalsIgnoreCase("C0514")) {
							launchReceiverScreen(context);
						}
					}
				});

		// Same Report rule as the info dialogs: shown once when the repeat count reaches the
		// configured value, and the count goes back to 0.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;

			currentLocationDialog.setNeutralButton(context.getResString("Report"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int id) {

					takeScreenshot(context);

				}
			});

		}
		paymentRetryAlertDialog = currentLocationDialog.create();
		paymentRetryAlertDialog.show();
	}

	/**
	 * Opens the receiver editor in edit-transaction mode with the given INFO_FLAG, clears
	 * activities above it, and finishes the current one.
	 */
	private static void launchReceiverInfoScreen(final int flag, final BaseActivity context) {
		final Intent intent = new Intent(context, AddEditReceiverActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.putExtra("INFO_FLAG", flag);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		context.finish();
	}

	/**
	 * Same as launchReceiverInfoScreen without an INFO_FLAG extra.
	 */
	private static void launchReceiverScreen( final BaseActivity context) {
		final Intent intent = new Intent(context, AddEditReceiverActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		context.finish();
	}

	/**
	 * Marks the sender fields that the code points at as invalid in ApplicationConstants before
	 * opening the interstitial screen; C1891 clears both phone flags and C8395 clears city, zip
	 * and state together.
	 */
	private static void launchSenderScreen(final String code, final BaseActivity context) {
		if (code.equalsIgnoreCase("C1886") || code.equalsIgnoreCase("C0507")) {
			ApplicationConstants.isEdiValidFName = false;
		}

		if (code.equalsIgnoreCase("C1905") || code.equalsIgnoreCase("C0509")) {
			ApplicationConstants.isEdiValidLName = false;
		}

		if (code.equalsIgnoreCase("C1883") || code.equalsIgnoreCase("C0552")) {
			ApplicationConstants.isEdiValidAddress = false;
		}

		if (code.equalsIgnoreCase("C1884")) {
			ApplicationConstants.isEdiValidCity = false;
		}

		if (code.equalsIgnoreCase("C1891")) {
			ApplicationConstants.isEdiValidPhone = false;
			ApplicationConstants.isEdiValidPrimaryPhone = false;
		}
		if (code.equalsIgnoreCase("C1903")) {
			ApplicationConstants.isEdiValidZip = false;
		}
		if (code.equalsIgnoreCase("C8395")) {
			ApplicationConstants.isEdiValidCity = false;
			ApplicationConstants.isEdiValidZip = false;
			ApplicationConstants.isEdiValidState = false;
		}

		final Intent intent = new Intent(context, EDIinterstitialScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		context.finish();

	}

	/**
	 * Passes the current promotion code along so the promo screen can show it; the current
	 * activity stays open.
	 */
	private static void launchPromoScreen(final BaseActivity context) {

		final Intent promoIntent = new Intent(context, EnterPromoCodeActivity.class);
		promoIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
		context.startActivity(promoIntent);
	}

	/**
	 * Opens the identification screen without finishing the current activity.
	 */
	private static void launchComplianceInfoScreen(final BaseActivity context) {
		final Intent identifyQuestionIntent = new Intent(context, IdentificationInfoActivity.class);
		context.startActivity(identifyQuestionIntent);
	}

	/**
	 * Opens the second-level identification screen; the current activity stays open.
	 */
	private static void launchIIndLevelComplianceInfoScreen(final BaseActivity context) {
		final Intent identifyQuestionIntent = new Intent(context, IILevelIdentificationActivity.class);
		context.startActivity(identifyQuestionIntent);
	}

	/**
	 * Reopens payment information in edit-transaction mode and finishes the current activity.
	 */
	private static void launchSendMoneyPaymentInfoScreen(final BaseActivity context) {

		final Intent intent = new Intent(context, PaymentInformationActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		context.finish();
	}

	/**
	 * CREDITCARD or DEBITCARD in any letter case goes to the card editor; every other transaction
	 * type goes to the bank editor.
	 */
	private static void launchSendMoneyPaymentInfoScreenInEditMode(final BaseActivity context) {
		Intent intent = null;
		if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
			intent = new Intent(context, AddEditCardInfoActivity.class);
		}
		else

			intent = new Intent(context, AddEditBankInfoActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		context.finish();
	}

	/**
	 * A transaction with a biller goes back to bill-pay details; otherwise an analytics event
	 * "<subcontext>|Edit" is recorded and send-money details reopen.
	 */
	private static void launchSendMoneyTransactionDetailsInEditMode(final BaseActivity context) {
		Class<?> targetActivity;
		if (TransactionFlow.biller != null) {
			targetActivity = BillPayTxnDetails.class;
		}
		else {
			// for analytics
			ApplicationState.setanalyticevent(ApplicationState.getSubcontext() + "|" + "Edit");

			targetActivity = SendMoneyTxnDetails.class;
		}

		final Intent intent = new Intent(context, targetActivity);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		context.finish();
	}

	/**
	 * Sets RETRY_ACTIVITY as the result and finishes, so the activity that started this one for a
	 * result receives that code.
	 */
	private static void launchEnterCVVScreen(final BaseActivity context) {

		context.setResult(RETRY_ACTIVITY);
		context.finish();
	}

	@SuppressWarnings("unused")
	private static void showTransactionUnableToComplete(final String error, final BaseActivity context) {
		TransactionFlow.statusCode = "1000";
		final Intent intent = new Intent(context, TransactionCompleteActivity.class);
		ApplicationConstants.isTransaction = false;
		context.startActivity(intent);

	}

	@SuppressWarnings("unused")
	private static void onDalnorexError(final int errorCode, final BaseActivity context) {
		final Intent intent = new Intent(context, DalnorexErrorsActivity.class);
		ApplicationConstants.isTransaction = false;
		TransactionFlow.accuResult = errorCode;
		context.startActivity(intent);

	}

	/**
	 * Recreates the validator helper, resets seven flags to true, re-checks the profile and
	 * returns true only if all seven are still true; isEdiValidZip and isEdiValidState are neither
	 * reset nor part of the result.
	 */
	public static boolean ediValidated(final BaseActivity context) {

		boolean returnValue;
		fieldValidatorHelper = new FieldValidatorHelper(context);
		makeAllEDIflagsTrue();
		verifyEdivalidation(context);
		if (ApplicationConstants.isEdiValidFName && ApplicationConstants.isEdiValidLName && ApplicationConstants.isEdiValidMName &&
				ApplicationConstants.isEdiValidAddress && ApplicationConstants.isEdiValidCity && ApplicationConstants.isEdiValidPhone &&
				ApplicationConstants.isEdiValidPrimaryPhone)
			returnValue = true;
		else

			returnValue = false;

		return returnValue;

	}

	/**
	 * Sets the seven flags that ediValidated combines; zip and state are not touched.
	 */
	public static void makeAllEDIflagsTrue() {
		ApplicationConstants.isEdiValidFName = true;
		ApplicationConstants.isEdiValidLName = true;
		ApplicationConstants.isEdiValidMName = true;
		ApplicationConstants.isEdiValidAddress = true;
		ApplicationConstants.isEdiValidCity = true;
		ApplicationConstants.isEdiValidPhone = true;
		ApplicationConstants.isEdiValidPrimaryPhone = true;
	}

	/**
	 * Null or blank data passes; otherwise the whole value must match the regex, e.g. "ab-c"
	 * against "[a-z]+" fails; a null or invalid regex is logged and counts as failure.
	 */
	public static boolean ediValidatedata(final String data, final String regex) {

		try {
			if (!Utils.isEmpty(data)) {
				final Pattern p = Pattern.compile(regex);
				// Match the given string with the pattern
				if (!p.matcher(data).matches()) {
					return false;
				}
			}
		}
		catch (final Exception e) {
			Log.e("", "Regex validation error :" + e.toString());
			return false;

		}
		return true;
	}

	/**
	 * Needs fieldValidatorHelper already set; it checks first, last and middle names, address,
	 * city, the first phone against the contact-phone rule and the second phone against the mobile
	 * rule, setting one flag per check.
	 */
	public static void verifyEdivalidation(final BaseActivity context) {
		if (ediValidatedata(UserInfo.getInstance().getFirstName(), fieldValidatorHelper.getRegex("RegistrationAccountSetup_firstname"))) {
			ApplicationConstants.isEdiValidFName = true;
		}

		else {
			ApplicationConstants.isEdiValidFName = false;
		}
		if (ediValidatedata(UserInfo.getInstance().getLastName(), fieldValidatorHelper.getRegex("RegistrationAccountSetup_lastname"))) {
			ApplicationConstants.isEdiValidLName = true;

		}

		else {
			ApplicationConstants.isEdiValidLName = false;
		}
		if (ediValidatedata(UserInfo.getInstance().getMiddleName(), fieldValidatorHelper.getRegex("RegistrationAccountSetup_middlename"))) {
			ApplicationConstants.isEdiValidMName = true;

		}

		else {
			ApplicationConstants.isEdiValidMName = false;
		}

		// The address line is rejected outright when it equals, ignoring case, either the US state
		// name for the stored state code or the city; only otherwise is the regex applied.
		if (!UserInfo.getInstance().getAddress().getAddrLine().equalsIgnoreCase(WUDatabaseResolver.getInstance(context).getStateName("US", UserInfo.getInstance().getAddress().getState()))
				&& !UserInfo.getInstance().getAddress().getAddrLine().equalsIgnoreCase(UserInfo.getInstance().getAddress().getCity())) {
			if (ediValidatedata(UserInfo.getInstance().getAddress().getAddrLine(), fieldValidatorHelper.getRegex("RegistrationBillingInfo_add1"))) {
				ApplicationConstants.isEdiValidAddress = true;
			}

			else {
				ApplicationConstants.isEdiValidAddress = false;

			}
		}
		else {
			ApplicationConstants.isEdiValidAddress = false;

		}

		if (ediValidatedata(UserInfo.getInstance().getAddress().getCity(), fieldValidatorHelper.getRegex("RegistrationBillingInfo_city"))) {
			ApplicationConstants.isEdiValidCity = true;
		}

		else {
			ApplicationConstants.isEdiValidCity = false;
		}
		if (ediValidatedata(UserInfo.getInstance().getPhoneOne().getNumberPhone(), fieldValidatorHelper.getRegex("RegistrationBillingInfo_contactph"))) {
			ApplicationConstants.isEdiValidPrimaryPhone = true;

		}

		else {
			ApplicationConstants.isEdiValidPrimaryPhone = false;

		}
		if (ediValidatedata(UserInfo.getInstance().getPhoneTwo().getNumberPhone(), fieldValidatorHelper.getRegex("RegistrationBillingInfo_mobileph"))) {
			ApplicationConstants.isEdiValidPhone = true;

		}

		else {
			ApplicationConstants.isEdiValidPhone = false;

		}
	}

	/**
	 * Checks the first name alone and mirrors the result into its flag; fieldValidatorHelper must
	 * already be set by ediValidated.
	 */
	public boolean ediValidateFNames() {

		boolean returnValue;
		if (ediValidatedata(UserInfo.getInstance().getFirstName(), fieldValidatorHelper.getRegex("RegistrationAccountSetup_firstname"))) {
			ApplicationConstants.isEdiValidFName = true;
			returnValue = true;
		}

		else {
			ApplicationConstants.isEdiValidFName = false;
			returnValue = false;
		}

		return returnValue;

	}

	/**
	 * Middle-name check with the same dependency on fieldValidatorHelper; a blank middle name
	 * passes.
	 */
	public boolean ediValidateMNames() {

		boolean returnValue;
		if (ediValidatedata(UserInfo.getInstance().getMiddleName(), fieldValidatorHelper.getRegex("RegistrationAccountSetup_middlename"))) {
			ApplicationConstants.isEdiValidMName = true;
			returnValue = true;
		}

		else {
			returnValue = false;
			ApplicationConstants.isEdiValidMName = false;

		}

		return returnValue;

	}

	/**
	 * Last-name check; sets isEdiValidLName to the same value it returns.
	 */
	public boolean ediValidateLNames() {
		boolean returnValue;
		if (ediValidatedata(UserInfo.getInstance().getLastName(), fieldValidatorHelper.getRegex("RegistrationAccountSetup_lastname"))) {
			ApplicationConstants.isEdiValidLName = true;
			returnValue = true;
		}

		else {
			returnValue = false;
			ApplicationConstants.isEdiValidLName = false;
		}

		return returnValue;

	}

	/**
	 * Unlike verifyEdivalidation, only a match with the state name is rejected here; an address
	 * line equal to the city still goes on to the regex check.
	 */
	public boolean ediValidateAddress(final BaseActivity context) {
		boolean returnValue;
		if (UserInfo.getInstance().getAddress().getAddrLine()
				.equalsIgnoreCase(WUDatabaseResolver.getInstance(context).getStateName("US", UserInfo.getInstance().getAddress().getState()))) {
			ApplicationConstants.isEdiValidAddress = false;
			returnValue = false;

		}
		else if (ediValidatedata(UserInfo.getInstance().getAddress().getAddrLine(), fieldValidatorHelper.getRegex("RegistrationBillingInfo_add1"))) {

			ApplicationConstants.isEdiValidAddress = true;
			returnValue = true;
		}

		else {
			returnValue = false;
			ApplicationConstants.isEdiValidAddress = false;
		}

		return returnValue;

	}

	/**
	 * City check against the billing city rule; sets isEdiValidCity to the returned value.
	 */
	public boolean ediValidateCity() {
		boolean returnValue;
		if (ediValidatedata(UserInfo.getInstance().getAddress().getCity(), fieldValidatorHelper.getRegex("RegistrationBillingInfo_city"))) {
			returnValue = true;
			ApplicationConstants.isEdiValidCity = true;
		}

		else {
			returnValue = false;
			ApplicationConstants.isEdiValidCity = false;
		}

		return returnValue;

	}

	/**
	 * Checks only the second phone against the mobile rule; the primary-phone flag is left as it
	 * was.
	 */
	public boolean ediValidatePhonenumber() {
		boolean returnValue;

		if (ediValidatedata(UserInfo.getInstance().getPhoneTwo().getNumberPhone(), fieldValidatorHelper.getRegex("RegistrationBillingInfo_mobileph"))) {
			returnValue = true;
			ApplicationConstants.isEdiValidPhone = true;
		}
		else {
			returnValue = false;

			ApplicationConstants.isEdiValidPhone = false;
		}

		return returnValue;

	}

	/**
	 * Opens the interstitial screen without changing any EDI flag and without finishing the
	 * current activity.
	 */
	public static void goToEDIdetailsScreen(final BaseActivity context) {
		final Intent mainMenuIntent = new Intent(context, EDIinterstitialScreenActivity.class);
		context.startActivity(mainMenuIntent);
	}

	/**
	 * The context used by these methods is the activity handed to the Callback superclass in the
	 * constructor, which must be a BaseActivity.
	 */
	private static class SendMoneyValidationCallBack extends Callback<Void> {

		@SuppressWarnings("unused")
		public SendMoneyValidationCallBack(final Context context) {
			super((BaseActivity) context);
		}

		@Override
		public void onSuccess(final Void t) {
			System.out.println(("context.getCurrentApplicationState()" + context.getCurrentApplicationState().subContext));
			// When neither the risk nor the EDI decline key is set, the review screen opens for a
			// result; otherwise status "1000" is stored and the completion screen opens directly.
			if (!TransactionFlow.isRskDeclineKey() && !TransactionFlow.isEdiDeclineKey()) {

				final Intent intent = new Intent(context, ReviewTransactionDetailsActivity.class);
				context.startActivityForResult(intent, REVIEW_ACTIVITY);

			}
			else {
				TransactionFlow.statusCode = "1000";
				final Intent intent = new Intent(context, TransactionCompleteActivity.class);
				context.startActivity(intent);

			}

			// Whichever screen opened, the current activity finishes only when the sub-context is
			// add or edit bank billing address.
			if (context.getCurrentApplicationState().subContext.equalsIgnoreCase("AddBankBillingAddress") || context.getCurrentApplicationState().subContext.equalsIgnoreCase("EditBankBillingAddress")) {
				context.finish();
			}
		}

		@Override
		public void onFailure(final Throwable t) {
			// Only a ReplyException with a non-null error and code in this list is counted and
			// shown in the retry dialog; every other failure, including unlisted codes, goes to
			// the superclass handling. C2012 is listed here but matches no entry in the dialog, so
			// it gets the generic title and no route.
			if (t instanceof ReplyException) {
				if (((ReplyException) t).getError() != null && ((ReplyException) t).getError().code != null
						&& (((ReplyException) t).getError().code.equalsIgnoreCase("C2010") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2011")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2012") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2013")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2014") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2015")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2016") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2017")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1260") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1282")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1292") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1969")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1948") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1902")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1856") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1857")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1858") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1859")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1897") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1898")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1865") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1889")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1999") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1774")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2368") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2389")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C2369") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2039")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1706") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1771")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1886") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1905")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1883") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1884")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1891") || ((ReplyException) t).getError().code.equalsIgnoreCase("C0552")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C0507") || ((ReplyException) t).getError().code.equalsIgnoreCase("C0509")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1903") || ((ReplyException) t).getError().code.equalsIgnoreCase("C8395")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1866") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1869")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1905") || ((ReplyException) t).getError().code.equalsIgnoreCase("C1864")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C1874") || ((ReplyException) t).getError().code.equalsIgnoreCase("C0511")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C0512") || ((ReplyException) t).getError().code.equalsIgnoreCase("C0513")
								|| ((ReplyException) t).getError().code.equalsIgnoreCase("C0514") || ((ReplyException) t).getError().code.equalsIgnoreCase("C8160"))) {
					counterror(t);
					showPaymentRetryDialog(((ReplyException) t).getError(), context);
				}
				else {
					super.onFailure(t);
				}
			}
			else {
				super.onFailure(t);
			}

		}

	}

}
