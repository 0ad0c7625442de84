/*
 * Collects the string values that analytics uses to name flows, pages, actions and map keys, and
 * declares the one method a screen implements to report its state. The PageName values become an
 * ApplicationState's sub-context and the FlowName values its context.
 * ApplicationState.applicationState stores each pair under TagFlowname and TagPagename, and
 * ApplicationStateStore nests those maps under TagCurrentState and TagTargetState. Several page
 * names share a value, so in that output they can only be told apart by their flow.
 */
package com.wu.analytics;

/**
 * As fields of an interface, every constant here is implicitly public, static and final, so none
 * can be reassigned at runtime; the explicit final on Action_SendMoneyTabButton changes nothing.
 */
public interface AnalyticsConstants {
	
	/**
	 * Page names for the agent locator screens, passed as a sub-context like any other PageName
	 * value.
	 */
	public static String PageNameShowAgentDetails="AgentLocationDetails";
	public static String PageNameShowAgentHours="AgentLocationHours";
	public static String PageNameShowAgentFilter="FilterByService";
	
	/**
	 * Action names for user choices; ApplicationState.setanalyticevent records such a string as
	 * the value of a field named "action".
	 */
	public static String ActionMobile_StartTransaction="StartTransaction";
	public static String ActionStartNewTransaction_New = "New";
	public static String ActionOverview_SendMoneyNow = "SendMoneyNow";
	public static String ActionLogin_Register = "Register";
	public static String ActionMainMenu_SendMoneyListButton="SendMoneyListButton";
	public static final String Action_SendMoneyTabButton = "SendMoneyTabButton";
	
	/**
	 * "MainMenu" is also the sub-context of the state ApplicationStateStore starts with.
	 */
	public static String PageNameMainMenu = "MainMenu";
	/**
	 * My Profile page names; "Overview" and the values below are plain labels, and several of
	 * them, such as "Contacts", "ContactInfo" and "EditContactInfo", are also used by SendMoney
	 * constants.
	 */
	public static String PageNameMyProfileOverview ="Overview";
	public static String PageNameMyProfileProfileInfo="ProfileInfo";
	public static String PageNameMyProfileNotifications="Notifications";
	public static String PageNameMyProfileContacts="Contacts";
	public static String PageNameMyProfileContactsFavorite="FavoriteContacts";
	public static String PageNameMyProfileContactsPeople="PeopleContacts";
	public static String PageNameMyProfileContactsBiller="BillerContacts";
	public static String PageNameMyProfileContactsBillerInfo="BillerInfo";
	public static String PageNameMyProfileContactsEditBillerInfo="EditBillerInfo";
	public static String PageNameMyProfileContactsEditContactInfo="EditContactInfo";
	public static String PageNameMyProfileContactsEditContactAccount="EditContactAccount";
	
	public static String PageNameMyProfileContactInfo="ContactInfo";
	/**
	 * Same value as PageNameMyProfileContactAddInfo and PageNameSendMoneyAddContactInfo, so all
	 * three report as "AddContactInfo".
	 */
	public static String PageNameMyProfileContactAddAccount="AddContactInfo";
	
	public static String PageNameMyProfileContactAddBillerInfo="AddBillerInfo";
	public static String PageNameMyProfileContactBillerSearch="BillerSearch";
	
	public static String PageNameMyProfileContactAccount="ContactAccount";
	
	public static String PageNameMyProfileContactActivity="ContactActivity";
	public static String PageNameMyProfileContactActivityDetails="ContactActivityDetails";
	public static String PageNameMyProfileContactAddInfo = "AddContactInfo";
	
	public static String PageNameMyProfileActivity="Activity";
	public static String PageNameMyProfileActivityDetails="ActivityDetails";
	public static String PageNameMyProfileEditProfileSelectSecurityQuestions="EditProfileSelectSecurityQuestions";
	
	public static String PageNameMyProfileEditProfilePassword="EditProfilePassword";
	public static String PageNameMyProfileEditProfileSecurityQuestions="EditProfileSecurityQuestions";
	public static String PageNameMyProfileEditProfileInfo="EditProfileInfo";
	
	/**
	 * "CreditDebitCards" and "AddCardInfo" are shared with PageNameSendMoneyCreditCards and
	 * PageNameSendMoneyAddCardInfo.
	 */
	public static String PageNameMyProfileProfileCreditDebitCards="CreditDebitCards";
	public static String PageNameMyProfileProfileCreditDebitCardsInfo="CardInfo";
	
	public static String PageNameMyProfileProfileCreditDebitCardsBillingAddress="CardBillingAddress";
	public static String PageNameMyProfileProfileCreditDebitCardAddCardInfo="AddCardInfo";
	
	public static String PageNameMyProfileProfileCreditDebitCardsEditCardInfo="EditCardInfo";
	/**
	 * The bank account page values "BankInfo", "AddBankInfo", "BankBillingAddress" and
	 * "AddBankBillingAddress" each recur among the SendMoney constants.
	 */
	public static String PageNameMyProfileProfileBankAccounts="ProfileBankAccounts";
	
	public static String PageNameMyProfileProfileBankAccountsInfo="BankInfo";
	
	public static String PageNameMyProfileProfileBankAccountsBillingAddress="BankBillingAddress";
	
	public static String PageNameMyProfileProfileAlertsNotifications="ProfileAlertsNotifications";
	public static String PageNameMyProfileProfileBankAccountsAddBankInfo="AddBankInfo";
	public static String PageNameMyProfileProfileBankAccountsEditBankInfo="EditBankInfo";
	
	public static String PageNameMyProfileProfileBankAccountsAddBankBillingAddress="AddBankBillingAddress";

	/**
	 * Send money flow pages, from starting a transaction through payment choice, review and
	 * completion.
	 */
	public static String PageNameSendMoneyStartNewTransaction="StartNewTransaction";
	public static String PageNameSendMoneyPaymentOptions="PaymentOptions";
	public static String PageNameSendMoneySelectCountry="SelectCountry";
	public static String PageNameSendMoneySelectReceiver="SelectReceiver";
	public static String PageNameSendMoneyEnerPromoCode="PromoCode";
	public static String PageNameSendMoneyReviewSend="ReviewAndSend";
	public static String PageNameSendMoneyBankAccounts="BankAccounts";
	public static String PageNameSendMoneyBankInfo="BankInfo";
	public static String PageNameSendMoneyAddBankInfo="AddBankInfo";
	public static String PageNameSendMoneyBankBillingAddress="BankBillingAddress";
	public static String PageNameSendMoneyAddBankBillingAddress="AddBankBillingAddress";
	public static String PageNameSendMoneyCreditCards="CreditDebitCards";
	public static String PageNameSendMoneyAddCardBillingAddress="AddCardBillingAddress";
	public static String PageNameSendMoneyAddCardInfo="AddCardInfo";
	public static String PageNameSendMoneyEnterCVV="EnterCVVCode";
	public static String PageNameSendMoneyTransactionComplete="TransactionComplete";
	public static String PageNameSendMoneyTransactionDetails="TransactionDetails";
	public static String PageNameSendMoneyNotifyMe="NotifyMe";
	public static String PageNameSendMoneyDeliveryOptions="DeliveryOptions";

	/**
	 * Contact pages inside the send money flow; their values repeat the My Profile contact values,
	 * so only the context separates them.
	 */
	public static String PageNameSendMoneyEditContactInfo="EditContactInfo";
	public static String PageNameSendMoneyContacts="Contacts";
	public static String PageNameSendMoneyContactInfo="ContactInfo";
	public static String PageNameSendMoneyAddContactInfo = "AddContactInfo";
	public static String PageNameSendMoneyRegistrationBillingInfo= "RegistrationBillingInfo";
	
	public static String PageNameSendMoneyRegistrationComplete= "RegistrationComplete";
	/**
	 * Also "AddContactInfo", identical to PageNameSendMoneyAddContactInfo above.
	 */
	public static String PageNameSendMoneyAddContactAccount  ="AddContactInfo";
	
	/**
	 * "Login" here equals PageNameWelcomeLogin, while this captcha page uses "LoginCaptcha" and
	 * the welcome one uses "Captcha".
	 */
	public static String PageNameSendMoneyLoginCaptcha  ="LoginCaptcha";
	public static String PageNameSendMoneyGuestLogin = "Login";
	public static String PageNameSendMoneyRegistrationAccountSetup="RegistrationAccountSetup";
	
	public static String PageNameSendMoneyRegistrationLogin = "RegistrationLogin";
	
	public static String PageNameSecondaryLogin = "MainMenuLogin";
	public static String PageNameSendMoneyTransactionDeclined="TransactionDeclined";
	public static String PageNameSendMoneySendTrackingNumber = "SendTrackingNumber";
	public static String PageNameSendMoneySenderMobileNumber= "SenderMobileNumber";
	
	/**
	 * The constant name and its value "CSCReferralOnHold" differ; the value is what gets reported.
	 */
	public static String PageNameSendMoneyTransactionOnHold="CSCReferralOnHold";
	public static String PageNameSendMoneyTestQuestion="TestQuestion";
	
	/**
	 * Price estimate pages, one per channel, followed by the estimate flow's own selection pages.
	 */
	public static String PageNameEstimatePriceOnline="Online";
	public static String PageNameEstimatePricePhone="Phone";
	public static String PageNameEstimatePriceAgent="Agent";
	public static String PageNameEstimatePriceMobile="Mobile";
	
	public static String PageNameEstimatePriceSelectDestCountry="SelectDestinationCountry";
	public static String PageNameEstimatePriceMoneyTransfer="MoneyTransfer";
	public static String PageNameEstimatePriceBillPay="BillPay";
	/**
	 * "DeliveryOptions" is also PageNameSendMoneyDeliveryOptions.
	 */
	public static String PageNameEstimatePriceSelectDeliveryOptions="DeliveryOptions";
	
	/**
	 * Bill pay flow pages, from start through biller search and choice to the payment details.
	 */
	public static String PageNameBillPayStart="Start";
	public static String PageNameBillPaySearchBiller="SearchBiller";
	public static String PageNameBillPayChooseBiller="ChooseBiller";
	public static String PageNameBillPayDetails="BillPayDetails";
	public static String PageNameBillPayInmateBillpayDetails="InmateBillPayDetails";
	
	public static String PageNameIdentificationInformation = "IdentificationInformation";
	
	/**
	 * Identity verification pages; PageNameKYCWooInfoSecurityQuestion and PageNameKYCWooInfo both
	 * hold "EnterOOWInfo" and so report the same page.
	 */
	public static String PageNameKYCVerifyIdentity="VerifyYourIdentity";
	public static String PageNameKYCCardBankStatement="CardBankStatement";
	public static String PageNameKYCWooInfoSecurityQuestion="EnterOOWInfo";
	public static String PageNameKYCWooInfo="EnterOOWInfo";
	public static String PageNameKYCOutOfWalletInfo="OutOfWalletInfo";
	
	public static String PageNameKYCCallMeInfo="CallMeInfo";
	public static String PageNameKYCCallMeScheduleInfo="CallScheduleInfo";
	
	public static String PageNameKYCTextMeInfo="TextMeInfo";
		
	public static String PageNameKYCCallVerificationCode="EnterCallVerificationCode";
	public static String PageNameKYCSoftDescriptorsVerificationCode="EnterSoftDescriptorVerificationCode";
	public static String PageNameKYCEmailVerificationCode="EnterEmailVerificationCode";
	public static String PageNameKYCSmsVerificationCode="EnterSMSVerificationCode";
	
	public static String PageNameLoginEmailVerification="LoginEmailVerification";

	public static String PageNameAgentsList= "AgentsList";
	/**
	 * TrackTransferInfoActivity reports this value as its sub-context.
	 */
	public static String PageNameTrackTransferDetails= "TransferDetails";
	
	public static String PageNameTrackTransferTrackMoneyTransfer="TrackMoneyTransfer";
	public static String PageNameTrackTransferTrackBillPay="TrackBillPay";
	

	public static String PageNameAgentLocator="AgentsMap";
	public static String PageNameAboutUs="AboutTorbeTia";
	public static String PageNameDynamicForm="DynamicForm";
	
	public static String TagAnalytics = "analytics";
	/**
	 * Flow names, used as an ApplicationState's context and written under TagFlowname;
	 * ApplicationStateStore starts with the context "Welcome", the same text as FlowNameWelcome.
	 */
	public static String FlowNameMyAccount = "MyAccount";
	public static String FlowNameSendMoney = "SendMoney";
	public static String FlowNameBillPay = "BillPay";
	public static String FlowNameAgentlocator="FindAgent";
	public static String FlowNamePriceEstimate="EstimatePrice";
	public static String FlowNameTrackTransfer= "TrackTransfer";
	
	/**
	 * The value here is "PayAtAgent", and the PayAtAgent page names follow; "ReviewAndSend" is
	 * shared with PageNameSendMoneyReviewSend.
	 */
	public static String FlowNameStaging= "PayAtAgent";
	public static String PageNamePayAtAgentDetails= "PayAtAgentDetails";
	public static String PageNamePayAtAgentInfo= "Information";
	public static String PageNamePayAtAgentReviewSend= "ReviewAndSend";
	public static String PageNamePayAtAgentReceipt= "Receipt";
	
	public static String FlowNameWelcome="Welcome";
 	/**
 	 * The value is "Help", whatever the constant name says.
 	 */
 	public static String FlowNameAboutUS = "Help";
 	
   	/**
   	 * Welcome flow pages; the registration values match their SendMoney counterparts, and "Login"
   	 * matches PageNameSendMoneyGuestLogin.
   	 */
   	public static String PageNameWelcomeForgotPassword = "ForgotPassword";
   	public static String PageNameWelcomeForgotPasswordLogin="ForgotPasswordLogin";
   	public static String PageNameWelcomeForgotPasswordReset="ForgotPasswordReset";
   	public static String PageNameWelcomeForgotPasswordSecurityQuestion="ForgotPasswordSecurityQuestion";
   	public static String PageNameWelcomeLoginCaptcha = "Captcha";
   	public static String PageNameWelcomeLogin = "Login";
   	public static String PageNameWelcomeRegistrationBillingInfo="RegistrationBillingInfo";
    public static String PageNameWelcomeRegistrationComplete = "RegistrationComplete";
    public static String PageNameWelcomeRegistrationAccountSetup = "RegistrationAccountSetup";
    public static String PageNameWelcomeRegistrationLogin = "RegistrationLogin";
    public static String PageNameLoginEmailUpdate="LoginEmailUpdate";
    public static String PageNameMyProfileProfileBankAccountsEditBankBillingAddress="EditBankBillingAddress";
    /**
     * The two state tags are the top-level keys of ApplicationStateStore.analyticsJSON, and
     * TagFlowname and TagPagename are the keys inside each state's map, so the starting output is
     * {state={context=Welcome, sub_context=MainMenu}}.
     */
    public static String TagCurrentState = "state";
    public static String TagTargetState = "target_state";
    public static String TagFlowname  = "context";
    public static String TagPagename = "sub_context";
	/**
	 * More action names, read the same way as the Action values above.
	 */
	public static String ActionLogin_Signup = "Signup";
    public static String ActionBack="Back";
    public static String ActionNext="Next";
    public static String PageNameForgotPasswordOTP="ForgotPasswordOTP";   
    /**
     * An int constant of 0; like every field here it cannot be changed at runtime.
     */
    public static int MaximumStateTrackingLength = 0 ;
    public static String ActionRepeat = "Repeat";
    /**
     * Separate flow names for repeated send money and bill pay transactions.
     */
    public static String FlowNameSendMoneyRepeat="SendMoneyRepeat";
    public static String FlowNameBillPayRepeat="BillPayRepeat";
   	public static String PageNameRegistrationEmailVerification="RegistrationEmailVerification";
   	public static String ActionEdit="Edit";
   	/**
   	 * Page names for the WUPay screens.
   	 */
   	public static String PageNameWuPayTransactionDetails="WUPayTransactionDetails";
	public static String PageNameWuPayInfo="WUPayInfo";
	public static String PageNameWuPayInstructions="WUPayInstructions";

	/**
	 * Each implementer returns the state naming its screen, usually through ApplicationState.state
	 * with one of the PageName values above.
	 */
	ApplicationState getCurrentApplicationState();
}
