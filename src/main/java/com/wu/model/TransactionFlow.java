/*
 * Keeps the state of one send-money or bill-payment flow in static fields only, so every step
 * reads and writes the same receiver or biller, amount, product, currency, card or bank account,
 * compliance answers, tax and charge figures and error codes without passing objects between
 * screens. Each step writes the fields it produces, and later steps read them. clear() puts most
 * fields back to null, false or the empty string and empties the two unsaved lists in place. It
 * also resets BankAccount.selectedBankAccount and several ApplicationConstants flags, so its
 * effects reach beyond this class. The fields it leaves alone are listed at clear.
 */
package com.wu.model;

import com.wu.constants.ApplicationConstants;
import com.wu.service.accountoverview.MoneyTransferControl;
import com.wu.service.accountoverview.PromoCode;
import com.wu.service.json.response.DeliveryMethodJson;
import com.wu.service.model.ComplianceDetails;
import com.wu.service.model.PaymentTypesJson;
import com.wu.service.model.analytics.AnalyticsEvent;
import com.wu.service.model.consumer.ConsumerBureausReplyJson;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.loyaltycard.LoyaltyCard;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * TransactionFlow contains all the information of the selected items for the sending of money and bill payments such as selected receiver/biller which could be
 * edited from the front end through the TransactionFlow.if it has not been cleared. So, it should have been cleared all of its object when it moves to the
 * different flow of transaction type or the current transaction has been cancelled.
 * 
 * Also, 'clear' could be used to backtrack the values of the variables from receiver selection if something was changed in the forward process of the
 * transaction flow.
 */
public class TransactionFlow
{
	public static Receiver receiver;
	public static BillerReceiver biller;
	public static String transactionDigest;
	public static Map<String, TransactionLimit> limitsMap;
	public static String countryDestinationIso;
	public static String identificationQuestionIndicator;
	// security question to answer
	public static String securityQuestion;
	public static String securityAnswer;
	/**
	 * Boxed, so it is null until a value is set and null again after clear; unboxing it while null
	 * throws NullPointerException.
	 */
	public static Long amount;
	public static String transactionCaptchaImage;
	public static String transactionCaptchaAnswer;
	public static String tempTransactionId;
	public static String taxMunicipal;
	public static String taxState;
	public static String taxCounty;
	public static String chargesDelivery;
	public static String chargesOther;
	public static String pin;
	public static String mtcnOrAccountNumber;
	public static String wuPayAccountNumber;
	public static String statusCode;
	public static String earnedGoldCardPoints;
	public static String ediErrorCode;
	public static String ediErrorMsg;

	public static PromoCode promoCode;

	public static String accuAvaliable;
	public static String accuTransactionId;
	public static String accuGuid;
	public static String accuModulus;
	public static String accuExponent;
	public static Integer accuResult;
	/**
	 * Returns the product field declared further down; a static method can refer to a static field
	 * declared later in the class.
	 */
	public static ServiceOptions getServiceOptions()
	{
		return product;
	}

	public static void setServiceOptions(ServiceOptions product)
	{
		TransactionFlow.product = product;
	}

	/**
	 * Starts as mixed-case "All", but setTransactionType upper-cases its input and clear sets this
	 * to null. After the first clear, transactionType() returns null until setTransactionType runs
	 * again.
	 */
	private static String transactionType = "All";

	public static void setKycRequired(boolean kycRequired)
	{
		TransactionFlow.kycRequired = kycRequired;
	}

	public static boolean isKycRequired()
	{
		return kycRequired;
	}

	public static boolean isWUPayAvailable()
	{
		return isWUPayAvailable;
	}

	public static void setWUPayAvailable(boolean isWUPayAvailable)
	{
		TransactionFlow.isWUPayAvailable = isWUPayAvailable;
	}

	public static PaymentTypesJson getAlternatePaymentTypes()
	{
		return alternatePaymentTypes;
	}

	public static void setAlternatePaymentTypes(PaymentTypesJson alternatePaymentTypes)
	{
		TransactionFlow.alternatePaymentTypes = alternatePaymentTypes;
	}

	/**
	 * Created on demand by getCurrency, so reads through the getter never see null.
	 */
	private static Currency currency;
	private static ServiceOptions product;
	private static WuProduct selectedWuProduct;

	private static boolean kycRequired;
	private static boolean isWUPayAvailable = false;

	public static boolean isRskDeclineKey()
	{
		return rskDeclineKey;
	}

	public static void setRskDeclineKey(boolean rskDeclineKey)
	{
		TransactionFlow.rskDeclineKey = rskDeclineKey;
	}

	public static boolean isEdiDeclineKey()
	{
		return ediDeclineKey;
	}

	public static void setEdiDeclineKey(boolean ediDeclineKey)
	{
		TransactionFlow.ediDeclineKey = ediDeclineKey;
	}

	private static boolean rskDeclineKey;
	private static boolean ediDeclineKey;
	public static DeliveryMethodJson kyc_delivery_method;
	private static MoneyTransferControl mtcn;

	/** handling the migration scenarios */
	private static boolean isMigration = false;
	/**
	 * Starts as true. Like isMigration, it is never changed by clear, so both flags carry over
	 * into later flows.
	 */
	private static boolean isMigrationSupport = true;
	private static boolean routingParameterKey;

	/**
	 * setTransactionType upper-cases its argument, so passing "wupay" stores "WUPAY", which equals
	 * TRANSACTION_TYPE_WUPAY.
	 */
	public interface TransactionType
	{
		public static final String TRANSACTION_TYPE_CREDIT_OR_DEBIT = "CREDITCARD";
		public static final String TRANSACTION_TYPE_WUPAY = "WUPAY";
		public static final String TRANSACTION_TYPE_DEBIT = "DEBITCARD";
		public static final String TRANSACTION_TYPE_BANK_ACCOUNT = "ACH";
		public static final String TRANSACTION_TYPE_AGENT_LOCATION = "CASH";

		public static final String TRANSACTION_DELIVERY_TYPE_MIM = "000";
		public static final String TRANSACTION_DELIVERY_TYPE_D2B = "500";
		public static final String TRANSACTION_DELIVERY_TYPE_MMT = "600";
	}

	public static void setTransactionType(String transactiontype)
	{
		// A null argument throws NullPointerException because toUpperCase is called on it
		// directly. The no-argument toUpperCase uses the device's default locale.
		transactionType = transactiontype.toUpperCase();
	}

	public static void setConvType(int convType)
	{
		// 2 marks a declined conversion
		if (convType == 2)
		{
			TransactionFlow.convType = "DECLINE";
		}
	}

	/** Payment methods */
	public static String convType;
	public static PaymentTypesJson alternatePaymentTypes;
	public static String cvvii;

	public static List<String> purposeOptions;
	public static String selected_transaction_purpose;
	public static String selected_identification;
	public static String selected_second_identification;

	public static String place_of_birth;
	public static String occupation;
	public static String notificationPhone;
	public static ConsumerBureausReplyJson consumer_bureau;
	public static String rskErrorCode;
	public static String rskErrorMsg;
	public static String selected_relationShip;
	public static CreditCard card;
	public static String send_money_validation_response = "";
	public static List<WuProduct> deliveryOptions;
	public static BankAccount account;
	public static String kycStatus;

	public static LoyaltyCard goldCard;

	public static boolean isInMate = false;

	public static boolean isMigration()
	{
		return isMigration;
	}

	public static void setMigration(boolean isMigration)
	{
		TransactionFlow.isMigration = isMigration;
	}

	public static boolean isMigrationSupport()
	{
		return isMigrationSupport;
	}

	public static void setMigrationSupport(boolean isMigrationSupport)
	{
		TransactionFlow.isMigrationSupport = isMigrationSupport;
	}

	static ComplianceDetails compliance_details;
	/**
	 * clear leaves this list alone. getAnalytics_details returns the shared list itself, so a
	 * caller that adds to it changes the shared state.
	 */
	static ArrayList<AnalyticsEvent> Analytics_details =new ArrayList<>();

	/**
	 * clear never replaces these list objects; it empties them in place, so a reference taken
	 * earlier sees the emptied list.
	 */
	public static ArrayList<CreditCard> unsavedCreditCardsList = new ArrayList<CreditCard>() ;
	public static ArrayList<BankAccount> unsavedBankAccountsList = new ArrayList<BankAccount>() ;

	/**
	 * These three strings hold the empty string rather than null, both at start and after clear.
	 */
	public static String transfer_date = "";
	public static String transfer_time = "";
	public static String available_date = "";

	public static String fix_on_send;
	public static String sdc_avail_date;

	public static String transactionType()
	{
		return transactionType;
	}

	public static Currency getCurrency()
	{
		// The first read after clear, which sets currency to null, builds a fresh Currency, so a
		// new flow never inherits the previous flow's currency object.
		if (currency == null)
		{
			currency = new Currency();
		}
		return currency;
	}

	public static void setCurrency(Currency currency)
	{
		TransactionFlow.currency = currency;
	}

	/**
	 * Clears the TransactionFlow object
	 */
	public static void clear()
	{
		// clear leaves nine fields unchanged: ediErrorCode, ediErrorMsg, rskErrorCode,
		// selected_identification, mtcn, Analytics_details, isMigration, isMigrationSupport and
		// routingParameterKey. They carry into the next flow unless set again.
		receiver = null;
		TransactionFlow.isInMate = false;
		TransactionFlow.send_money_validation_response = "";

		TransactionFlow.identificationQuestionIndicator = null;
		TransactionFlow.securityQuestion = null;
		TransactionFlow.securityAnswer = null;

		// Resets shared state outside this class as well: this flag here, then
		// BankAccount.selectedBankAccount and four more ApplicationConstants flags further down.
		ApplicationConstants.isKYCSelectMethod = false;
		TransactionFlow.limitsMap = null;
		TransactionFlow.amount = null;
		TransactionFlow.setServiceOptions(null);
		TransactionFlow.card = null;
		TransactionFlow.cvvii = null;
		TransactionFlow.transactionCaptchaImage = null;
		TransactionFlow.transactionCaptchaAnswer = null;
		TransactionFlow.tempTransactionId = null;
		TransactionFlow.transactionDigest = null;
		TransactionFlow.taxMunicipal = null;
		TransactionFlow.taxState = null;
		TransactionFlow.taxCounty = null;
		TransactionFlow.chargesDelivery = null;
		TransactionFlow.chargesOther = null;

		TransactionFlow.countryDestinationIso = null;
		TransactionFlow.pin = null;
		TransactionFlow.mtcnOrAccountNumber = null;
		TransactionFlow.wuPayAccountNumber = null;

		TransactionFlow.statusCode = null;
		TransactionFlow.earnedGoldCardPoints = null;
		TransactionFlow.goldCard = null;
		TransactionFlow.promoCode = null;

		TransactionFlow.setCurrency(null);

		TransactionFlow.accuAvaliable = null;
		TransactionFlow.accuTransactionId = null;
		TransactionFlow.accuGuid = null;
		TransactionFlow.accuModulus = null;
		TransactionFlow.accuExponent = null;
		TransactionFlow.accuResult = null;

		TransactionFlow.transactionType = null; // reset to null

		BankAccount.selectedBankAccount = null;

		// Set to the empty string rather than null, unlike most fields here.
		TransactionFlow.notificationPhone = "";

		kycRequired = false;
		biller = null;
		account = null;
		goldCard = null;
		deliveryOptions = null;
		selectedWuProduct = null;
		alternatePaymentTypes = null;
		rskDeclineKey = false;
		ediDeclineKey = false;
		kyc_delivery_method = null;
		kycStatus = null;
		isWUPayAvailable = false;

		unsavedCreditCardsList.clear();
		unsavedBankAccountsList.clear();
		compliance_details = null;
		convType = null;
		TransactionFlow.purposeOptions = null;
		TransactionFlow.selected_transaction_purpose = null;
		TransactionFlow.selected_second_identification = null;
		TransactionFlow.place_of_birth = null;
		TransactionFlow.occupation = null;
		TransactionFlow.rskErrorMsg = null;

		TransactionFlow.selected_relationShip = null;
		TransactionFlow.consumer_bureau = null;

		TransactionFlow.transfer_date = "";
		TransactionFlow.transfer_time = "";
		TransactionFlow.available_date = "";

		fix_on_send = null;
		sdc_avail_date = null;

		/** Reset the shared flags kept in ApplicationConstants */
		ApplicationConstants.PENDING_PROMO_FLAG = false;
		ApplicationConstants.DIFF_PENDING_PROMO_FLAG = false;
		ApplicationConstants.isReciverExpectedAmount = false;
		ApplicationConstants.isFromEstimate = false;
	}

	public static WuProduct getSelectedWuProduct()
	{
		return selectedWuProduct;
	}

	public static void setSelectedWuProduct(WuProduct selectedWuProduct)
	{
		TransactionFlow.selectedWuProduct = selectedWuProduct;
	}

	/**
	 * Adds the credit card to the unsaved list, but only while the list is empty
	 * 
	 * @param creditCard creditCard that will be added to the unsavedCreditCard List
	 * 
	 */
	public static void addToUnsavedCreditCardList(CreditCard creditCard)
	{

		// If the list already holds an entry, the loop below visits each card without acting on
		// it. The incoming card is dropped, so this method never adds a second card.
		if (TransactionFlow.unsavedCreditCardsList.size() == 0)
		{
			TransactionFlow.unsavedCreditCardsList.add(creditCard);
		}
		else
		{
			for (CreditCard card : unsavedCreditCardsList)
			{
			}
		}
	}

	/**
	 * Does nothing
	 * 
	 * @param creditCard ignored
	 * 
	 */
	public static void addToUnsavedBankAccountsList(CreditCard creditCard)
	{
	}

	public static ComplianceDetails getCompliance_details()
	{
		return compliance_details;
	}

	public static void setCompliance_details(ComplianceDetails compliance_details)
	{
		TransactionFlow.compliance_details = compliance_details;
	}

	public static boolean isRoutingParameterKey()
	{
		return routingParameterKey;
	}

	public static void setRoutingParameterKey(boolean routingParameterKey)
	{
		TransactionFlow.routingParameterKey = routingParameterKey;
	}

	/**
	 * @return the rskErrorCode
	 */
	public static String getRskErrorCode() {
		return rskErrorCode;
	}

	/**
	 * @param rskErrorCode the rskErrorCode to set
	 */
	public static void setRskErrorCode(String rskErrorCode) {
		TransactionFlow.rskErrorCode = rskErrorCode;
	}

	/**
	 * @return the rskErrorMsg
	 */
	public static String getRskErrorMsg() {
		return rskErrorMsg;
	}

	/**
	 * @param rskErrorMsg the rskErrorMsg to set
	 */
	public static void setRskErrorMsg(String rskErrorMsg) {
		TransactionFlow.rskErrorMsg = rskErrorMsg;
	}

	/**
	 * @return the ediErrorCode
	 */
	public static String getEdiErrorCode() {
		return ediErrorCode;
	}

	/**
	 * @param ediErrorCode the ediErrorCode to set
	 */
	public static void setEdiErrorCode(String ediErrorCode) {
		TransactionFlow.ediErrorCode = ediErrorCode;
	}

	/**
	 * @return the ediErrorMsg
	 */
	public static String getEdiErrorMsg() {
		return ediErrorMsg;
	}

	/**
	 * @param ediErrorMsg the ediErrorMsg to set
	 */
	public static void setEdiErrorMsg(String ediErrorMsg) {
		TransactionFlow.ediErrorMsg = ediErrorMsg;
	}


	/**
	 * This is the MTCN contained by the MTCN Class
	 * 
	 * @return the mtcn
	 */
	public static MoneyTransferControl getMtcn() {
		return mtcn;
	}

	/**
	 * This is the mtcn contained by the MTCN Class
	 * 
	 * @param mtcn the mtcn to set
	 */
	public static void setMtcn(MoneyTransferControl mtcn) {
		TransactionFlow.mtcn = mtcn;
	}

	public static String getSdc_avail_date() {
		return sdc_avail_date;
	}

	public static void setSdc_avail_date(String sdc_avail_date) {
		TransactionFlow.sdc_avail_date = sdc_avail_date;
	}

	public static ArrayList<AnalyticsEvent> getAnalytics_details() {
		return Analytics_details;
	}

	public static void setAnalytics_details(
			ArrayList<AnalyticsEvent> analytics_details) {
		// Replaces the shared list reference; passing null makes getAnalytics_details return null.
		Analytics_details = analytics_details;
	}
}
