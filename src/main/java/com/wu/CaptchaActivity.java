/*
 * Shows a captcha image and collects the typed answer. With no logged-in session and stored
 * credentials, it signs on with those credentials and the answer; otherwise it hands the answer to
 * the shared business-logic task and closes. The refresh icon fetches a new captcha through a
 * BusinessLogicTask whose callback stores it in UserInfo and redraws the image. Sign-on results
 * arrive in MainCallBack, which routes success to one of three screens and failure to an email
 * screen, a sign-up prompt or an error dialog. The extras read in onCreate must be in place before
 * initView runs, because initView uses them to decide on a toast.
 */
package com.wu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbetia.android.mtapp.R;
import com.wu.activities.registration.RegisterActivity;
import com.wu.activities.sendmoney.SendMoneyEnterMobileActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.BusinessLogicTask;
import com.wu.service.Callback;
import com.wu.service.ReplyException;
import com.wu.service.RequestService;
import com.wu.service.model.holder.session.Session;
import com.wu.service.response.Captcha;
import com.wu.service.response.ErrorReply;
import com.wu.ui.BaseActivity;
import com.wu.ui.DialogCallBack;
import com.wu.util.Utils;

import java.util.ArrayList;

public class CaptchaActivity extends BaseActivity {

    private TextView header_title;

    private Button next_button;

    private ImageView refresh_image;

    private ImageView captcha_image;

    private EditText captcha_answer;

    String username;

    String pwd;

    /**
     * Target key forwarded to every screen launched after sign-on. When extras exist it is
     * replaced by the "login_key" extra, and getInt yields 0 if that key is absent.
     */
    private int to_activity = ApplicationConstants.TO_MAIN_MENU;

    /**
     * When true, initView shows a toast with the passed error text or a generic message.
     */
    private boolean launchedFromCaptcha = false;

    private String error = null;

    private AlertDialog informationDialog;
    
    /**
     * fieldIds and viewList are index-aligned: entry i names the view at entry i. Both lists, with
     * isMandatory, are handed to the BaseActivity field helpers.
     */
    private ArrayList<String> fieldIds = new ArrayList<String>();
    
    private ArrayList<View> viewList = new ArrayList<View>();
    
    private ArrayList<Boolean> isMandatory = new ArrayList<Boolean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        

        super.onCreate(savedInstanceState);
        setContentView(R.layout.captcha_layout);
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // Read only when the intent carries extras; without a bundle every field keeps its
            // declared default.
            to_activity = bundle.getInt("login_key");
            launchedFromCaptcha = bundle.getBoolean("launchedFromCaptcha");
            error = bundle.getString("error");

            // Credentials are kept only while no session is logged in. The Next handler checks
            // that they are present when it chooses sign-on over passing the answer on.
            if (!Session.getInstance().isLogin()) {
                username = bundle.getString("UNAME");
                pwd = bundle.getString("PASS");

            }

        }

        // initView creates captcha_answer and next_button, so it must come before they are added
        // to the lists and used by the button check.
        initView();
        fieldIds.add("captcha");
        viewList.add(captcha_answer);
        
        attachFields(fieldIds, viewList, isMandatory);
		// A length of 0 starts the screen with Next governed by the empty-field case of the shared
		// check.
		verifyAllRequiredFieldsToEnableButton(0, viewList, isMandatory, next_button);
    }

    public void initView() {
        header_title = (TextView) findViewById(R.id.header_title);

        refresh_image = (ImageView) findViewById(R.id.refresh_image);

        // Clearing the answer first makes the watcher disable Next until the user types against
        // the new image.
        refresh_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captcha_answer.setText("");
                getCaptcha();

            }
        });

        // Draws the captcha UserInfo already holds and binds captcha_answer. It must run before
        // the Next listener and the toast code, which rely on that field.
        showCaptchaImage(UserInfo.getInstance().getCaptcha());

        next_button = (Button) findViewById(R.id.header_right);
        next_button.setVisibility(View.VISIBLE);

        // Next starts disabled; the text watcher is the only code that enables it.
        next_button.setEnabled(false);

        next_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (validate()) {

                    Captcha captchaRequestObj = new Captcha();
                    captchaRequestObj.image = null;
                    captchaRequestObj.answer = captcha_answer.getText().toString();

                    // The answer is stored on the session before either branch runs. The image is
                    // left null, so only the typed text travels.
                    Session.getInstance().setCaptchaObject(captchaRequestObj);

                    // Sign on only with no session and both credentials present. Otherwise the
                    // pending task is resumed through initiateCaptcha and this screen closes
                    // without waiting for a result.
                    if (!Session.getInstance().isLogin() && username != null && pwd != null) {

                        login(username, pwd, captcha_answer.getText().toString());

                    } else {


                        UserInfo.getInstance().getInstanceOfBusinessLogicTask().initiateCaptcha();

                        finish();

                    }

                }

            }

            private boolean validate() {

                String text = captcha_answer.getText().toString();

                // Empty text marks the hint red, shows an OK dialog and disables Next, so a second
                // tap needs new input first.
                if (text != null && text.length() > 0) {

                    return true;

                } else {

                    captcha_answer.setHintTextColor(Color.RED);
                    showInfoDialog("OK", null, "Please enter valid text", "");

                    next_button.setEnabled(false);

                    return false;

                }

            }
        });

        // Only when another captcha screen launched this one. It shows the passed error code's
        // text, or the fixed S1001 message when no code came.
        if (launchedFromCaptcha) {
            if (error != null) {
                displayToast(getErrorString(error));
            } else
                displayToast("Sorry, we had a system problem. Please try again. (S1001)");
        }

    }

    /**
     * Inflates the custom toast_layout with linearLayout1 as its parent, puts the message in
     * textView1 and shows it centred.
     */
    void displayToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout,
                (ViewGroup) findViewById(R.id.linearLayout1));

        TextView text = (TextView) layout.findViewById(R.id.textView1);
        text.setText(message);

        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }

    /**
     * Clears the session captcha flag before requesting a new captcha. GetCaptchaCallBack sets the
     * flag again only when a non-empty captcha arrives.
     */
    private void getCaptcha() {

        new BusinessLogicTask<String>(this, new GetCaptchaCallBack(this)) {
            protected String execute(RequestService requestService)
                    throws Throwable {

                Session.getInstance().setCapcha(false);
                return requestService.getCaptcha();

            }
        }.execute();

    }

    /**
     * Runs on create and after each successful refresh. Each call binds the views again and adds
     * one more TextWatcher, so after n refreshes n+1 watchers react to every edit.
     */
    private void showCaptchaImage(String captcha) {

        // Utils.createImage turns the captcha string into a Drawable for the image view.
        Drawable captchaImage = Utils.createImage(captcha);

        captcha_image = (ImageView) findViewById(R.id.captcha_image);
        captcha_image.setImageDrawable(captchaImage);
        captcha_image.setVisibility(View.VISIBLE);

        captcha_answer = (EditText) findViewById(R.id.captcha_answer);
        captcha_answer.setVisibility(View.VISIBLE);

        captcha_answer.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // reset text color and enable next button
                captcha_answer.setTextColor(Color.BLACK);
                // Any non-empty text enables Next and empty text disables it. afterTextChanged
                // then reruns the shared required-field check with the new length.
                if (s.length() > 0) {
                    next_button.setEnabled(true);
                } else {
                    next_button.setEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            	verifyAllRequiredFieldsToEnableButton(captcha_answer.getText().length(), viewList, isMandatory,next_button);
            }
        });
    }

    private void login(final String username, final String password,
            final String captcha) {


        // The password is copied into the static ApplicationConstants.LOGIN_PASSWORD before the
        // request starts.
        ApplicationConstants.LOGIN_PASSWORD = password;
            // The server reply returns nothing on success; MainCallBack handles both outcomes and
            // chooses the next screen.
            new BusinessLogicTask<Void>(this, new MainCallBack(this)) {

                protected Void execute(RequestService requestService)
                        throws Throwable {

                    return requestService.customerSignOnRequest(username,
                            password, captcha);
                }

            }.execute();

    }   

    /**
     * Message shows the localized text followed by the code in parentheses. Left closes this
     * screen. Right sets the analytics context to Welcome unless it is SendMoney, logs a Signup
     * event under the current subcontext, then opens registration in place of this screen.
     */
    private void showSignUpErrorDialog(final ErrorReply errorReply) {

        Utils.showDialogWithCallBack(this, getResString("alert_button_close"),
                getResString("alert_button_Signup"), getErrorString(errorReply.code) + "(" +errorReply.code + ")",
                        getResString("alert_Login_Failed"), new DialogCallBack() {

                    public void onRightButtonClicked(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (!"SendMoney".equals(ApplicationStateStore.getInstance().currentContext())) {
                            ApplicationStateStore.getInstance().setCurrentContext("Welcome");
                        }

                        ApplicationState.setanalyticevent(ApplicationState
                                .getSubcontext() + "|" + "Signup");

                        Intent signup = new Intent(CaptchaActivity.this, RegisterActivity.class);

                        CaptchaActivity.this.startActivity(signup);

                        CaptchaActivity.this.finish();

                    }

                    public void onLeftButtonClicked(DialogInterface dialog, int id) {
                        dialog.cancel();
                        CaptchaActivity.this.finish();
                    }
                });
    }

    /**
     * Title and button text are filled in only for C1124. For other codes both stay blank and the
     * button only dismisses the dialog.
     */
    private void showDFEmailVerificationDialog(final ErrorReply errorReply) {

        AlertDialog.Builder emailVerificationDialog = new AlertDialog.Builder(this);

        String title = "";
        String buttonstr = "";

        if(errorReply.code.equalsIgnoreCase("C1124"))
        {
            title = getResString("Alert_Title_Error");
            buttonstr = getResString("ok");
        }


        emailVerificationDialog.setTitle(title)
                .setMessage(getErrorString(errorReply.code) + "(" +errorReply.code + ")")
                .setCancelable(false).setPositiveButton(buttonstr,new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                                if (errorReply.code.equalsIgnoreCase("C1124")) {

                                	String temp = UserInfo.getInstance().getEmail();
                                    // An email starting with "change_me_" in any letter case sets
                                    // the update flag and opens the update-email screen. Any other
                                    // email clears the flag and opens the verify-email screen.
                                    if (temp.toLowerCase().startsWith(
                                            "change_me_")) {
                                        ApplicationConstants.IS_DODDFRANK_SIGNON_EMAIL_VERIFICATION_UPDATE_REQUIRED = true;
                                        launchUpdateEmailVerificationScreen();
                                    } else {
                                        ApplicationConstants.IS_DODDFRANK_SIGNON_EMAIL_VERIFICATION_UPDATE_REQUIRED = false;
                                        launchEmailVerificationScreen();
                                    }

                                }
                            }
                        });

        informationDialog = emailVerificationDialog.create();
        informationDialog.show();
    }



    /**
     * Forwards the stored username as "E_mail", the password as "PASSWORD" and the target key.
     */
    private void launchEmailVerificationScreen() {

        Intent verifyYourEmailIntent = new Intent(CaptchaActivity.this, VerifyYourEmailActivity.class);

        verifyYourEmailIntent.putExtra("E_mail", username);
        verifyYourEmailIntent.putExtra("PASSWORD", pwd);
        verifyYourEmailIntent.putExtra("login_key", to_activity);
        startActivity(verifyYourEmailIntent);
    }

    private void launchUpdateEmailVerificationScreen() {

        Intent updateyouremailintent = new Intent(CaptchaActivity.this,
                UpdateYourEmailActivity.class);
        updateyouremailintent.putExtra("E_mail", username);
        updateyouremailintent.putExtra("PASSWORD", pwd);
        updateyouremailintent.putExtra("login_key", to_activity);

        startActivity(updateyouremailintent);

    }

    /**
     * Receives the sign-on result started by login and decides which screen follows.
     */
    private class MainCallBack extends Callback<Void> {

        public MainCallBack(BaseActivity context) {
            super(context);
        }

        @Override
        public void onSuccess(Void responseObj) {

            // The session is marked logged in before routing, so each destination starts with it
            // set.
            Session.getInstance().setLogin(true);

            // Migration goes to MoreInfoActivity. Otherwise a non-empty second phone goes to
            // DispatcherActivity, and a missing or empty one goes to SendMoneyEnterMobileActivity.
            // Every branch forwards to_activity and finishes this screen.
            if (TransactionFlow.isMigration()) // migration flow
            {
            	Intent moreInfoActivity = new Intent(CaptchaActivity.this,
                        MoreInfoActivity.class);
                moreInfoActivity.putExtra("login_key",
                        CaptchaActivity.this.to_activity);
                CaptchaActivity.this.startActivity(moreInfoActivity);
                CaptchaActivity.this.finish();

            } else {

                if (UserInfo.getInstance().getPhoneTwo() != null
                        && !Utils.isEmpty(UserInfo.getInstance().getPhoneTwo()
                                .getNumberPhone())) {
                    Intent mainMenuIntent = new Intent(
                            CaptchaActivity.this, DispatcherActivity.class);
                    mainMenuIntent.putExtra("login_key",
                            CaptchaActivity.this.to_activity);
                    CaptchaActivity.this.startActivity(mainMenuIntent);
                    CaptchaActivity.this.finish();
                } else {

                    Intent enterMobileNumberIntent = new Intent(
                            CaptchaActivity.this,
                            SendMoneyEnterMobileActivity.class);
                    enterMobileNumberIntent.putExtra("login_key",
                            CaptchaActivity.this.to_activity);
                    CaptchaActivity.this.startActivity(enterMobileNumberIntent);
                    CaptchaActivity.this.finish();

                }

            }


        }

        @Override
        public void onFailure(Throwable error) {
            // Only ReplyException errors get custom handling; null or any other type goes to the
            // base Callback.
            if (error != null && error instanceof ReplyException) {
                if (((ReplyException) error).getError().code
                        .equalsIgnoreCase("C1124")) {

                    // C1124 sets the flow name to Registration and picks the email screen by the
                    // same prefix rule as the dialog handler, without showing a dialog. It returns
                    // early.
                    ApplicationConstants.FLOW_NAME = "Registration";

                    String temp = UserInfo.getInstance().getEmail();
                    if (temp.toLowerCase().startsWith("change_me_")) {
                        ApplicationConstants.IS_DODDFRANK_SIGNON_EMAIL_VERIFICATION_UPDATE_REQUIRED = true;
                        launchUpdateEmailVerificationScreen();
                    } else {
                        ApplicationConstants.IS_DODDFRANK_SIGNON_EMAIL_VERIFICATION_UPDATE_REQUIRED = false;
                        launchEmailVerificationScreen();
                    }
                    return;

                } else if (((ReplyException) error).getError().code.equalsIgnoreCase("C1131")) {
                    ApplicationConstants.FLOW_NAME ="Registration";
                    Utils.counterror(error);
                    showSignUpErrorDialog(((ReplyException) error).getError());
                } else if (error != null) {

                    // Message choice: the local text for the code if it is non-empty, else the
                    // server message; with no code, the S1001 text. Example: code E1 with no local
                    // text shows the server message followed by "(E1)".
                    String errorCode = "";
                    Utils.counterror(error);
                    // Any exception during the lookup leaves errorCode empty, which selects the
                    // S1001 fallback below.
                    try {
                        if (((ReplyException) error).getError() != null) {
                            errorCode = ((ReplyException) error).getError().code;
                        }
                    } catch (Exception e) {
                    }

                    String error_msg = "";

                    if (!Utils.isEmpty(errorCode)) {

                        if (!Utils.isEmpty(getErrorString(errorCode))) {
                            error_msg = getErrorString(errorCode);
                        } else {
                            error_msg = ((ReplyException) error).getError().message;
                        }

                        errorCode = '(' + errorCode + ')';

                    } else {
                        errorCode = "S1001";
                        error_msg = getErrorString(errorCode);
                        errorCode = '(' + errorCode + ')';
                    }

                    // Both buttons finish this screen, so either choice leaves it.
                    Utils.showDialogWithCallBack(context, "", context.getResources().getString(R.string.dialog_button_ok),
                            error_msg + errorCode , context.getResources().getString(R.string.dialog_message_error),
                            new DialogCallBack() {

                        public void onRightButtonClicked(
                                DialogInterface dialog, int id) {
                            CaptchaActivity.this.finish();  
                        }

                        public void onLeftButtonClicked(
                                DialogInterface dialog, int id) {

                            CaptchaActivity.this.finish();
                        }
                    });
                } else {
                    super.onFailure(error);
                }

            } else {
                super.onFailure(error);
            }

        }
    }

    /**
     * Receives a fresh captcha string from getCaptcha and redraws the screen with it.
     */
    private class GetCaptchaCallBack extends Callback<String> {

        public GetCaptchaCallBack(BaseActivity context) {
            super(context);
        }

        @Override
        public void onSuccess(String captcha) {

            // A null or empty captcha keeps the old image, and the session flag stays false as
            // getCaptcha left it.
            if (captcha == null || captcha.length() == 0) {
                return;
            }
            // The new captcha is saved in UserInfo before it is drawn, so later screens read the
            // same value.
            UserInfo.getInstance().setCaptcha(captcha);

            Session.getInstance().setCapcha(true);
            showCaptchaImage(captcha);

        }

    }

    /**
     * Fills the header title, answer hint, Next label and code label from string keys.
     */
    @Override
    protected void localize() {
        internalizeTextView(R.id.header_title, "Captcha_title");
        internalizeHintEditText(R.id.captcha_answer,"Captcha_selectSecurityCode");
        internalizeButton(R.id.header_right, "next");
        internalizeTextView(R.id.security_code, "Captcha_SecurityCode");

    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * Reports this screen to analytics as the "Captcha" state.
     */
    @Override
    public ApplicationState getCurrentApplicationState() {

        return ApplicationState.state("Captcha");
    }
}
