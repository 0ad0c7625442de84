/*
 * Collects the sender's identification for a send-money flow: the ID type, ID number, issuer and
 * country of birth. The pickers are launched for a result, and onActivityResult writes the chosen
 * text into the buttons. Each text change runs a watcher that rechecks the required fields and
 * enables Next. On Next, the inputs are validated and packed into a single-document
 * ComplianceDetails stored on the static TransactionFlow. A BusinessLogicTask then validates the
 * transaction, and MainCallBack either moves to review or completion, or shows a retry dialog
 * whose button routes to the screen that can correct the error.
 */
package com.wu.activities.sendmoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.SelectCountryActivity;
import com.wu.SelectIssuerActivity;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.TransactionFlow;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.ComplianceDetails;
import com.wu.service.model.compliance.Document;
import com.wu.service.model.compliance.Documents;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;

/**
 * Implements OnClickListener only through the empty onClick near the end; every real click handler
 * is an anonymous or inner listener set in onCreate.
 */
public class IdentificationInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Passed as the INFO_FLAG extra by launchReceiverInfoScreen, for the bank-related codes C1774,
	 * C2368, C2389 and C2039.
	 */
	private static final int REC_BANK = 2;
	/**
	 * Passed as the INFO_FLAG extra for codes C2369 and C8160.
	 */
	private static final int REC_INFO = 1;
	Button nextBtn, choose_country_birth_Btn, chooseBtn, identfy_Issuer;
	EditText identfy_Number;
	/**
	 * ISO code of the country of birth, resolved in onActivityResult and copied to
	 * TransactionFlow.place_of_birth when Next is pressed.
	 */
	String countryIsoCode;
	/**
	 * Issuer code sent as the document issuer, taken from the state or country lookup or preset to
	 * Mexico's ISO code; the issuer button shows only the display name.
	 */
	String identfy_Issuer_value;
	/**
	 * fieldIds, viewList and isMandatory are parallel lists: index i of each describes the same
	 * field, so entries must be added in matching order.
	 */
	private ArrayList<String> fieldIds = new ArrayList<String>();
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Handed to attachFields and verifyAllRequiredFieldsToEnableButton; this class never adds to
	 * it directly.
	 */
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
	private AlertDialog paymentRetryAlertDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.identification_info);

		TextView headerTitle = (TextView) findViewById(R.id.header_title);
		// Clears any identification chosen earlier in the static flow state, so the issuer picker
		// and the Mexico check see only this screen's choice.
		TransactionFlow.selected_identification = null;
		TransactionFlow.selected_second_identification = null;
		nextBtn = (Button) findViewById(R.id.header_right);
		nextBtn.setVisibility(View.VISIBLE);
		// Next stays disabled until the text watchers find the required fields filled.
		nextBtn.setEnabled(false);
		nextBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens unless validateRegex accepts every attached field.
				if (validate()) {
					// Builds a compliance record that holds exactly one document: the entered
					// number as data, the selected type and the resolved issuer code.
					ComplianceDetails compliance = new ComplianceDetails();
					compliance.setId_documents(new Documents());
					Document doc = new Document();
					doc.setData(identfy_Number.getText().toString());
					doc.settype(TransactionFlow.selected_identification);
					doc.setIssuer(identfy_Issuer_value);
					compliance.getId_documents().setDocument(new ArrayList<Document>());
					compliance.getId_documents().getDocument().add(doc);
					// Replaces any compliance details already held by the flow; clearData later
					// resets them to null on most failures.
					TransactionFlow.setCompliance_details(compliance);
					TransactionFlow.place_of_birth = countryIsoCode;
					// When EDI data is not yet validated, the user goes to the EDI screen first,
					// and the server validation is skipped for now.
					if (!Utils.ediValidated(IdentificationInfoActivity.this)) {
						Utils.goToEDIdetailsScreen(IdentificationInfoActivity.this);
					} else {
						initSendMoneyValidation();
					}
				}
			}
		});
		Button backBtn = (Button) findViewById(R.id.header_back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		FooterLayout.highlightSendMoneyTab();

		chooseBtn = (Button) findViewById(R.id.choose_type_btn);
		// Button extends TextView, so this watcher fires when onActivityResult sets the chosen
		// type as the button text.
		chooseBtn.addTextChangedListener(new AddEditTextWatcher(chooseBtn));
		chooseBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Intent selectIdentificationType = new Intent(IdentificationInfoActivity.this, IdentificationTypeActivity.class);
				// The picker is opened with the key "Level1" under request code 33092, which
				// onActivityResult matches.
				selectIdentificationType.putExtra("key", "Level1");
				startActivityForResult(selectIdentificationType, 33092);
			}
		});

		identfy_Number = (EditText) findViewById(R.id.identifi_number_input);
		identfy_Number.addTextChangedListener(new AddEditTextWatcher(identfy_Number));

		identfy_Issuer = (Button) findViewById(R.id.identify_issuer_input);
		identfy_Issuer.addTextChangedListener(new AddEditTextWatcher(identfy_Issuer));
		identfy_Issuer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				// Which issuer picker opens depends on the selected type; any type outside both
				// lists opens nothing.
				if (!Utils.isEmpty(TransactionFlow.selected_identification)) {
					if (TransactionFlow.selected_identification.equalsIgnoreCase("STATE_ID") || TransactionFlow.selected_identification.equalsIgnoreCase("DRIVER_LICENSE")) {
						inputMethodManager.hideSoftInputFromWindow(identfy_Issuer.getWindowToken(), 0);
						// State-based IDs always list issuers for the US, using request code
						// 44090.
						String countryIsoCode = "US";
						if (countryIsoCode != null && !countryIsoCode.equals("")) {
							final Intent selectStateIntent = new Intent(IdentificationInfoActivity.this, SelectIssuerActivity.class);
							selectStateIntent.putExtra("key", countryIsoCode);
							startActivityForResult(selectStateIntent, 44090);
						}
					} else if (TransactionFlow.selected_identification.equalsIgnoreCase("ALIEN_ID") || TransactionFlow.selected_identification.equalsIgnoreCase("GOVERNMENT_ID")
							|| TransactionFlow.selected_identification.equalsIgnoreCase("MILITARY_ID") || TransactionFlow.selected_identification.equalsIgnoreCase("PASSPORT")
							|| TransactionFlow.selected_identification.equalsIgnoreCase("INTERNATIONAL_DRIVER_LICENSE")) {
						inputMethodManager.hideSoftInputFromWindow(identfy_Issuer.getWindowToken(), 0);
						identfy_Issuer.clearFocus();
						final Intent selectCountryIntent = new Intent(IdentificationInfoActivity.this, SelectIssuerActivity.class);
						// Country-based IDs list issuer countries with the key "country" under
						// request code 66001.
						selectCountryIntent.putExtra("key", "country");
						startActivityForResult(selectCountryIntent, 66001);
					}
				} else {
					// Shown when no type has been chosen yet, since the issuer list depends on the
					// type.
					displayToast("Please select identification type");
				}
			}
		});

		choose_country_birth_Btn = (Button) findViewById(R.id.country_birth_btn);
		choose_country_birth_Btn.addTextChangedListener(new AddEditTextWatcher(choose_country_birth_Btn));
		choose_country_birth_Btn.setOnClickListener(new CustomSelectorListener());

		// Field ids in the same order as the views added below: type, number, issuer, country of
		// birth.
		fieldIds.add("ComplianceInfo_identificationtype");
		fieldIds.add("ComplianceInfo_identificationnumber");
		fieldIds.add("ComplianceInfo_identificationissuer");
		fieldIds.add("ComplianceInfo_countryofbirth");
		viewList.add(chooseBtn);
		viewList.add(identfy_Number);
		viewList.add(identfy_Issuer);
		viewList.add(choose_country_birth_Btn);
		// Registers the fields with the base class, which validate() and the enable check then use
		// by index.
		attachFields(fieldIds, viewList, isMandatory);
	}

	/**
	 * Delegates to the base class's regex check over the same parallel lists; the local flag only
	 * carries its result.
	 */
	private boolean validate() {
		boolean isValidated = false;

		isValidated = validateRegex(fieldIds, viewList);
		return isValidated;
	}

	/**
	 * Builds a centered custom toast from toast_layout instead of the default toast view.
	 */
	void displayToast(String message_toast) {
		// Get layout from toast_layout.xml
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));
		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message_toast);
		Toast toast = new Toast(this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}


	void clearData() {
		// Drops the compliance details built on Next, so a later attempt starts without them.
		TransactionFlow.setCompliance_details(null);
	}
	/**
	 * Takes the changed view's text length and passes it on, with the fields, the mandatory flags
	 * and Next, to the base-class check that enables or disables the button.
	 */
	private void verifyAllRequiredFieldsToEnableButton(int length) {
		verifyAllRequiredFieldsToEnableButton(length, viewList, isMandatory, nextBtn);
	}

	/**
	 * Runs service.sendMoneyValidate off the UI path through BusinessLogicTask; it returns no
	 * value, and only MainCallBack reacts to the outcome.
	 */
	private void initSendMoneyValidation() {
		new BusinessLogicTask<Void>(this, new MainCallBack(this)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.sendMoneyValidate();
				return null;
			}
		}.execute();
	}

	/**
	 * Handles the outcome of the send-money validation request started by initSendMoneyValidation.
	 */
	private class MainCallBack extends Callback<Void> {

		public MainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Void result) {
			Intent intent;
			// A risk or EDI decline key skips review: statusCode is set to "1000" and the
			// completion screen opens directly.
			if(TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()){
				TransactionFlow.statusCode = "1000";
				intent = new Intent(IdentificationInfoActivity.this, TransactionCompleteActivity.class);
			}else{
				intent = new Intent(IdentificationInfoActivity.this, ReviewTransactionDetailsActivity.class);
			}
			startActivity(intent);
		}

		@Override
		public void onFailure(Throwable t) {
			// Only a ReplyException with one of the listed codes gets the custom retry dialog; any
			// other ReplyException uses base handling and clears the compliance details, and any
			// other Throwable uses base handling only.
			if (t instanceof ReplyException) {
				if (((ReplyException) t).getError() != null && ((ReplyException) t).getError().code != null
						&& (((ReplyException) t).getError().code.equalsIgnoreCase("C2010") || ((ReplyException) t).getError().code.equalsIgnoreCase("C2011")
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2012")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C2013"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2014")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C2015"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2016")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C2017"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1260")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C1282"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1292")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C1969"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1948")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C1999"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1774")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C2368"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2389")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C2369"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C2039")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C1706"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1771")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C1886"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1905")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C1883"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1884")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C1891"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C0552")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C0509"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C0507")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C1903"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C8395")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C1866"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1869")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C1905"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C1864")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C1874"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C0511")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C0512"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C0513")) || (((ReplyException) t).getError().code.equalsIgnoreCase("C0514"))
								|| (((ReplyException) t).getError().code.equalsIgnoreCase("C8160")))) {
					// Runs before the dialog is built, and the dialog's Report button depends on
					// ApplicationConstants.error_count.
					Utils.counterror(t);
					showPaymentRetryDialog(((ReplyException) t).getError());
				} else {
					super.onFailure(t);
					clearData();
				}
			} else {
				super.onFailure(t);
			}
		}

	}

	private void launchIIndLevelComplianceInfoScreen() {
		final Intent identifyQuestionIntent = new Intent(this, IILevelIdentificationActivity.class);
		startActivity(identifyQuestionIntent);
	}

	/**
	 * Picks a title and button label for the error code, then shows a dialog that cannot be
	 * cancelled. Pressing the positive button routes to the screen that can correct that error.
	 */
	private void showPaymentRetryDialog(ErrorReply errorReply) {

		final AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(this);

		String title = null;
		String buttonstr = null;

		String code = errorReply.code;
		// C1771 keeps the compliance details, because its button only opens the promo screen
		// without finishing this one; every other code clears them.
		if(!code.equalsIgnoreCase("C1771"))
			clearData();

		// For example, C2010 gives the bank-decline title and the update-amount button, and
		// pressing it reopens the transaction details in edit mode.
		if (code.equalsIgnoreCase("C2010")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Update_amount");
		} else if (code.equalsIgnoreCase("C2011")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Change_payment_method");
		} else if (code.equalsIgnoreCase("C2013")) {
			title = getResString("Alert_Title_Check_your_address");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2016")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2017")) {
			title = getResString("Alert_Title_Check_Expiration_Date");
			buttonstr = getResString("Alert_Button_Change");
		} else if (code.equalsIgnoreCase("C1260")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1282")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1292")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1969")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2012")) {
			title = getResString("Alert_Title_Check_security_code");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2014")) {
			title = getResString("Alert_Title_Try_again_later");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2015")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C1999")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1948")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2369")
				|| code.equalsIgnoreCase("C2039")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1706")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C1771")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else {
			// Codes with no branch of their own, such as C1886 or C8160, get the generic error
			// title and an ok button.
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}

		currentLocationDialog.setTitle(title);
		// The message is the localized text followed by the code in parentheses, for example the
		// C2013 text followed by "(C2013)".
		currentLocationDialog.setMessage(getErrorString(errorReply.code)+"("+errorReply.code+")").setCancelable(false).setPositiveButton(buttonstr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int id) {
				// After the dialog closes, the code chooses the target screen; codes such as C2014
				// or C2015 match no branch and only close the dialog.
				dialog.cancel();
				String code = errorReply.code;
				if (code.equalsIgnoreCase("C2010")) {
					launchSendMoneyTransactionDetailsInEditMode();
				} else if (code.equalsIgnoreCase("C2011")||(code.equalsIgnoreCase("C1706"))) {
					launchSendMoneyPaymentInfoScreen();
				} else if (code.equalsIgnoreCase("C2013") || code.equalsIgnoreCase("C2016") || code.equalsIgnoreCase("C2017") || code.equalsIgnoreCase("C1260")
						|| code.equalsIgnoreCase("C1282") || code.equalsIgnoreCase("C1292") || code.equalsIgnoreCase("C1969")) {
					launchSendMoneyPaymentInfoScreenInEditMode();
				} else if (code.equalsIgnoreCase("C1999")) {
					launchComplianceInfoScreen();
				} else if (code.equalsIgnoreCase("C1948")) {
					launchIIndLevelComplianceInfoScreen();
				} else if (code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2039")) {
					launchReceiverInfoScreen(REC_BANK);
				} else if (code.equalsIgnoreCase("C2369") || code.equalsIgnoreCase("C8160")) {
					launchReceiverInfoScreen(REC_INFO);
				}  else if (code.equalsIgnoreCase("C1771")) {
					launchPromoScreen();
				} else if (code.equalsIgnoreCase("C1886") || code.equalsIgnoreCase("C1905") || code.equalsIgnoreCase("C1883") || code.equalsIgnoreCase("C1884")
						|| code.equalsIgnoreCase("C1891") || code.equalsIgnoreCase("C0552") || code.equalsIgnoreCase("C0507") || code.equalsIgnoreCase("C0509")
						|| code.equalsIgnoreCase("C1903") || code.equalsIgnoreCase("C8395")) {
					launchSenderScreen(code);
				}else if (code.equalsIgnoreCase("C1866") || code.equalsIgnoreCase("C1869") || code.equalsIgnoreCase("C1905") || code.equalsIgnoreCase("C1864") || code.equalsIgnoreCase("C1874")
						|| code.equalsIgnoreCase("C0511") || code.equalsIgnoreCase("C0512") || code.equalsIgnoreCase("C0513")|| code.equalsIgnoreCase("C0514")) {
					launchReceiverScreen();
				}
			}
		});
		// The Report button is added only when the error counter equals the configured value, and
		// the counter then restarts at 0.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int id) {
					// Report only captures a screenshot of this activity; the dialog still closes
					// as usual.
					Utils.takeScreenshot(IdentificationInfoActivity.this);

				}

			});
		}
		// Kept in a field so the shown dialog stays reachable from the activity.
		paymentRetryAlertDialog = currentLocationDialog.create();
		paymentRetryAlertDialog.show();
	}


	/**
	 * Reopens the receiver editor in edit mode; CLEAR_TOP plus finish() leaves no copy of this
	 * screen behind it.
	 */
	private void launchReceiverScreen() {
		final Intent intent = new Intent(this, AddEditReceiverActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	/**
	 * Marks as invalid the EDI sender fields that the code points to, then opens the EDI
	 * interstitial. For example, C8395 marks city, zip and state together, and C1891 marks both
	 * phone flags.
	 */
	private void launchSenderScreen(String code) {
		if (code.equalsIgnoreCase("C1886") ||code.equalsIgnoreCase("C0507")) {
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

		final Intent intent = new Intent(this, EDIinterstitialScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Passes the promotion code currently held in the payment details of the flow's service
	 * options, so the promo screen can show it again.
	 */
	private void launchPromoScreen() {
		Intent promoIntent = new Intent(this, EnterPromoCodeActivity.class);
		promoIntent.putExtra("PROMO_CODE", TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
		startActivity(promoIntent);
	}
	
	/**
	 * Same route as launchReceiverScreen, plus the INFO_FLAG extra set to REC_BANK or REC_INFO.
	 */
	private void launchReceiverInfoScreen(int i) {
		final Intent intent = new Intent(this, AddEditReceiverActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.putExtra("INFO_FLAG", i);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}

	/**
	 * Reopens payment information in edit mode and finishes this screen.
	 */
	private void launchSendMoneyPaymentInfoScreen() {
		final Intent intent = new Intent(this, PaymentInformationActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Starts a new instance of this same activity on top of the current one without finishing it.
	 */
	private void launchComplianceInfoScreen() {

		final Intent identifyQuestionIntent = new Intent(this, IdentificationInfoActivity.class);
		startActivity(identifyQuestionIntent);
	}
	
	private void launchSendMoneyPaymentInfoScreenInEditMode() {
		Intent intent;
		// Only the CREDITCARD and DEBITCARD transaction types open card editing; every other
		// type opens bank editing.
		if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
			intent = new Intent(this, AddEditCardInfoActivity.class);
		else
			intent = new Intent(this, AddEditBankInfoActivity.class);

		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}


	/**
	 * A biller in the flow means a bill payment, so the bill-pay details screen opens instead of
	 * the send-money details screen.
	 */
	private void launchSendMoneyTransactionDetailsInEditMode() {
		Class<?> targetActivity;
		if(TransactionFlow.biller!=null) {
			targetActivity = BillPayTxnDetails.class;
		} else {
			targetActivity = SendMoneyTxnDetails.class;
		}
		
		final Intent intent = new Intent(this, targetActivity);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();	
	}

	/**
	 * Routes each picker result by its request code, acting only on RESULT_OK; each request code
	 * is distinct, so at most one branch runs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (33092 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				// Setting the button text fires its watcher, which rechecks whether Next can be
				// enabled.
				chooseBtn.setText((data.getStringExtra("IDENTIFICATION_TYPE")));
				// These two Mexican ID types preset the issuer to Mexico and its ISO code, so no
				// issuer pick is needed.
				if(TransactionFlow.selected_identification.equalsIgnoreCase("INSTITUTIO_FEDERAL_MATURO_MX") || TransactionFlow.selected_identification.equalsIgnoreCase("MATRICULAR_CONSULAR_CARD_MX")){
					identfy_Issuer.setText("Mexico");
					identfy_Issuer_value = WUDatabaseResolver.getInstance(this).getCountryISO("Mexico");
				}else{
					// For any other type, the issuer shown for an earlier type is cleared, so the
					// user must pick again.
					identfy_Issuer.setText("");
				}
			}
		} else if (33090 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				choose_country_birth_Btn.setText((data.getStringExtra("country")));
				// The country display name is turned into the ISO code stored as place of birth.
				countryIsoCode = WUDatabaseResolver.getInstance(this).getCountryISO(data.getStringExtra("country"));
			}
		} else if (44090 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				identfy_Issuer.setText((data.getStringExtra("country")));
				// The state issuer name is resolved through getIssuerStateISO, the country issuer
				// name below through getIssuerCountryISO.
				identfy_Issuer_value = WUDatabaseResolver.getInstance(this).getIssuerStateISO(data.getStringExtra("country"));
			}
		}
		if (66001 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				identfy_Issuer.setText((data.getStringExtra("country")));
				identfy_Issuer_value = WUDatabaseResolver.getInstance(this).getIssuerCountryISO(data.getStringExtra("country"));
			}
		}
	}

	/**
	 * Watches either a Button or an EditText; each instance holds exactly one of the two,
	 * depending on the constructor used.
	 */
	class AddEditTextWatcher implements TextWatcher {

		EditText editView = null;
		Button buttonView = null;

		public AddEditTextWatcher(Button buttonView) {
			this.buttonView = buttonView;
		}

		public AddEditTextWatcher(EditText editView) {
			this.editView = editView;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// On every change, the field is recolored to its normal input color and the Next
			// button's state is recomputed.
			if (buttonView != null) {
				buttonView.setTextColor(getResources().getColorStateList(R.color.btn_yellow_selector_color));
				verifyAllRequiredFieldsToEnableButton(buttonView.getText().length());
			} else if (editView != null) {
				editView.setTextColor(getResources().getColor(R.color.text_input_field_color));
				verifyAllRequiredFieldsToEnableButton(editView.getText().length());
			}

		}

	};

	/**
	 * Left empty; clicks are handled by the listeners attached in onCreate.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	protected void localize() {
		// Replaces the header, back, next and choose-type labels with localized strings looked up
		// by these keys.
		internalizeTextView(R.id.header_title, "SendMoney_identificationInfo");
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "next");
		internalizeButton(R.id.choose_type_btn, "SendMoney_identification_choosetype");
	}

	@Override
	public ApplicationState getCurrentApplicationState() {
		// Reports this screen to analytics as "IdentificationInformation".
		return ApplicationState.state("IdentificationInformation");
	}

	/**
	 * Opens the country picker for country of birth under request code 33090, which
	 * onActivityResult handles.
	 */
	private class CustomSelectorListener implements OnClickListener {

		@Override
		public void onClick(final View view) {
			String requestKey = null;
			requestKey = "country";
			final Intent selectCountryIntent = new Intent(IdentificationInfoActivity.this, SelectCountryActivity.class);
			selectCountryIntent.putExtra("key", requestKey);
			startActivityForResult(selectCountryIntent, 33090);
		}
	}
}
