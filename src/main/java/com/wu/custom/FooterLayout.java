/*
 * Builds the four-tab footer and sends tab clicks to their screens. The tab and badge views sit in
 * static fields that each new footer overwrites, so the static highlight and badge methods act on
 * the footer built last. A click checks the pending-flow flags in ApplicationConstants. With none
 * set it navigates at once through switchActivity; otherwise a confirmation dialog shows a message
 * chosen by the first set flag, and confirming clears the flags, highlights the chosen tab and
 * navigates. Each navigation broadcasts a finish-activity intent, records the current context in
 * ApplicationStateStore and starts the target activity.
 */
package com.wu.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbetia.android.mtapp.R;
import com.wu.DispatcherActivity;
import com.wu.MainMenuActivity;
import com.wu.activities.help.AboutUsActivity;
import com.wu.analytics.ApplicationState;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.custom.layouts.BaseLinearLayout;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.util.Utils;

public class FooterLayout extends BaseLinearLayout implements View.OnClickListener {
    /**
     * Static, so one set of tab views is shared by every FooterLayout, and each constructor
     * replaces them.
     */
    private static RelativeLayout mainMenu;
    private static RelativeLayout myProfile;
    private static RelativeLayout sendMoney;
    private static RelativeLayout aboutUs;
    /**
     * Per-instance context used for the dialog, the broadcasts and starting activities.
     */
    private Context context;
    public static boolean visible;
    // notification badge components
    private static RelativeLayout notification_badge_layout;
    /**
     * Public and static, so code elsewhere can write to the badge text of the footer built last.
     */
    public static TextView notification_number;

    public FooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.footer, this, true);

        // The ids must exist in the footer layout inflated just above; a missing one leaves null
        // and fails at setOnClickListener.
        mainMenu = (RelativeLayout) findViewById(R.id.main_Menu_button);
        sendMoney = (RelativeLayout) findViewById(R.id.send_Money_button);
        myProfile = (RelativeLayout) findViewById(R.id.my_profile_button);
        aboutUs = (RelativeLayout) findViewById(R.id.about_us_button);

        notification_badge_layout = (RelativeLayout) findViewById(R.id.notif_badge_layout);
        notification_number = (TextView) findViewById(R.id.notif_number);

        // All four tabs share this instance's onClick, which tells them apart by view id.
        mainMenu.setOnClickListener(this);
        sendMoney.setOnClickListener(this);
        myProfile.setOnClickListener(this);
        aboutUs.setOnClickListener(this);

        // Fills the badge from the stored message count as soon as the views exist.
        showNotificationBadge();
    }

    public static void showNotificationBadge() {

        try {
            // Any exception while reading or converting the count is caught and ignored, so the
            // badge keeps its earlier state.
            showNotificationBadge(Integer.valueOf(UserInfo.getInstance()
                    .getNoOfMessages()));
        } catch (Exception e) {
           
        }
    }

    @Override
    public void onClick(View v) {

        // Flags are tested in a fixed order: transaction, register, verification, forgot password.
        // With both isTransaction and isRegister set, for example, only the cancel-transaction
        // message is shown.
        if (ApplicationConstants.isTransaction == false) {

            if (ApplicationConstants.isRegister == false) {

                if (ApplicationConstants.isVerification == false) {

                    if (ApplicationConstants.isForgotPassword == false) {

                        switchActivity(v.getId());
                    } else {
                        // A forgot-password flow is pending, so the dialog asks whether to leave
                        // it, under the forgot-password cancel title.
                        showInfoDialog(context, v.getId(), getResString("yes"),
                                getResString("no"),
                                getResString("dialog_message_forgotPassword"),
                                getResString("forgotPassword_canceltitle"));
                    }
                } else {
                    // The verification and register messages come from R.string directly rather
                    // than through getResString, and both use the warning title.
                    showInfoDialog(context, v.getId(), getResString("yes"),
                            getResString("no"),
                            getResources().getString(R.string.message_text_wait_verification),
                            getResString("Limits_Dailog_Title_Warning"));
                }
            } else {
                showInfoDialog(context, v.getId(), getResString("yes"),
                        getResString("no"), getResources().getString(R.string.dialog_message_register),
                        getResString("Limits_Dailog_Title_Warning"));
            }

        } else {

            // A pending transaction overrides every other flag and gets its own cancel message and
            // title.
            showInfoDialog(context, v.getId(), getResString("yes"),
                    getResString("no"), getResString("mainMenu_sureTocancelMsg"),
                    getResString("mainMenu_cancelTransaction"));

        }

    }

    // ***********************************************************************
    // Displays a confirmation dialog; on confirmation the pending flow flags
    // are cleared and the tab matching viewId is opened
    // ***********************************************************************
    private static void showInfoDialog(final Context context, final int viewId,
            String blue_left_btn, String gray_cancel_btn, String content,
            String headerText) {
        // Static, so the tab highlighting done on confirmation uses the static views of the footer
        // built last.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        alertDialogBuilder.setMessage(content);
        // Don't allow dialog to be canceled
        alertDialogBuilder.setCancelable(false);

        // Action listener for Cancel button
        alertDialogBuilder.setNegativeButton(gray_cancel_btn,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog; the flags and the current screen are left
                        // as they were.
                        dialog.cancel();
                    }
                });

        // Confirm abandons the pending flow and then performs the navigation for viewId.
        alertDialogBuilder.setPositiveButton(blue_left_btn,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The broadcast goes out before the flags are cleared and the next
                        // activity starts, reaching any receiver registered for this action.
                        context.sendBroadcast(new Intent(
                                "intent.myaction.finish.activity"));

                        // All five flags are reset here, including isReviewAndSendON, which never
                        // triggers this dialog; the direct path through switchActivity resets
                        // none.
                        if (ApplicationConstants.isVerification) {
                            ApplicationConstants.isVerification = false;
                        }

                        if (ApplicationConstants.isTransaction) {
                            ApplicationConstants.isTransaction = false;
                        }

                        if (ApplicationConstants.isRegister) {
                            ApplicationConstants.isRegister = false;
                        }

                        if (ApplicationConstants.isForgotPassword) {
                            ApplicationConstants.isForgotPassword = false;
                        }

                        if (ApplicationConstants.isReviewAndSendON) {
                            ApplicationConstants.isReviewAndSendON = false;
                        }

                        // Unlike switchActivity, this path also sets the tab backgrounds so that
                        // the chosen tab is drawn as on.
                        switch (viewId) {
                        case R.id.main_Menu_button:

                            mainMenu.setBackgroundResource(R.drawable.tab_bar_on);
                            sendMoney
                                    .setBackgroundResource(R.drawable.tab_bar_off);
                            myProfile
                                    .setBackgroundResource(R.drawable.tab_bar_off);
                            aboutUs.setBackgroundResource(R.drawable.tab_bar_off);
                            ApplicationStateStore.getInstance()
                                    .setCurrentContext("Welcome");
                            // TransactionFlow is cleared for every tab except Help, as in
                            // switchActivity.
                            TransactionFlow.clear();
                            Intent mainMenuIntent = new Intent(context,
                                    MainMenuActivity.class);
                            Utils.setIntentClearTop(mainMenuIntent);
                            context.startActivity(mainMenuIntent);
                            break;

                        case R.id.send_Money_button:

                            mainMenu
                                    .setBackgroundResource(R.drawable.tab_bar_off);
                            sendMoney.setBackgroundResource(R.drawable.tab_bar_on);
                            myProfile
                                    .setBackgroundResource(R.drawable.tab_bar_off);
                            aboutUs.setBackgroundResource(R.drawable.tab_bar_off);
                            // The context is set before it is printed, so the logged value is
                            // SendMoney.
                            ApplicationStateStore.getInstance()
                                    .setCurrentContext("SendMoney");
                            System.out.println("ana:"
                                    + ApplicationStateStore.getInstance()
                                            .currentContext());
                            ApplicationState
                                    .setanalyticevent(ApplicationState
                                            .getSubcontext()
                                            + "|"
                                            + "SendMoneyTabButton");
                            TransactionFlow.clear();
                            Intent sendmoneyIntent = new Intent(context,
                                    DispatcherActivity.class);
                            // The two DispatcherActivity launches differ only in the login_key
                            // extra: TO_TRANSACTION_DETAILS here, TO_MY_PROFILE for the profile
                            // tab.
                            sendmoneyIntent.putExtra("login_key",ApplicationConstants.TO_TRANSACTION_DETAILS);
                            context.startActivity(sendmoneyIntent);
                            break;

                        case R.id.my_profile_button:

                            mainMenu
                                    .setBackgroundResource(R.drawable.tab_bar_off);
                            sendMoney
                                    .setBackgroundResource(R.drawable.tab_bar_off);
                            myProfile
                                    .setBackgroundResource(R.drawable.tab_bar_on);
                            aboutUs.setBackgroundResource(R.drawable.tab_bar_off);
                            ApplicationStateStore.getInstance()
                                    .setCurrentContext("MyAccount");
                            TransactionFlow.clear();
                            Intent profileIntent = new Intent(context,
                                    DispatcherActivity.class);
                            profileIntent.putExtra("login_key",ApplicationConstants.TO_MY_PROFILE);
                            context.startActivity(profileIntent);
                            break;

                        case R.id.about_us_button:

                            mainMenu
                                    .setBackgroundResource(R.drawable.tab_bar_off);
                            sendMoney
                                    .setBackgroundResource(R.drawable.tab_bar_off);
                            myProfile
                                    .setBackgroundResource(R.drawable.tab_bar_off);
                            aboutUs.setBackgroundResource(R.drawable.tab_bar_on);
                            ApplicationStateStore.getInstance()
                                    .setCurrentContext("Help");
                            // Help leaves TransactionFlow untouched.
                            Intent aboutIntent = new Intent(context,
                                    AboutUsActivity.class);
                            context.startActivity(aboutIntent);
                            break;

                        default:
                            break;

                        }

                    }
                });

        AlertDialog infoDialog = alertDialogBuilder.create();

        // An empty header leaves the dialog without a title.
        if (!headerText.equals("")) {
            infoDialog.setTitle(headerText);
        }
        infoDialog.show();

    }

    /**
     * Direct navigation used when no flow flag is set; it changes neither the tab backgrounds nor
     * any ApplicationConstants flag.
     */
    private void switchActivity(int viewId) {

        // Same broadcast as the confirmed dialog path, sent before the new activity starts.
        context.sendBroadcast(new Intent("intent.myaction.finish.activity"));

        switch (viewId) {
        case R.id.main_Menu_button:

            ApplicationStateStore.getInstance().setCurrentContext("Welcome");
            TransactionFlow.clear();
            Intent mainMenuIntent = new Intent(context, MainMenuActivity.class);
            Utils.setIntentClearTop(mainMenuIntent);
            context.startActivity(mainMenuIntent);
            break;

        case R.id.send_Money_button:

            ApplicationStateStore.getInstance().setCurrentContext("SendMoney");
            TransactionFlow.clear();
            System.out.println("ana:" + ApplicationState.getSubcontext());
            // The event is the current subcontext, a pipe and the tab name; a subcontext of
            // Welcome, for example, gives Welcome|SendMoneyTabButton.
            ApplicationState.setanalyticevent(ApplicationState.getSubcontext()
                    + "|" + "SendMoneyTabButton");
            Intent sendmoneyIntent = new Intent(context,
                    DispatcherActivity.class);
            sendmoneyIntent.putExtra("login_key",ApplicationConstants.TO_TRANSACTION_DETAILS);
            context.startActivity(sendmoneyIntent);
            break;

        case R.id.my_profile_button:

            ApplicationStateStore.getInstance().setCurrentContext("MyAccount");
            TransactionFlow.clear();
            Intent profileIntent = new Intent(context,
                    DispatcherActivity.class);
            profileIntent.putExtra("login_key",ApplicationConstants.TO_MY_PROFILE);
            context.startActivity(profileIntent);
            break;

        case R.id.about_us_button:

            ApplicationStateStore.getInstance().setCurrentContext("Help");
            Intent aboutIntent = new Intent(context, AboutUsActivity.class);
            context.startActivity(aboutIntent);
            break;

        default:
            break;

        }

    }

    // ==========================================================================
    // methods to display/hide notification messages badge
    // ==========================================================================
    private static void showNotificationBadge(Integer no_of_notifications) {

        // Before any footer is built the static views are null and this does nothing. A count of 0
        // hides the badge; any other count, such as 3, shows it with the text 3.
        if (notification_badge_layout != null) {
            if (no_of_notifications == 0) {
                notification_badge_layout.setVisibility(View.GONE);
            } else {
                notification_badge_layout.setVisibility(View.VISIBLE);
                notification_number.setText(no_of_notifications.toString());
            }
        }

    }

    // ==========================================================================
    // methods to set on/off image for each tab button
    // ==========================================================================
    public static void highlightMainMenuTab() {

        // Each highlight method turns exactly one tab on and the rest off, and needs a footer to
        // have been built, since the static views are null until then.
        mainMenu.setBackgroundResource(R.drawable.tab_bar_on);
        sendMoney.setBackgroundResource(R.drawable.tab_bar_off);
        myProfile.setBackgroundResource(R.drawable.tab_bar_off);
        aboutUs.setBackgroundResource(R.drawable.tab_bar_off);

    }

    public static void highlightSendMoneyTab() {

        mainMenu.setBackgroundResource(R.drawable.tab_bar_off);
        sendMoney.setBackgroundResource(R.drawable.tab_bar_on);
        myProfile.setBackgroundResource(R.drawable.tab_bar_off);
        aboutUs.setBackgroundResource(R.drawable.tab_bar_off);

    }

    public static void highlightMyAccountTab() {

        mainMenu.setBackgroundResource(R.drawable.tab_bar_off);
        sendMoney.setBackgroundResource(R.drawable.tab_bar_off);
        myProfile.setBackgroundResource(R.drawable.tab_bar_on);
        aboutUs.setBackgroundResource(R.drawable.tab_bar_off);

    }

    public static void highlightHelpTab() {
        mainMenu.setBackgroundResource(R.drawable.tab_bar_off);
        sendMoney.setBackgroundResource(R.drawable.tab_bar_off);
        myProfile.setBackgroundResource(R.drawable.tab_bar_off);
        aboutUs.setBackgroundResource(R.drawable.tab_bar_on);

    }

    public static void highlightNone() {

        // Turns all four tabs off, for screens that match no tab.
        mainMenu.setBackgroundResource(R.drawable.tab_bar_off);
        sendMoney.setBackgroundResource(R.drawable.tab_bar_off);
        myProfile.setBackgroundResource(R.drawable.tab_bar_off);
        aboutUs.setBackgroundResource(R.drawable.tab_bar_off);
    }


    @Override
    public ApplicationState getCurrentApplicationState() {
        // The footer reports no application state of its own.
        return null;
    }

    // --- Localization ---
    @Override
    protected void localize() {
        // Each footer label id is paired with a string key and handed to the base class's
        // internalizeTextView.
        internalizeTextView(R.id.footer_main_menu, "mainMenu_mainMenu");
        internalizeTextView(R.id.footer_send_money, "mainMenu_send");
        internalizeTextView(R.id.footer_my_profile, "mainMenu_myprofile");
        internalizeTextView(R.id.footer_help, "mainMenu_help");
    }

    /**
     * @return the mainMenu
     */
    public static RelativeLayout getMainMenu() {
        return mainMenu;
    }

    /**
     * @param mainMenu
     *            the mainMenu RelativeLayout to set
     */
    
    public static void setMainMenu(RelativeLayout mainMenu) {
    
    
        // Replaces the shared view that the highlight methods and the confirmed dialog draw on; no
        // click listener is attached to the new view here.
        FooterLayout.mainMenu = mainMenu;
    }

    /**
     * @return the RelativeLayout
     */
    public static RelativeLayout getMyProfile() {
        return myProfile;
    }

    /**
     * @param myProfile
     *            the myProfile RelativeLayout to set
     */
    
    public static void setMyProfile(RelativeLayout myProfile) {
    
    
        // Same as setMainMenu: only the static reference changes, with no listener attached.
        FooterLayout.myProfile = myProfile;
    }

    /**
     * @return the RelativeLayout
     */
    public static RelativeLayout getAboutUs() {
       
        return aboutUs;
    }

    /**
     * @param aboutUs
     *            the aboutUs RelativeLayout to set   
     */
    
    public static void setAboutUs(RelativeLayout aboutUs) {
    
    
        // Same as setMainMenu: later highlighting writes its background to this view.
        FooterLayout.aboutUs = aboutUs;
    }

    /**
     * @return the sendMoney
     */
    public static RelativeLayout getSendMoney() {
        return sendMoney;
    }

    /**
     * @param sendMoney
     *            the sendMoney RelativeLayout to set  
     */
    
    public static void setSendMoney(RelativeLayout sendMoney) {
    
    
        // Same as setMainMenu: the replaced view is not wired to onClick.
        FooterLayout.sendMoney = sendMoney;
    }

    
    

}
