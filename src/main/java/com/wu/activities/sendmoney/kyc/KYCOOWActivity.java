/*
 * Walks the user through a list of challenge questions held by KYCUtils, one at a time, and
 * submits the answers to the service. Each question's text is shown in a TextView, and its choices
 * come from a context menu opened on the answer button. The picked 0-based index is kept in
 * choice_selected and stored on the challenge as a 1-based answer when Next is pressed. On the
 * last question the choice lists are stripped and the details are sent through
 * validateCustomeVerification, whose callback opens a completion, security-check or error screen
 * and puts the lists back on failure. The cancel dialog runs its own chain: cancelTransaction,
 * then getCustomerMessages, then the cancel screen.
 */
package com.wu.activities.sendmoney.kyc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.DalnorexErrorsActivity;
import com.wu.activities.sendmoney.SecurityCheckActivity;
import com.wu.activities.sendmoney.TransactionCancelActivity;
import com.wu.activities.sendmoney.TransactionCompleteActivity;
import com.wu.analytics.ApplicationState;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.FooterLayout;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.kyc.Challenge;
import com.wu.service.model.kyc.Challenges;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.model.kyc.OOWQuestion;
import com.wu.service.model.kyc.OOwAnswer;
import com.wu.service.model.kyc.OutOfWallet;
import com.wu.ui.BaseActivity;
import com.wu.util.KYCUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * KYC Challenge Question Activity
 */
public class KYCOOWActivity extends BaseActivity implements OnClickListener {
	final Context context = this;
	TextView headTitle;
	TextView question;
	Button choices;
	Button nextButton;
	Button backButton;
	Button cancelTransactionBtn;
	/**
	 * Read from the same Challenges object that this.kyc is given in initView, and used with the
	 * same indexes as that object's challenge list.
	 */
	List<Challenge> challengeList;
	KYCDetails kyc;
	KYCDetails kycOow;
	/**
	 * 0-based position of the picked choice in the current question's list, stored on the answer
	 * as choice_selected + 1; picking the third choice gives 2 here and 3 on the answer.
	 */
	int choice_selected = 0;
	/**
	 * Index of the question on screen; Next raises it and Back lowers it, never below 0.
	 */
	int question_index = 0;
	int selectedOption;
	private AlertDialog informationDialog;
	/**
	 * Set only when the last answer is submitted; holds each question's choice list in challenge
	 * order so onFailure can put them back.
	 */
	private List<OOWQuestion.SelectChoices> strippedChoices;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kyc_oow);

		// When there are no extras, selectedOption keeps its default of 0.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.selectedOption = bundle.getInt("SelectedOption");
		}

		initView();
	}

	private void initView() {
		// this.kyc gets a fresh OutOfWallet but the Challenges object from KYCUtils, so answers
		// set through it land on the questions KYCUtils holds.
		this.kyc = new KYCDetails();
		this.kyc.setOow(new OutOfWallet());
		this.kyc.getOow().setChallenges(
					KYCUtils.getInstance().getKycDetails().getOow().getChallenges());

			this.kycOow = new KYCDetails();
			this.kycOow.setOow(KYCUtils.getInstance().getKycDetails().getOow());


		this.headTitle = ((TextView) findViewById(R.id.header_title));
		this.backButton = ((Button) findViewById(R.id.header_back));
		this.backButton.setVisibility(Button.VISIBLE);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back restores the earlier answer. Every earlier question has one, because
				// Next sets it before raising question_index. The stored answer is 1-based, so a
				// stored 3 gives index 2, whose text is read from the choice list and shown on the
				// button. On the first question, Back closes the screen instead.
				if (question_index > 0) {
					question_index--;
					int indexi = KYCOOWActivity.this.kyc
							.getOow()
							.getChallenges()
							.getChallenge()
							.get(question_index).getAnswer()
							.getChoiceSelected()-1;

					String answer = KYCUtils.getInstance().getKycDetails()
							.getOow().getChallenges().getChallenge()
							.get(question_index).getQuestion().getSelectChoices().getChoice()
							.get(indexi);
					setData(question_index);
					choices.setText(answer);
					choice_selected = indexi;
				} else {
					finish();
				}

			}
		});

		nextButton = (Button) findViewById(R.id.header_right);
		nextButton.setVisibility(Button.VISIBLE);

		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty button text means no choice has been picked for this question yet, so
				// Next only shows a toast.
				if (choices.getText() != null&& choices.getText().length() > 0) {
					// The last question (index size - 1) triggers submission; any earlier one
					// stores its answer and moves on.
					if (question_index >= challengeList.size() - 1) {
						// A new OOwAnswer replaces any answer from an earlier visit, so going back
						// and picking again overwrites it.
						KYCOOWActivity.this
								.kyc
								.getOow()
								.getChallenges()
								.getChallenge().get(question_index).setAnswer(new OOwAnswer());
						KYCOOWActivity.this
								.kyc
								.getOow()
								.getChallenges()
								.getChallenge().get(question_index).getAnswer()
								.setChoiceSelected(choice_selected + 1);
						// Strips every question's choice list before submitting, so only question
						// text and answers go to the service. this.kyc shares the questions with
						// KYCUtils, so the lists are kept aside and given back if the answers fail.
						strippedChoices = new ArrayList<OOWQuestion.SelectChoices>();
						for(int i = 0;i<KYCOOWActivity.this
								.kyc
								.getOow()
								.getChallenges()
								.getChallenge().size();i++){
							strippedChoices.add(challengeList.get(i).getQuestion().getSelectChoices());
							KYCOOWActivity.this
							.kyc
							.getOow()
							.getChallenges()
							.getChallenge().get(i).getQuestion().setSelectChoices(null);
						}
						validateCustomeVerification(KYCOOWActivity.this
								.kyc);
					} else {
						KYCOOWActivity.this
								.kyc
								.getOow()
								.getChallenges()
								.getChallenge().get(question_index).setAnswer(new OOwAnswer());
						KYCOOWActivity.this
								.kyc
								.getOow()
								.getChallenges()
								.getChallenge().get(question_index).getAnswer()
									.setChoiceSelected(choice_selected + 1);
						// The button text is cleared so the next question needs its own pick;
						// choice_selected keeps its old value until the user picks again.
						question_index++;
						choices.setText("");
						setData(question_index);
					}
				} else {
					displayToast(getResString("C1921"));
					return;
				}

			}
		});
		
		cancelTransactionBtn = (Button) findViewById(R.id.oow_cancel_transaction_btn);
		cancelTransactionBtn.setVisibility(Button.VISIBLE);
		cancelTransactionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initDialog();
			}
		});

		question = (TextView) findViewById(R.id.screen_question);
		choices = (Button) findViewById(R.id.select_answer);
		// The answer button opens its context menu on a plain tap, and onCreateContextMenu fills
		// the menu with the current question's choices.
		registerForContextMenu(choices);
		choices.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openContextMenu(choices);
			}
		});

		Challenges challenges = KYCUtils.getInstance().getKycDetails().getOow()
				.getChallenges();

		challengeList = challenges.getChallenge();
		// get(0) needs at least one challenge; an empty list throws IndexOutOfBoundsException
		// here.
		setData(0);
	}

	/**
	 * Shows only the question text; callers set the answer button themselves.
	 */
	void setData(int index) {
		Challenge mCurrentChallenge = challengeList.get(index);
		question.setText(mCurrentChallenge.getQuestion().getQuestionText());
	}
	
	/**
	 * The dialog can't be cancelled with the back key. No just closes it, and Yes cancels the
	 * transaction held in TransactionFlow.tempTransactionId.
	 */
	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResString("KYC_cancelTransactiondialog"));
		
		builder.setMessage(getResString("kyc_alert_cancel_transaction_txt")).setCancelable(false)
				.setNegativeButton(getResString("KYC_cancelTransactiondialogNo"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						})
				.setPositiveButton(getResString("KYC_cancelTransactiondialogYes"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								cancelTransaction(TransactionFlow.tempTransactionId);
							}
						});

		informationDialog = builder.create();
		informationDialog.show();
	}
	
	/**
	 * On success, MainCallBack fetches the customer messages, and MessageTask then opens the
	 * cancel screen.
	 */
	private void cancelTransaction(final String transactionid) {
		new BusinessLogicTask<Void>(this, new MainCallBack(this)) {

			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.cancelTransaction(transactionid);
				return null;
			}
		}.execute();
	}
	
	private void getCustomerMessages(final String pcpNumber,
			final String sessionId) {
		new BusinessLogicTask<MessageList>(this, new MessageTask(this)) {

			@Override
			protected MessageList execute(RequestService service)
					throws Throwable {
				return service.getCustomerMessageList(pcpNumber, sessionId);
			}
		}.execute();
	}

	@Override
	protected void localize() {
		internalizeTextView(R.id.header_title, "KYC_ProvideAddnlInfo");
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "next");
		internalizeButton(R.id.select_answer, "kyc_choose_your_answer");
		internalizeButton(R.id.oow_cancel_transaction_btn, "KYC_ProvideAddnlInfoCancelTransaction");
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		// Menu items are added in list order, so their titles can be mapped back to indexes in
		// onContextItemSelected.
		List<String> choiceList = challengeList.get(question_index)
				.getQuestion().getSelectChoices().getChoice();

		for (int i = 0; i < choiceList.size(); i++) {
			menu.add(choiceList.get(i));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		String answerText = (String) item.getTitle();
		choices.setText(answerText.trim());

		List<String> choiceList = challengeList.get(question_index)
				.getQuestion().getSelectChoices().getChoice();

		// The title is matched back to its index by trimmed text, and the first match wins. If
		// nothing matches, choice_selected keeps its earlier value.
		for (int i = 0; i < choiceList.size(); i++) {
			if (answerText.trim().equals("" + choiceList.get(i).trim())) {
				choice_selected = i;
				break;
			}
		}
		return true;
	}

	/**
	 * The details arrive with their choice lists already stripped by the Next handler;
	 * VerificationStatusTask handles the reply.
	 */
	private void validateCustomeVerification(final KYCDetails method) {
		new BusinessLogicTask<Void>(this,
				new VerificationStatusTask(this)) {
			@Override
			protected Void execute(RequestService service) throws Throwable {
				service.validateCustomerVerification(method);
				return null;
			}
		}.execute();
	}

	void displayToast(String message) {
		// The toast uses a custom layout inflated against linearLayout1 and is shown centred.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.linearLayout1));

		TextView text = (TextView) layout.findViewById(R.id.textView1);
		text.setText(message);

		Toast toast = new Toast(KYCOOWActivity.this);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private class VerificationStatusTask extends Callback<Void> {

		public VerificationStatusTask(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(Void result) {
			// Status 0 tells TransactionCompleteActivity that the verification passed, and this
			// screen is then closed.
			TransactionFlow.statusCode = "0";
			Intent intent = new Intent(KYCOOWActivity.this,
					TransactionCompleteActivity.class);
			startActivity(intent);
			finish();
		}
		
		@Override
		protected void onFailure (Throwable t) {
			// Each question's choice list is put back by index before anything else, so the menus
			// can be opened again on a retry.
			for (int i = 0; i < strippedChoices.size(); i++) {
				challengeList.get(i).getQuestion().setSelectChoices(strippedChoices.get(i));
			}
			
			if (t instanceof ReplyException) {
				// Repeated failures with the same error code, compared ignoring case, raise the
				// shared count; a different code resets the count to 1.
				if (ApplicationConstants.error_code.equalsIgnoreCase(((ReplyException) t).getError().code)) {
					ApplicationConstants.error_count = ApplicationConstants.error_count + 1;
				} else {
					ApplicationConstants.error_code = ((ReplyException) t).getError().code;
					ApplicationConstants.error_count = 1;
				}
						
				
				// A captcha mismatch leads to SecurityCheckActivity. The three prefixed messages
				// open the error screen with codes 55, 65 and 96, but only when the pin pad check
				// passes. Any other reply error opens the completion screen with status 1000.
				if ("J3503 CAPTCHA MISMATCH".equals(t.getMessage()) ) {
					displayToast(getResString("alert_captcha_mismatch"));
					final Intent i = new Intent(context, SecurityCheckActivity.class);
					context.startActivity(i);
					context.finish();
				} else if (isPinPadAvaliableAndReturnSuccess() && t.getMessage() != null && t.getMessage().startsWith("U2401")) {
					onDalnorexError(55);
				} else if (isPinPadAvaliableAndReturnSuccess() && t.getMessage() != null && t.getMessage().startsWith("U8021")) {
					onDalnorexError(65);
				}  else if (isPinPadAvaliableAndReturnSuccess() && t.getMessage() != null && t.getMessage().startsWith("U8208")) {
					onDalnorexError(96);
				}  else {
					TransactionFlow.statusCode = "1000";
					Intent intent = new Intent(KYCOOWActivity.this,TransactionCompleteActivity.class);
					ApplicationConstants.isTransaction = false;
					startActivity(intent);
				}
			} else {
				// Errors that are not ReplyException go to the base Callback handling.
				super.onFailure(t);
			}
		}
		
		/**
		 * Stores the code in TransactionFlow.accuResult before starting the error screen, so
		 * afterwards accuResult is no longer -1 and isPinPadAvaliableAndReturnSuccess returns
		 * false.
		 */
		private void onDalnorexError(final int errorCode) {
			Intent intent = new Intent(KYCOOWActivity.this, DalnorexErrorsActivity.class);
			ApplicationConstants.isTransaction = false;
			TransactionFlow.accuResult = errorCode;
			startActivity(intent);
		}
		
		private boolean isPinPadAvaliableAndReturnSuccess() {
			// True only when accuResult is -1, accuAvaliable is the string "false" and Dalnorex is
			// enabled in the configuration.
			return TransactionFlow.accuResult != null && -1 == TransactionFlow.accuResult && "false".equals(TransactionFlow.accuAvaliable) && ApplicationConfiguration.isDalnorexEnabled(KYCOOWActivity.this);
		}

	}

	private class MainCallBack extends Callback<Void> {

		public MainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		public void onFailure(Throwable t) {
			super.onFailure(t);
		}

		@Override
		public void onSuccess(Void result) {
			// Uses the current user's pcp number and session id from their singletons.
			getCustomerMessages(UserInfo.getInstance().getPcpNumber(), Session
					.getInstance().getSessionId());
		}
	}
	
	private class MessageTask extends Callback<MessageList> {

		public MessageTask(BaseActivity context) {
			super(context);
		}

		@Override
		public void onSuccess(MessageList result) {
			// A null message list leaves the user on this screen and shows nothing.
			if (result != null) {
				try {

					FooterLayout.showNotificationBadge();
					Intent mainmenu = new Intent(KYCOOWActivity.this,
							TransactionCancelActivity.class);
					startActivity(mainmenu);
					finish();
				} catch (Throwable e) {
					// If opening the cancel screen throws, the badge is still shown.
					e.printStackTrace();
					FooterLayout.showNotificationBadge();
				}
			}

		}

		@Override
		public void onFailure(Throwable t) {
			super.onFailure(t);
			FooterLayout.showNotificationBadge();
		}
	}
	
	@Override
	public ApplicationState getCurrentApplicationState() {
		// Reports this screen as EnterOOWInfo.
		return ApplicationState.state("EnterOOWInfo");
	}
	
}
