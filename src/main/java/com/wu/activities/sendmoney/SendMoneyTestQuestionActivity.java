/*
 * Runs the send-money step where the user types a test question and its answer, checks that both
 * are long enough, and stores the pair in the shared TransactionFlow state before the transfer
 * moves on. Both inputs are registered with the base activity, and each edit re-checks whether the
 * header's next button may be enabled. Pressing next either warns about the short field or stores
 * the pair and moves on to the EDI details screen or to send-money validation. The validation task
 * in initSendMoneyValidation reports to MainCallBack: success opens the review or completion
 * screen, and a listed ReplyException code opens a retry dialog whose button opens the screen
 * where that data is entered.
 */
package com.wu.activities.sendmoney;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.activities.billpay.BillPayTxnDetails;
import com.wu.activities.myprofile.AddEditBankInfoActivity;
import com.wu.activities.myprofile.AddEditCardInfoActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.TransactionFlow;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;

public class SendMoneyTestQuestionActivity extends BaseActivity {
	TextView headerTitle;
	Button nextbtn;
	EditText testQuestion, testQuestionAnswer;
	TextView testQuestionTxt;
	/**
	 * Parallel to viewList: entry i names the field at viewList index i, so both lists must be
	 * filled in the same order before attachFields runs.
	 */
	private ArrayList<String> fieldIds = new ArrayList<String>();
	private ArrayList<View> viewList = new ArrayList<View>();
	/**
	 * Passed to attachFields and to every enable check, but this class never adds to it, so it
	 * stays empty here.
	 */
	private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();
	/**
	 * Only destinationCountry gets the initial "" in this declaration; question, answer and
	 * textAlertMesg start as null until the next button or a failed check sets them.
	 */
	private String question, answer, textAlertMesg, destinationCountry ="";
	private AlertDialog paymentRetryAlertDialog, textAlertDialog;
	/**
	 * Passed as the INFO_FLAG extra by launchReceiverInfoScreen; REC_BANK serves four error codes,
	 * REC_INFO only C2369.
	 */
	private static final int REC_INFO = 1;
	private static final int REC_BANK = 2;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_test_question);
		
		// Must run before the list adds below, because initview is what assigns testQuestion and
		// testQuestionAnswer; called earlier, null views would be registered.
		initview();
		viewList.add(testQuestion);
		viewList.add(testQuestionAnswer);
		fieldIds.add("TestQuestion_question");
		fieldIds.add("TestQuestion_answer");
		
		// Uses the question view, then the answer view, matching the order of the two field ids
		// above.
		attachFields(fieldIds, viewList, isMandatory);
	}

	void initview() {
		Button backButton = (Button)findViewById(R.id.header_back);
		backButton.setVisibility(View.VISIBLE);
		// The back button closes this screen without storing anything in TransactionFlow.
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		headerTitle = (TextView) findViewById(R.id.header_title);
		
		testQuestionTxt = (TextView)findViewById(R.id.enter_test_question_txt);
		// Each link of the chain is checked in turn, so if the service options, payment details or
		// destination ISO code is missing, destinationCountry keeps "" and the instruction shows
		// no country name.
		if(null!=TransactionFlow.getServiceOptions() && null!=TransactionFlow.getServiceOptions().getPaymentDetails() && null!= TransactionFlow.getServiceOptions().getPaymentDetails().getCountryIsoCodeDes())
			destinationCountry 	=  WUDatabaseResolver.getInstance(this).getCountryName(TransactionFlow.getServiceOptions().getPaymentDetails().getCountryIsoCodeDes());
		// Built as first instruction, a space, the country name, ". " and the second instruction;
		// with no country this yields two spaces before the period.
		testQuestionTxt.setText(getResString("SendMoney_TestQuestion_Instruction1")+ " "+ destinationCountry + ". "+getResString("SendMoney_TestQuestion_Instruction2"));
		
		testQuestion = (EditText) findViewById(R.id.test_question_input);
		testQuestion.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Resets the red error color set by a failed next press as soon as the user edits
				// this field.
				testQuestion.setTextColor(Color.BLACK);
				// Passes only the length of the field being edited; the viewList and isMandatory
				// lists let the base method decide about the other field before it changes
				// nextbtn.
				verifyAllRequiredFieldsToEnableButton(testQuestion.getText().length(), viewList, isMandatory, nextbtn);
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		testQuestionAnswer = (EditText) findViewById(R.id.test_question_answer_input);
		testQuestionAnswer.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				testQuestionAnswer.setTextColor(Color.BLACK);
				verifyAllRequiredFieldsToEnableButton(testQuestionAnswer.getText().length(), viewList, isMandatory, nextbtn);
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		// The header's right-hand button is reused as next; the text watchers refer to nextbtn, so
		// it must be assigned before the user can type.
		nextbtn = (Button) findViewById(R.id.header_right);
		nextbtn.setVisibility(View.VISIBLE);
		// Starts disabled, so next cannot be pressed until an enable check has run on an edit.
		nextbtn.setEnabled(false);
		nextbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Both values are trimmed before the length checks, so padding spaces do not
					// count: "  abcd " trims to four characters and fails the five-character
					// minimum.
					question = testQuestion.getText().toString().trim();
					answer = testQuestionAnswer.getText().toString().trim();
					// Five characters is the minimum for each value. The three else-if branches
					// below cover every other pair, so a failed press always sets a message,
					// colors the short field red and shows a warning.
					if (question.length() >= 5 && answer.length() >= 5) {
						// Written only when both values pass, so a rejected press leaves any pair
						// stored earlier unchanged.
						TransactionFlow.securityQuestion = question;
						TransactionFlow.securityAnswer = answer;
						// If Utils reports the EDI details as not validated, the user goes to that
						// screen first; otherwise Utils starts send-money validation.
						if (!Utils.ediValidated(SendMoneyTestQuestionActivity.this)) {
							Utils.goToEDIdetailsScreen(SendMoneyTestQuestionActivity.this);
						}else
						Utils.initSendMoneyValidation(SendMoneyTestQuestionActivity.this);
					}  else if(question.length() < 5 && answer.length() < 5){
						// Example: question "abc" (3) and answer "hi" (2) are both short, so this
						// combined message is used, both fields turn red and focus goes to the
						// question.
						textAlertMesg = getResString("sendmoney_testquestion_alert_Que_Ans");
						testQuestion.setTextColor(Color.RED);
						testQuestionAnswer.setTextColor(Color.RED);
						initAlertDialog();
						testQuestion.requestFocus();
					}else if(question.length() < 5 && answer.length() >= 5){
						// Example: question "abcd" (4) with answer "hello" (5) reaches this
						// branch; only the question turns red.
						textAlertMesg = getResString("SendMoney_testquestion_alert_Que");
						testQuestion.setTextColor(Color.RED);
						initAlertDialog();
						testQuestion.requestFocus();
					}else if(question.length() >= 5 && answer.length() < 5){
						textAlertMesg = getResString("sendmoney_testquestion_alert_Ans");
						testQuestionAnswer.setTextColor(Color.RED);
						initAlertDialog();
						testQuestionAnswer.requestFocus();
					}
				
			}
		});
	}
	/**
	 * Reads textAlertMesg, so each caller sets the message before calling. The dialog cannot be
	 * dismissed by back or an outside tap; only its OK button closes it.
	 */
	private void initAlertDialog() {
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(
				this);
		currentLocationDialog.setTitle(getResString("Limits_Dailog_Title_Warning"));
		currentLocationDialog.setMessage(textAlertMesg).setCancelable(false)
				.setPositiveButton(getResString("alert_ok_btn"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		textAlertDialog = currentLocationDialog.create();
		textAlertDialog.show();
	}
	
	/**
	 * Runs sendMoneyValidate through a BusinessLogicTask and reports the result to MainCallBack;
	 * execute returns null because only success or failure matters.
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
	 * Only ReplyException failures whose error code is one of the codes listed in onFailure get
	 * special handling; every other failure goes to the base Callback.
	 */
	private class MainCallBack extends Callback<Void> {

		public MainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onFailure(Throwable t) {
			if (t instanceof ReplyException) {
				// Payment and compliance error codes get the retry dialog; anything else uses the default handling
				if (((ReplyException) t).getError() != null
						&& ((ReplyException) t).getError().code != null
						&& (((ReplyException) t).getError().code
								.equalsIgnoreCase("C2010")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2011")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2012")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2013")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2014")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2015")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2016")
										|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2017")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1260")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1282")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1292")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1969")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1948")
										|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1902")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1856")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1857")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1858")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1859")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1897")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1898")
										|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1865")
										|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1889")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1999")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1774")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2368")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2389")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2369")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C2039")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1706")
								|| ((ReplyException) t).getError().code
										.equalsIgnoreCase("C1771"))) {
					// counterror runs before showPaymentRetryDialog, so the error count check in
					// that dialog sees the count as counterror leaves it.
					Utils.counterror(t);
					// getError() is known to be non-null here, and its code is non-null and one of
					// the listed codes, so showPaymentRetryDialog can read code without further
					// checks.
					showPaymentRetryDialog(((ReplyException) t).getError());
				} else {
					super.onFailure(t);
				}
			} else {
				// Non-ReplyException failures, such as other Throwables from the task, use the
				// base Callback handling.
				super.onFailure(t);
			}
		}

		@Override
		public void onSuccess(Void result) {

			Intent intent = null;
			// The review screen opens only when neither the risk decline flag nor the EDI decline
			// flag is set; either flag skips review.
			if(!TransactionFlow.isRskDeclineKey() && !TransactionFlow.isEdiDeclineKey()) {
				intent = new Intent(SendMoneyTestQuestionActivity.this,
					ReviewTransactionDetailsActivity.class);
			} else {
				// The status code is set before the completion screen starts. This screen is not
				// finished on either path, so back returns here.
				TransactionFlow.statusCode = "1000";
				intent = new Intent(SendMoneyTestQuestionActivity.this, TransactionCompleteActivity.class);
			}
			startActivity(intent);
		}

	}
	
	
	/**
	 * Expects a code from the onFailure list. Titles and button labels come from the chain below,
	 * and the button's action from a second chain in the click listener. C2012, C2014 and C2015
	 * get a title and label but no action, so their button only closes the dialog.
	 */
	private void showPaymentRetryDialog(final ErrorReply errorReply) {
		AlertDialog.Builder currentLocationDialog = new AlertDialog.Builder(
				this);
		String title = "";
		String buttonstr = "";
		String code = errorReply.code;
		if (code.equalsIgnoreCase("C2010")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Update_amount");
		} else if (code.equalsIgnoreCase("C2011")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Change_payment_method");
		} else if (code.equalsIgnoreCase("C2012")) {
			title = getResString("Alert_Title_Check_security_code");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2013")) {
			title = getResString("Alert_Title_Check_your_address");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2014")) {
			title = getResString("Alert_Title_Try_again_later");
			buttonstr = getResString("ok");
		} else if (code.equalsIgnoreCase("C2015")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2016")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if (code.equalsIgnoreCase("C2017")) {
			title = getResString("Alert_Title_Check_Expiration_Date");
			buttonstr = getResString("Alert_Button_Change");
		} else if(code.equalsIgnoreCase("C1260")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if(code.equalsIgnoreCase("C1282")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if(code.equalsIgnoreCase("C1292")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		} else if(code.equalsIgnoreCase("C1969")) {
			title = getResString("Alert_Title_Bank_Decline");
			buttonstr = getResString("Alert_Button_Try_again");
		}  else if(code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902")|| code.equalsIgnoreCase("C1856")||code.equalsIgnoreCase("C1857") ||code.equalsIgnoreCase("C1858")||code.equalsIgnoreCase("C1859")||code.equalsIgnoreCase("C1897")|| code.equalsIgnoreCase("C1898")|| code.equalsIgnoreCase("C1865")|| code.equalsIgnoreCase("C1889")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if(code.equalsIgnoreCase("C1948")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if(code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2039")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}else if(code.equalsIgnoreCase("C2369")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if(code.equalsIgnoreCase("C1706")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		} else if(code.equalsIgnoreCase("C1771")) {
			title = getResString("Alert_Title_Error");
			buttonstr = getResString("ok");
		}
		
		// A code outside both chains would leave title and button text as "", but onFailure only
		// passes listed codes.
		currentLocationDialog.setTitle(title);
		// The message is the localized error text followed by the code in parentheses, for example
		// "...(C2010)".
		currentLocationDialog
				.setMessage(
						getErrorString(errorReply.code) + "("
								+ errorReply.code + ")")
				.setCancelable(false)
				.setPositiveButton(buttonstr,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Compared without regard to case, like onFailure, so a lower-case
								// code from the reply maps the same way.
								String code = errorReply.code;
								
								if (code.equalsIgnoreCase("C2010")) {
									launchSendMoneyTransactionDetailsInEditMode();
								} else if (code.equalsIgnoreCase("C2011") || code.equalsIgnoreCase("C1706")) {
									launchSendMoneyPaymentInfoScreen();
								} else if (code.equalsIgnoreCase("C2013") || code.equalsIgnoreCase("C2016") || code.equalsIgnoreCase("C2017") || code.equalsIgnoreCase("C1260")
										|| code.equalsIgnoreCase("C1282") || code.equalsIgnoreCase("C1292") || code.equalsIgnoreCase("C1969")) {
									launchSendMoneyPaymentInfoScreenInEditMode();
								}  else if(code.equalsIgnoreCase("C1999") || code.equalsIgnoreCase("C1902")|| code.equalsIgnoreCase("C1856")||code.equalsIgnoreCase("C1857") ||code.equalsIgnoreCase("C1858")||code.equalsIgnoreCase("C1859")||code.equalsIgnoreCase("C1897")|| code.equalsIgnoreCase("C1898")|| code.equalsIgnoreCase("C1865")|| code.equalsIgnoreCase("C1889")) {
									 launchComplianceInfoScreen();
								} else if(code.equalsIgnoreCase("C1948")) {
										launchIIndLevelComplianceInfoScreen();
								} else if(code.equalsIgnoreCase("C1774") || code.equalsIgnoreCase("C2368") || code.equalsIgnoreCase("C2389") || code.equalsIgnoreCase("C2039")) {
									launchReceiverInfoScreen(REC_BANK);
								} else if(code.equalsIgnoreCase("C2369")) {
									launchReceiverInfoScreen(REC_INFO);
								} else if(code.equalsIgnoreCase("C1771")) {
									launchPromoScreen();
								}
				
							}
						});
		// The Report button appears only when the shared error_count equals error_count_value; the
		// count is reset to 0 at that point, so the next dialog lacks the button until the count
		// reaches that value again.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) 
		{
			ApplicationConstants.error_count = 0;
			// Report takes a screenshot of this activity. The dialog stays non-cancelable, so the
			// positive button is still the way out.
			currentLocationDialog.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int id) {
            	          Utils.takeScreenshot(SendMoneyTestQuestionActivity.this);
            	     }
			});
		}
	 
		paymentRetryAlertDialog = currentLocationDialog.create();
		paymentRetryAlertDialog.show();

	}
	/**
	 * Passes the promotion code from the current payment details. This screen stays open under the
	 * promo screen, unlike the edit launches that call finish.
	 */
	private void launchPromoScreen() {
		Intent promoIntent = new Intent(this, EnterPromoCodeActivity.class);
		promoIntent.putExtra("PROMO_CODE",TransactionFlow.getServiceOptions().getPaymentDetails().getPromotionCode());
		startActivity(promoIntent);
	}
	/**
	 * The flag tells the receiver screen which information to edit. CLEAR_TOP with finish removes
	 * this screen so the edit restarts from the receiver step.
	 */
	private void launchReceiverInfoScreen(int flag) {
		Intent intent = new Intent(this, AddEditReceiverActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.putExtra("INFO_FLAG", flag);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	/**
	 * Used for C2011 and C1706: opens the payment method screen in edit mode and closes this one.
	 */
	private void launchSendMoneyPaymentInfoScreen() {
		Intent intent = new Intent(this, PaymentInformationActivity.class);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}
	/**
	 * A non-null biller means a bill payment, so the bill-pay details screen opens; otherwise the
	 * send-money details screen opens, both in edit mode.
	 */
	private void launchSendMoneyTransactionDetailsInEditMode() {
		Class transactionDetails;
		if (TransactionFlow.biller != null) {
			transactionDetails = BillPayTxnDetails.class;

		} else {
			transactionDetails = SendMoneyTxnDetails.class;
		}
		Intent intent = new Intent(this, transactionDetails);
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}
	/**
	 * Reached for address, expiry and bank-decline codes; the transaction type decides whether
	 * card or bank details are edited.
	 */
	private void launchSendMoneyPaymentInfoScreenInEditMode() {
		Intent intent = null;
		// Only the CREDITCARD and DEBITCARD types, compared without regard to case, open card
		// editing. Every other type opens bank editing.
		if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
			intent = new Intent(this, AddEditCardInfoActivity.class);
		} else {
			intent = new Intent(this, AddEditBankInfoActivity.class);			
		}
		intent.putExtra("IS_EDIT_TRANSACTION", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();

	}
	/**
	 * Opened for the ten compliance codes; this screen is not finished, so the user can come back
	 * to it.
	 */
	private void launchComplianceInfoScreen() {
		Intent identifyQuestionIntent = new Intent(
				SendMoneyTestQuestionActivity.this,
				IdentificationInfoActivity.class);
		startActivity(identifyQuestionIntent);
	}
	/**
	 * Opened only for C1948; like the other compliance screen, it leaves this activity on the
	 * stack.
	 */
	private void launchIIndLevelComplianceInfoScreen() {
		Intent identifyQuestionIntent = new Intent(
				SendMoneyTestQuestionActivity.this,
				IILevelIdentificationActivity.class);
		startActivity(identifyQuestionIntent);
	}
	/**
	 * Sets header, button and hint texts from localized resource keys instead of fixed layout
	 * strings.
	 */
	@Override
	protected void localize() {
		
		internalizeTextView(R.id.header_title, "SendMoney_TestQuestion_TestQuestion");
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "next");
		internalizeHintEditText(R.id.test_question_input,"SendMoney_TestQuestion_question");
		internalizeHintEditText(R.id.test_question_answer_input,"SendMoney_TestQuestion_answer");		
	}
	/**
	 * Reports this screen as the "TestQuestion" state to the analytics code.
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {

		return ApplicationState.state("TestQuestion");
	}

}
