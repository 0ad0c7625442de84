package com.wu.service;

import android.location.Location;

import com.wu.model.AgentLocatorFilter;
import com.wu.model.BankAccount;
import com.wu.model.Currency;
import com.wu.model.SecurityQuestion;
import com.wu.model.Transaction;
import com.wu.model.TransactionLimit;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.model.holder.TransactionList;
import com.wu.model.holder.UserInfo;
import com.wu.service.account.BankAccountJson;
import com.wu.service.account.WalletJson;
import com.wu.service.biller.ui.Biller;
import com.wu.service.biller.ui.BillersList;
import com.wu.service.model.address.Address;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.model.loyaltycard.LoyaltCardList;
import com.wu.service.reciever.response.ReceiversReplyJson;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.service.tracktransfer.TrackTransfer;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contract for every client-to-server call. Methods declared to return Void always return null;
 * success or failure reaches the caller only through the thrown exception, and the useful result
 * is left in shared singletons.
 */
public interface RequestService extends Constants
{

	/**
	 * Sets the logical context
	 */
	public void setContext(BaseActivity logicalContext);

	/**
	 * Requests the list of data base tables.
	 * 
	 * @return null    response is handled using exception mechanism
	 * @throws Exception
	 */
	public Void getDatabaseList() throws Exception;

	/**
	 * Status call with no return value, so its outcome is seen only through side effects or a
	 * thrown exception.
	 */
	void getCustomerVerificationStatus() throws Exception;

	/**
	 * Starts verification for the given details. In RequestServiceImpl the
	 * onInitiateCustomerVerification handler stores the delivery method and status in
	 * TransactionFlow.
	 */
	void initiateCustomerVerification(KYCDetails kycDetails) throws Exception;

	/**
	 * Checks the given verification details against the server, reporting only through an
	 * exception.
	 */
	void validateCustomerVerification(KYCDetails kycdetails) throws Exception;
	/**
	 * Requests new session from the server.
	 * 
	 * @return null    response is handled using exception mechanism
	 * @throws Exception
	 */
	public Void getSession() throws Exception;

	/**
	 * Setups customer session.
	 * 
	 * @param userName
	 * @param password
	 * @return null    response is handled using exception mechanism
	 * @throws Exception
	 */
	public Void customerSignOnRequest(String userName, String password, String question) throws Exception;

	/**
	 * Removes customer signOff descriptions
	 * 
	 * @return
	 * @throws Exception
	 */
	public Boolean customerSignOffRequest() throws Exception;
	/**
	 * Closes current session in case of logout
	 * 
	 * @return null    response is handled using exception mechanism
	 * @throws Exception
	 */
	public Void terminateSession() throws Exception;

	/**
	 * Stores the send money transaction
	 * 
	 * @throws Exception
	 */
	public void sendMoneyStore(String mtcnOrAccountNumber) throws Exception;

	/**
	 * 
	 * Sends register user details to the server
	 * 
	 * 
	 */
	public Boolean registerUser(UserInfo info, String imei, Location location) throws Exception;

	/**
	 * update email for profile activation
	 * 
	 * @param email
	 * @return
	 * @throws Exception
	 */
	public boolean updateEmailProfile(String email) throws Exception;
	
	/**
	 * Returns true when the server accepts the migration for the given registration id.
	 */
	public boolean updateMigrationProfile(String registrationId) throws Exception;

	/**
	 *Validate token
	 */
	public Boolean validateToken(String sessionId, String customerId, String token) throws Exception;

	/**
	 * Add a new storeCard.
	 * 
	 * @param loyaltyCardNumber
	 * @throws Exception
	 */
	public void AddLoyaltyCard(String loyaltyCardNumber) throws Exception;

	/**
	 * 
	 * 
	 * @throws Exception
	 */
	public void reDelivervalidateToken(String sessionId, String customerId) throws Exception;

	/**
	 * Change Password. Returns a status
	 * 
	 * @param password
	 * @param confirmPassword
	 * @return
	 * @throws Exception
	 */
	public Boolean changePassword(String password,
			String confirmPassword, String accountNumber,
			String passwordQuestionId, String passwordAnswer, String sessionId,
			String customerId) throws Exception;

	/**
	 * Checks a security answer together with trailing digits for the given session and customer,
	 * returning the server's verdict.
	 */
	public Boolean validateUserChallenges(String questionId, String lastDigits,
			String sessionId, String customerId)
			throws Exception;

	/**
	 * 
	 * @return
	 * @throws Exception
	 */
	public Boolean initiateforgotpassword(String question, String userName,
			String sessionId) throws Exception;

	/**
	 * 
	 * @return
	 * @throws Exception
	 */
	public Boolean resetPassword(String question, String password,
			String confirmPassword, String accountNumber, String sessionId,
			String customerId) throws Exception;

	/**
	 * 
	 * @return
	 * @throws Exception
	 */
	public Boolean getVerificationStatus(String sessionId, String customerId)
			throws Exception;

	/**
	 * Keeps the current session alive
	 * 
	 * @return
	 * @throws Exception
	 */
	public Boolean sessionKeepAlive() throws Exception;

	/**
	 * Requests the customer verification options
	 * 
	 * @throws Exception
	 */
	public void getCustomerVerificationOptions() throws Exception;

	/**
	 * To retrieve a list of currency codes
	 * 
	 * @param countryISO
	 * @return
	 * @throws Exception
	 */
	public List<Currency> getCurrencies(String countryISO, String SessionId,
			String customerId) throws Exception;


	/**
	 * To retrieve biller parameters of an associated Biller ID
	 * 
	 * @param
	 * @return
	 * @throws Exception
	 */
	public BillersList getBiller(String sessionId, String customerId,
			int billerType, String countryISO)throws Exception;


	/**
	 * To retrieve a list of Receiver IDs associated with a Customer
	 * 
	 * @return
	 * @throws Exception
	 */
	public ReceiverAndBillersList getReceivers(String SessionId,
			String customerId) throws Exception;

	/**
	 * To add a Receiver ID and retrieve the assigned Receiver ID associated
	 * with the Customer ID.
	 * 
	 * @param receiver
	 * @return
	 * @throws Exception
	 */
	public ReceiversReplyJson addNewReceiver(Receiver receiver)
			throws Exception;

	/**
	 * To add a Receiver ID and retrieve the assigned Receiver ID associated
	 * with the Customer ID.
	 * 
	 * @param biller
	 * @return
	 * @throws Exception
	 */
	public ReceiversReplyJson addNewBiller(BillerReceiver biller)
			throws Exception;

	/**
	 * To delete contact information linked to either Receiver ID or Biller
	 * Account Number. This Service will need to be called mapping both the
	 * Customer ID and Receiver ID.
	 * 
	 * @return
	 * @throws Exception
	 */
	public Boolean deleteReceiver(Receiver receiver, String sesionId,
			String customerId) throws Exception;

	/**
	 * To delete contact information linked to either Receiver ID or Biller
	 * Account Number. This Service will need to be called mapping both the
	 * Customer ID and Receiver ID.
	 * 
	 * @return
	 * @throws Exception
	 */
	public Boolean deleteReceiver(BillerReceiver biller, String sesionId,
			String customerId) throws Exception;

	/**
	 * To edit contact information linked to a Receiver ID and retrieve the
	 * assigned Receiver ID associated with the Customer ID.
	 * 
	 * @param receiver
	 * @return
	 * @throws Exception
	 */
	ReceiversReplyJson editReceiver(Receiver receiver) throws Exception;

	/**
	 * To edit contact information linked to a Biller ID and retrieve the
	 * assigned Biller ID associated with the Customer ID.
	 * 
	 * @param biller
	 * @return
	 * @throws Exception
	 */
	Boolean editBiller(BillerReceiver biller) throws Exception;

	/**
	 * Returns a Receipt based on the given transaction id
	 * 
	 * @param transactionId
	 * @return
	 * @throws Exception
	 */
	public Transaction getReceipt(String transactionId) throws Exception;

	/**
	 * Gets a fee and exchange rate according to the provided inputs
	 * 
	 * 
	 * @return
	 * @throws Exception
	 */
	public ServicesOptionsList feeInqueryTransactionFlowRequest(
			String customerId, String sessionId, Currency currenyCode, String sendAmount, String receiveCurrency)
			throws Exception;

	/**
	 * Fee and exchange quote for a send. The caller supplies either a send amount or a receive
	 * amount to search by, plus the funding profile and destination country.
	 */
	public ServicesOptionsList feeInqueryRequest(String customerId,
			String sessionId, String sendAmount, Currency currency, String fundingProfileID, String destCountry, Biller biller, String searchReceiveAmount)
					throws Exception;

	/**
	 * Gets the details of transaction identified by TransactionID
	 * 
	 * @return
	 * @throws Exception
	 */
	public Transaction getTransaction(String sessionID, String customerID, String status, String startDate, String endDate,String option,String transactionID, int index) throws Exception;

	/**
	 * 
	 * @param filter
	 * @param customerID
	 * @param location
	 * @return
	 * @throws Exception
	 */
	List<Address> getAgentLacators(AgentLocatorFilter filter,
			String customerID, Location location) throws Exception;

	/**
	 * 
	 * @param customerID
	 * @param SessionID
	 * @return
	 * @throws Exception
	 */
	List<SecurityQuestion> getSecurityQuestions(String customerID,
			String SessionID) throws Exception;

	/**
	 * 
	 * @param customerID
	 * @param sessionID
	 * @param transactionFilter
	 * @return
	 * @throws Exception
	 */
	TransactionList getTransactionList(String customerID, String sessionID,
			String transactionFilter) throws Exception;

	/**
	 * 
	 * @param transactionID
	 * @return
	 * @throws Exception
	 */
	boolean cancelTransaction(String transactionID) throws Exception;

	/**
	 * 
	 * @param sessionID
	 * @param id
	 * @return
	 * @throws Exception
	 */
	Map<String, TransactionLimit> getTransactionLimit(
			String sessionID, String id) throws Exception;

	/**
	 * 
	 * @param sessionID
	 * @param customerID
	 * @param account
	 * @return
	 * @throws Exception
	 */
	public List<BankAccountJson> addBankAccount(String sessionID,
			String customerID, BankAccount account) throws Exception;
	/**
	 * Asks the server whether the account is acceptable without storing it, unlike addBankAccount,
	 * which returns the updated account list.
	 */
	public boolean validateBankAccount(String sessionID, String customerID,
			BankAccount account) throws Exception;
	/**
	 * Accounts come back grouped under a String key; the parameter names mark this call as using a
	 * stand-alone session and customer id.
	 */
	public HashMap<String, ArrayList<BankAccount>> getBankAccountsList(
			String standAloneSessionID, String standAloneCustomerID)
					throws Exception;

	/**
	 * 
	 * @return
	 * @throws Exception 
	 */
	public  ServicesOptionsList feeInqueryForBillPayFlow(String sessionID,String customerID,String amount,Currency currency,String accountNumber,String countryCode,BillerReceiver billerReceiver,String sendCurrencyISO) throws Exception;

	/**
	 * 
	 * @param sessionID
	 * @param customerID
	 * @return
	 * @throws Exception
	 */
	CreditDebitList getCreditDebits(String sessionID, String customerID) throws Exception;

	/**
	 * 
	 * @param creditCard
	 * @return
	 * @throws Exception
	 */
	List<CreditDebitCardJson> addNewCard(CreditCard creditCard ,String sessionID, String customerID) throws Exception;

	/**
	 * update the Credit card information
	 * 
	 * @param creditCard
	 * @return
	 */
	boolean updateCard(CreditCard creditCard , String sessionID, String customerID) throws Exception;

	/**
	 * delete the credit card information
	 * 
	 * @param creditCard
	 * @return
	 */
	Boolean deleteCard(CreditCard creditCard ,String sessionID, String customerID) throws Exception;
	/**
	 * 
	 * @param sessionID
	 * @param customerID
	 * @param bankAccount
	 * @return
	 * @throws Exception
	 */
	boolean updateBankAccount(String sessionID, String customerID, BankAccount bankAccount) throws Exception;

	/**
	 * 
	 * @param sessionID
	 * @param customerID
	 * @param bankAccount
	 * @return
	 * @throws Exception
	 */
	Boolean deleteBankAccount(String sessionID, String customerID, BankAccount bankAccount) throws Exception;

	/**
	 * 
	 * @param userInfo
	 * @param sessionId
	 * @return
	 * @throws Exception
	 */
	boolean updateInfo(UserInfo userInfo, String sessionId) throws Exception;

	/**
	 * 
	 * @throws Exception
	 */
	void addAnalyticsEvent() throws Exception;

	/**
	 * 
	 * @throws Exception
	 */
	void add_AnalyticsEvent() throws Exception;

	/**
	 * 
	 * @return
	 * @throws Exception
	 */
	boolean sendMoneyValidate() throws Exception;


	/**
	 * Fetches one table's columns and records for the version given. downloadDatabaseTable passes
	 * the locally stored version, or "0" when the table does not yet exist.
	 */
	GetDataBaseInterface getDataBaseRequest(String tableName, String version,
			String countryISO, String langISO) throws Exception;

	/**
	 *  To retrieve a List of Customer Messages. The available list of messages may depend on the Customer.
	 *  
	 * @return
	 * @throws Exception
	 */
	public MessageList getCustomerMessageList(String sessionID, String customerID) throws Exception;

	/**
	 * 
	 * @return
	 * @throws Exception
	 */
	public Void downloadDatabaseTable(String tableName, String version,
			String countryISO, String langISO) throws Exception;

	/**
	 * 
	 * @return
	 * @throws Exception
	 */
	public  Boolean getTransactionStatus(TrackTransfer trackTransferObj , String sessionID,String customerID) throws Exception;

	/**
	 * 
	 * @return
	 * @throws Exception
	 */
	public  LoyaltCardList getLoyaltCards() throws Exception;

	/**
	 * Returns the customer profile as a UserInfo.
	 */
	public  UserInfo getCustomerProfileRequest() throws Exception;

	/**
	 * Returns the customer's payment instruments for the given session.
	 */
	public WalletJson getPaymentInstrument(String sessionId,String customerId) throws Exception;

	/**
	 * Returns captcha data from the server as a String.
	 */
	public String getCaptcha() throws Exception;

}
