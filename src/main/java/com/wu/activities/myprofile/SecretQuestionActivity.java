/*
 * Shows one randomly chosen security question from ApplicationConstants.resultlist for the
 * forgot-password flow and sends the typed answer to the server through a BusinessLogicTask.
 * MainCallBack receives the reply. A true result moves on to ValidateTokenActivity with the email,
 * answer and question id. A false result clears the answer and shows a toast. Failures either open
 * one of two error dialogs or swap in a different question. The currentQuestion field is shared by
 * the click handler, the callback and the dialogs, so randomQuestion sets it during initView,
 * before the Next button can be enabled.
 */
package com.wu.activities.myprofile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.ValidateTokenActivity;
import com.wu.analytics.ApplicationState;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.SecurityQuestion;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This is the class which invokes on secret question screen - Dynamic Question
 * Generation
 * 
 */
public class SecretQuestionActivity extends BaseActivity implements OnClickListener {

	private EditText answerEditText;
	private TextView questionTextView;
	private String email_text;
	private Bundle bundle;
	private String answer;
	private String webservice_flow;
	private String position;

	private TextView header_title, forgot_link;
	private Button rightButton;

	private Random random;
	private List<SecurityQuestion> list = new ArrayList<SecurityQuestion>();
	private boolean flag = true;
	/**
	 * Question now on screen; its id is sent to the server and to ValidateTokenActivity, so every
	 * handler reads it here rather than from the text view.
	 */
	private SecurityQuestion currentQuestion;
	private SecurityQuestion nextQuestion;
	private boolean isPassword = false;
	private String title;
	/**
	 * Value of the login_key extra, passed on unchanged to ValidateTokenActivity; Bundle.getInt
	 * yields 0 when the key is absent.
	 */
	private int to_activity = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_question);
		// The caller must attach extras, because getExtras returns null when there are none and
		// the next line would then throw.
		bundle = getIntent().getExtras();
		email_text = bundle.getString("email_text");
		to_activity = bundle.getInt("login_key");
		random = new Random();
		initView();
	}

	private void initView() {
		header_title = (TextView) findViewById(R.id.header_title);

		questionTextView = (TextView) findViewById(R.id.forgot_username_screen_question);
		answerEditText = (EditText) findViewById(R.id.forgot_username_screen_answer_edittext);
		answerEditText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				answerEditText.setTextColor(Color.BLACK);

				// Next is enabled only while the answer has at least one character, so a blank
				// answer is never submitted; the text colour is set back to black on every edit.
				if (s.length() > 0) {
					rightButton.setEnabled(true);
				} else {
					rightButton.setEnabled(false);
				}
			}

		});

		Button backButton = (Button) findViewById(R.id.header_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		rightButton = (Button) findViewById(R.id.header_right);
		rightButton.setVisibility(View.VISIBLE);
		// Starts disabled to match the empty answer field; the text watcher enables it later.
		rightButton.setEnabled(false);
		rightButton.setOnClickListener(this);

		new InitiateForgotPasswordActivity();
		// The list is taken by reference from the shared constant and must hold at least one
		// question, or randomQuestion throws.
		list = ApplicationConstants.resultlist;
		randomQuestion();

		forgot_link = (TextView) findViewById(R.id.forgot_question);
		forgot_link.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the answer disables Next through the watcher; the new pick may be the
				// same question, since randomQuestion does not exclude the current one.
				answerEditText.setText("");
				randomQuestion();
			}
		});
	}

	/** call to validate user challenges event on click of next button */
	@Override
	public void onClick(View v) {
		// Sends the email, the short question code, the typed answer and the question id; the
		// outcome arrives in MainCallBack.
		webservice_flow = "validate";
		answer = answerEditText.getText().toString();
		position = currentQuestion.getId();		
		validateUserChallenges(email_text, currentQuestion.getQuestion(), answerEditText.getText().toString(),
				currentQuestion.getId());

	}

	/** call to validate the answer to the given security question */
	private void validateUserChallenges(final String email, final String question, final String answer, final String position) {
		// The anonymous execute override supplies the service call, and its Boolean result or
		// thrown error is handed to MainCallBack.
		new BusinessLogicTask<Boolean>(this, new MainCallBack(this)) {
			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.validateUserChallenges(email, question, answer, position);
			}
		}.execute();
	}

	/** call to initiate forgot password */
	@SuppressWarnings("unused")
	private void initiateforgotpassword(final String email, final String answer, final String position) {
		new BusinessLogicTask<Boolean>(this, new MainCallBack(this)) {
			@Override
			protected Boolean execute(RequestService service) throws Throwable {
				return service.initiateforgotpassword(email, answer, position);
			}
		}.execute();
	}

	/**
	 * Error dialog offering to continue to token validation
	 */

	void showExpireDialog(String code) {
		// Continue opens ValidateTokenActivity with the same three-string password array and
		// login_key that a correct answer sends, but this screen is not finished; Cancel only
		// dismisses.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SecretQuestionActivity.this);

		// The message is the localized error text followed by the code in parentheses; for
		// example, code C5065 gives "text(C5065)".
		alertDialogBuilder.setMessage(new StringBuilder(
				String.valueOf(getErrorString(code))).append("(").append(code).append(")").toString());

		alertDialogBuilder.setPositiveButton(getResString("continue"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Intent mainMenuIntent = new Intent(SecretQuestionActivity.this, ValidateTokenActivity.class);
				Bundle passBundle = new Bundle();
				String[] arrayString = { email_text,
						answerEditText.getText().toString(),
						currentQuestion.getId() };
				passBundle.putStringArray("password", arrayString);

				mainMenuIntent.putExtras(passBundle);
				mainMenuIntent.putExtra("login_key", to_activity);
				startActivity(mainMenuIntent);
			}
		});

		alertDialogBuilder.setNegativeButton(getResString("cancel"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		// When the shared error counter equals the threshold value, it is reset to zero and a
		// Report button is added that takes a screenshot of this screen.
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			alertDialogBuilder.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Utils.takeScreenshot(SecretQuestionActivity.this);
				}
			});
		}

		AlertDialog infoDialog = alertDialogBuilder.create();
		infoDialog.setTitle(getResString("alert_OTP_Initiation_Failed"));
		infoDialog.setMessage(new StringBuilder(String.valueOf(getErrorString(code))).append("(").append(code).append(")").toString());
		infoDialog.show();
	}

	/**
	 * Error dialog with only a dismiss button
	 */

	void showAttemptDialog(String code) {
		// Non-cancelable dialog whose only action, OK, dismisses it; the current question and
		// answer stay as they were.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SecretQuestionActivity.this);
		alertDialogBuilder.setMessage(new StringBuilder(
				String.valueOf(getErrorString(code))).append("(").append(code).append(")").toString());
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setNegativeButton(getResString("ok"), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		if (ApplicationConstants.error_count == ApplicationConstants.error_count_value) {
			ApplicationConstants.error_count = 0;
			alertDialogBuilder.setNeutralButton(getResString("Report"), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Utils.takeScreenshot(SecretQuestionActivity.this);
				}
			});
		}
		AlertDialog infoDialog = alertDialogBuilder.create();
		infoDialog.setTitle(getResString("alert_OTP_Initiation_Failed"));
		infoDialog.setMessage(new StringBuilder(String.valueOf(getErrorString(code))).append("(")
				.append(code).append(")").toString());
		infoDialog.show();
	}

	/**
	 * 
	 * method to display a toast
	 * 
	 * 
	 * @param text
	 */
	void displayToast(String text) {
		// Inflates the custom toast layout, puts the text in it and shows it centred with the
		// default duration.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_layout, (ViewGroup) findViewById(R.id.linearLayout1));

		TextView textView = (TextView) layout.findViewById(R.id.textView1);
		textView.setText(text);

		Toast toast = new Toast(SecretQuestionActivity.this);

		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);

		toast.show();
	}

	/**
	 * Routes the validation outcome back onto this activity's answer field and question state.
	 */
	private class MainCallBack extends Callback<Boolean> {
		public MainCallBack(BaseActivity context) {
			super(context);
		}

		@Override
		protected void onFailure(Throwable t) {
			// Only a ReplyException carries a server error code. C5065 leads to the
			// token-validation offer and C5067 to the dismiss-only dialog, and in both cases the
			// answer and question are kept.
			if (t != null && t instanceof ReplyException) {
				if (((ReplyException) t).getError().code.equals("C5065")) {
					Utils.counterror(t);
					showExpireDialog(((ReplyException) t).getError().code);
				} else if (((ReplyException) t).getError().code.equals("C5067")) {
					Utils.counterror(t);
					showAttemptDialog(((ReplyException) t).getError().code);
				} else {
					// Any other error gets the base class handling, then the answer is cleared and
					// a question with a different id is shown for another try.
					super.onFailure(t);
					answerEditText.setText("");
					randomNextQuestion();
				}
			} else {
				super.onFailure(t);
				answerEditText.setText("");
				randomNextQuestion();
			}

		}

		@Override
		public void onSuccess(Boolean result) {
			// On a correct answer, the captcha flag in the session is cleared and FLOW_NAME is set
			// before ValidateTokenActivity starts.
			if (result == true) {
				Session.getInstance().setCapcha(false);
				ApplicationConstants.FLOW_NAME = "ResetPassword";
				Intent resetLoginIntent = new Intent(SecretQuestionActivity.this, ValidateTokenActivity.class);
				Bundle passBundle = new Bundle();
				// The answer is read from the field before finish, so the typed text is still
				// present.
				String[] arrayString = { email_text,
						answerEditText.getText().toString(),
						currentQuestion.getId() };
				passBundle.putStringArray("password", arrayString);
				resetLoginIntent.putExtras(passBundle);
				resetLoginIntent.putExtra("login_key", to_activity);
				startActivity(resetLoginIntent);
				finish();
			} else {
				// Wrong answer: clearing the field disables Next, and the same question stays on
				// screen.
				answerEditText.setText("");
				displayToast(getResources().getString(R.string.M2009));
			}
		}
	}

	/**
	 * Method to randomly make the current question
	 */
	private void randomQuestion() {

		// Random.nextInt throws IllegalArgumentException when the list is empty; this line is
		// outside the try, so that case is not caught here.
		int i = random.nextInt(list.size());
		currentQuestion = list.get(i);
		try {
			// Looks up the display text by the short question code. If nothing is found, the code
			// itself is shown with " ?" appended. Any exception is swallowed and the previous text
			// stays.
			String questionFull = WUDatabaseResolver.getInstance(this).getSecurityQuestion(currentQuestion.getQuestion());
			if (questionFull != null && questionFull.length() != 0) {
				questionTextView.setText(questionFull);
			} else {
				questionTextView.setText(new StringBuilder(
						String.valueOf(currentQuestion.getQuestion())).append(" ?").toString());
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Method to randomly generate the next question from list
	 */
	private void randomNextQuestion() {
		// With two or more questions, it redraws until the id differs (compared
		// case-insensitively), so the list needs at least two distinct ids to leave the loop; with
		// one question, that question is shown again.
		if (list.size() > 1) {
			do {
				int i = random.nextInt(list.size());
				nextQuestion = list.get(i);
			} while (currentQuestion.getId().equalsIgnoreCase(nextQuestion.getId()));
		} else {
			int i = 0;
			nextQuestion = list.get(i);
		}
		currentQuestion = nextQuestion;
		try {
			String questionFull = WUDatabaseResolver.getInstance(this).getSecurityQuestion(currentQuestion.getQuestion());
			if (questionFull != null && questionFull.length() != 0) {
				questionTextView.setText(questionFull);
			} else {
				questionTextView.setText(new StringBuilder(
						String.valueOf(currentQuestion.getQuestion())).append(" ?").toString());
			}

		} catch (Exception e) {
		}

	}

	/**
	 * 
	 * method to localize the fields
	 */

	@Override
	protected void localize() {
		// Binds the two header buttons, the title and the answer hint to their localized resource
		// keys.
		internalizeButton(R.id.header_back, "back");
		internalizeButton(R.id.header_right, "next");
		internalizeTextView(R.id.header_title, "forgotPassword_securityQuestion");
		internalizeHintEditText(R.id.forgot_username_screen_answer_edittext, "forgotPassword_securityAnswer");
	}

	/**
	 * 
	 * method to get current Application State
	 */
	@Override
	public ApplicationState getCurrentApplicationState() {
		// Reports this screen as the ForgotPasswordSecurityQuestion application state.
		return ApplicationState.state("ForgotPasswordSecurityQuestion");		
	}

}
