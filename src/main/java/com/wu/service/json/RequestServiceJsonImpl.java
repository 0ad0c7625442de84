/*
 * Implements the app's remote service calls over JSON. Each public method fills a request object,
 * serializes it with one shared Gson, sends it through the inherited performRequest under a Gwp
 * request id, and turns the reply into a typed object with parceResponce. parceResponce also
 * records server errors in TransactionFlow: some codes only set flow flags, all others throw
 * ReplyException, and it keeps the captcha held in UserInfo current. Results go into shared
 * singletons such as Session, UserInfo, TransactionFlow and the list holders, or into inherited
 * callbacks such as onSendMoneyStore. getSession stores the session id and server URL that later
 * calls rely on, and sendMoneyStore resends the raw reply that sendMoneyValidate saved, so
 * validation must run first.
 */
package com.wu.service.json;

import android.location.Location;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wu.analytics.ApplicationStateStore;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.AdditionalPreferredCustomersJson;
import com.wu.model.AgentLocator;
import com.wu.model.AgentLocatorFilter;
import com.wu.model.BankAccount;
import com.wu.model.Currency;
import com.wu.model.Hours;
import com.wu.model.Name;
import com.wu.model.NameJson;
import com.wu.model.PaymentDetails;
import com.wu.model.PreferredCustomer;
import com.wu.model.SecurityQuestion;
import com.wu.model.Transaction;
import com.wu.model.TransactionFlow;
import com.wu.model.TransactionLimit;
import com.wu.model.TransactionStatus;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.MessageList;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.model.holder.TransactionList;
import com.wu.model.holder.UserInfo;
import com.wu.msgprocessor.MessageProcessor;
import com.wu.request.GetDatabaseRequest;
import com.wu.service.GetDataBaseInterface;
import com.wu.service.ReplyException;
import com.wu.service.RequestServiceImpl;
import com.wu.service.account.BankAccountJson;
import com.wu.service.account.BankAccountsJson;
import com.wu.service.account.WalletJson;
import com.wu.service.accountoverview.CustomerMessageRequest;
import com.wu.service.accountoverview.DestinationJson;
import com.wu.service.accountoverview.FeesJson;
import com.wu.service.accountoverview.FullName;
import com.wu.service.accountoverview.GetReceiptRequest;
import com.wu.service.accountoverview.IdentificationQuestionJson;
import com.wu.service.accountoverview.MessageReply;
import com.wu.service.accountoverview.MoneyTransferControlJson;
import com.wu.service.accountoverview.ObjectNameJson;
import com.wu.service.accountoverview.OriginationJson;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.accountoverview.PromoCode;
import com.wu.service.accountoverview.ReceiptReply;
import com.wu.service.accountoverview.TaxesJson;
import com.wu.service.accountoverview.TransactionHistoryReply;
import com.wu.service.accountoverview.TransactionHistoryRequest;
import com.wu.service.accountoverview.TransactionJson;
import com.wu.service.accountoverview.TransactionsJson;
import com.wu.service.biller.request.BillersRequest;
import com.wu.service.biller.response.BillersReply;
import com.wu.service.biller.ui.Biller;
import com.wu.service.biller.ui.BillersList;
import com.wu.service.canceltransaction.CancelTransactionRequest;
import com.wu.service.captcha.CaptchaReply;
import com.wu.service.captcha.CaptchaRequest;
import com.wu.service.customerprofile.ChangePasswordRequest;
import com.wu.service.customerprofile.CustomerProfileRequest;
import com.wu.service.customerprofile.MigrationProfileRequest;
import com.wu.service.customerprofile.UpdateCustomerProfileRequest;
import com.wu.service.customerprofile.UpdateEmailProfileRequest;
import com.wu.service.customersignon.CustomerSignOffRequest;
import com.wu.service.customersignon.CustomerSignOnRequest;
import com.wu.service.customerverification.CustomerVerificationReply;
import com.wu.service.customerverification.CustomerVerificationStatusRequest;
import com.wu.service.customerverification.GetCustomerVerificationOptionsRequest;
import com.wu.service.findagent.AgentLocationJson;
import com.wu.service.findagent.AgentLocationsReply;
import com.wu.service.findagent.AgentLocatorGpsRequest;
import com.wu.service.findagent.AgentLocatorRequest;
import com.wu.service.findagent.Day;
import com.wu.service.forgotpassword.GetSecurityQuestionsRequest;
import com.wu.service.forgotpassword.InitiateForgotPasswordRequest;
import com.wu.service.forgotpassword.ResetPasswordRequest;
import com.wu.service.forgotpassword.ValidateUserChallengeRequest;
import com.wu.service.json.response.DeliveryMethodJson;
import com.wu.service.model.AddAnalyticsEventRequest;
import com.wu.service.model.ComplianceDetails;
import com.wu.service.model.CustomerName;
import com.wu.service.model.address.Address;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.model.base.SecurityJson;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.holder.AgentLocatorList;
import com.wu.service.model.holder.messagedigest.Message_Digest;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.kyc.GetVerificationStatusReply;
import com.wu.service.model.kyc.GetVerificationStatusRequest;
import com.wu.service.model.kyc.InitiateCustomerVerificationReply;
import com.wu.service.model.kyc.InitiateCustomerVerificationRequest;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.model.loyaltycard.AddLoyaltyCardRequest;
import com.wu.service.model.loyaltycard.GetLoyaltyCardsReply;
import com.wu.service.model.loyaltycard.GetLoyaltyCardsRequest;
import com.wu.service.model.loyaltycard.LoyaltCardList;
import com.wu.service.model.loyaltycard.LoyaltyCard;
import com.wu.service.model.phone.Phone;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.phone.PhoneNumberJson;
import com.wu.service.model.session.CreateSessionRequest;
import com.wu.service.model.session.Identities;
import com.wu.service.model.session.Identity;
import com.wu.service.model.session.SessionKeepAliveRequest;
import com.wu.service.model.session.TerminatesessionRequest;
import com.wu.service.payment.AddBankAccountJsonRequest;
import com.wu.service.payment.AddCreditCardsRequest;
import com.wu.service.payment.DeleteBankAccountRequest;
import com.wu.service.payment.DeleteCreditCardRequest;
import com.wu.service.payment.GetBankAccountsJsonReply;
import com.wu.service.payment.GetBankAccountsJsonRequest;
import com.wu.service.payment.GetCreditCardsReply;
import com.wu.service.payment.GetCreditCardsRequest;
import com.wu.service.payment.GetPaymentInstrumentReply;
import com.wu.service.payment.UpdateCreditCardRequest;
import com.wu.service.reciever.request.ReceiversRequest;
import com.wu.service.reciever.response.ReceiversReply;
import com.wu.service.reciever.response.ReceiversReplyJson;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.reciever.ui.ReceiverAndBillersList;
import com.wu.service.registration.RegisterCustomerRequest;
import com.wu.service.registration.validateTokenRequest;
import com.wu.service.response.BaseReply;
import com.wu.service.response.Captcha;
import com.wu.service.response.DataBase;
import com.wu.service.response.DataBasesObj;
import com.wu.service.response.GetDataBaseListReply;
import com.wu.service.response.GetDatabaseReply;
import com.wu.service.response.ServiceLocation;
import com.wu.service.response.customerprofile.CustomerProfileReply;
import com.wu.service.response.customersignon.CustomerSignOnReply;
import com.wu.service.response.forgotpassword.GetSecurityQuestionsReply;
import com.wu.service.response.forgotpassword.ValidateUserChallengeReply;
import com.wu.service.response.registration.ResponseStatusReply;
import com.wu.service.response.session.CreateSessionReply;
import com.wu.service.response.session.SessionJson;
import com.wu.service.security.QuestionAnswerJson;
import com.wu.service.sendmoney.CurrenciesReply;
import com.wu.service.sendmoney.CurrenciesRequest;
import com.wu.service.sendmoney.CurrencyJson;
import com.wu.service.sendmoney.FeeInquiryEstimateReply;
import com.wu.service.sendmoney.FeeInquiryReply;
import com.wu.service.sendmoney.FeeInquiryRequest;
import com.wu.service.sendmoney.GetLimitsRequest;
import com.wu.service.sendmoney.PinDebitJson;
import com.wu.service.sendmoney.PinPadParamsJson;
import com.wu.service.sendmoney.ReferenceLocationJson;
import com.wu.service.sendmoney.SendMoneyStoreHandler;
import com.wu.service.sendmoney.SendMoneyStoreReply;
import com.wu.service.sendmoney.SendMoneyStoreRequest;
import com.wu.service.sendmoney.SendMoneyValidateReply;
import com.wu.service.sendmoney.SendMoneyValidateRequest;
import com.wu.service.sendmoney.SenderJson;
import com.wu.service.sendmoney.TransactionLimitReply;
import com.wu.service.tracktransfer.TrackTransfer;
import com.wu.service.tracktransfer.TransactionStatusJson;
import com.wu.service.tracktransfer.TransactionStatusReply;
import com.wu.ui.BaseActivity;
import com.wu.util.DeviceInfo;
import com.wu.util.KYCUtils;
import com.wu.util.Log;
import com.wu.util.Utils;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class RequestServiceJsonImpl extends RequestServiceImpl {

	/**
	 * The one Gson instance, built in the constructor and shared by every method. It serializes
	 * every request body and also parses every reply in parceResponce, so any adapter registered
	 * on it affects both directions for that type.
	 */
	private Gson gson;
	/**
	 * The activity goes to the superclass, and every method below reads it back as context. Gson
	 * is set to pretty printing, so request bodies are sent as indented multi-line JSON.
	 * PhoneJson.Serializer is registered as the adapter for PhoneJson, so every phone block in a
	 * request goes through it.
	 */
	public RequestServiceJsonImpl(BaseActivity context) {
		super(context);
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setPrettyPrinting();
		gson = gsonBuilder.registerTypeAdapter(PhoneJson.class, new PhoneJson.Serializer())
				.create();
	}

	/**
	 * Short form used by most calls. It forwards to the three-argument overload with usingGateway
	 * set to true.
	 */
	private String performRequest(final String requestJson, String requestID) throws IOException, SAXException {
		return performRequest(requestJson, requestID, true);
	}

	/**
	 * Sends the JSON through the superclass with content type text/json and the given request id.
	 * Every reply returned from here has passed the bracket check and MessageProcessor.preprocess,
	 * in that order.
	 */
	private String performRequest(final String requestJson, String requestID, boolean usingGateway)
			throws IOException, SAXException {
		// The superclass performs the actual transport, so IOException and SAXException from it
		// propagate unchanged to every caller.
		String result = super.performRequest(requestJson, "text/json", requestID);
		// Drop a leading array bracket from the reply
		if (result.substring(0, 1).equals("[")) {
			// Only the single leading character is removed. A reply that does not start with '['
			// is returned unchanged.
			result = result.substring(1);
		}
		// Runs on the reply text before any caller parses it, so every reply that goes through
		// this method reaches MessageProcessor first.
		MessageProcessor.preprocess(context, result);
		return result;
	}

	@Override
	public Void getSession() throws Exception {
		CreateSessionRequest request = new CreateSessionRequest();
		// DeviceInfo reads model, MAC address, device name, carrier, OS name and version, and
		// device id from the context. Each becomes one Identity key/value pair below.
		DeviceInfo deviceInfo = new DeviceInfo(context);
		
	    // A new identities list is built on each call, so the request carries exactly the seven
	    // pairs added below, in that order.
	    request.device.identities = new Identities();
        request.device.identities.identity = new ArrayList<Identity>();

        // Each key is a fixed literal the server matches on. Renaming one changes what the server
        // receives for that identity.
        request.device.identities.identity.add(new Identity("MODEL_NO", deviceInfo.getModel()));
        request.device.identities.identity.add(new Identity("MAC_ADDR", deviceInfo.getMacAddress()));
        request.device.identities.identity.add(new Identity("IP_ADDR", Utils.getLocalIpAddress()));
        request.device.identities.identity.add(new Identity("NAME", deviceInfo.getDevice()));
        request.device.identities.identity.add(new Identity("CARRIER_NAME", deviceInfo.getCarrierName()));
        request.device.identities.identity.add(new Identity("DEVICE_OS", deviceInfo.getOSName()));
        request.device.identities.identity.add(new Identity("DEVICE_OS_VERSION", deviceInfo.getOSVersion()));
        
        // The device id sent to the server comes from getDeviceId. The console line below prints
        // getUDID, which is a separate call.
        request.device.setId(deviceInfo.getDeviceId());
        System.out.println("deviceid:"+deviceInfo.getUDID());
        System.out.println("Locale.getDefault().getLanguage():"+Locale.getDefault().getLanguage());
        System.out.println("Locale.getDefault().getLanguage():"+Locale.getDefault().getCountry());
        // The country and language codes sent come from Utils.getLocale(context), not from the
        // Locale.getDefault() values printed above.
        request.getLocale().setCountry_code(Utils.getLocale(context).getCountry());
        request.getLocale().setLanguage_code(Utils.getLocale(context).getLanguage());
        
        final String requestJson = gson.toJson(request);
        // The reply is parsed by parceResponce. An error code it does not absorb throws
        // ReplyException here, so no session id, URL or database work happens.
        String response = performRequest(requestJson, "GwpCreateSession", false);
        CreateSessionReply createSessionReply = (CreateSessionReply) parceResponce(response,
			CreateSessionReply.class);

        // The session id and its timestamp are replaced only when security, session and id are all
        // present. Otherwise Session keeps whatever it held before.
        if (createSessionReply.security != null && createSessionReply.security.session != null && createSessionReply.security.session.id != null) {
            Session.getInstance().setSessionId(createSessionReply.security.session.id);
            Session.getInstance().setLastUpdatedTimestamp(System.currentTimeMillis());
		}

        // Maps each service location id to its URI. If two locations share an id, the later one in
        // the reply wins.
        Map<String, String> services = new HashMap<String, String>();

        // A reply without service_locations leaves the map empty, so the URL choice below falls
        // through to the configured URL.
        if (createSessionReply.service_locations != null) {
            for (ServiceLocation service : createSessionReply.service_locations.service_location) {
                services.put(service.id, service.uri);
            }
        }

        Map<String, Integer> database = new HashMap<String, Integer>();
        if (createSessionReply.databases != null) {
            for (DataBase databaseRecord : createSessionReply.databases.database) {
                if (!Utils.isEmpty(databaseRecord.info.name)) {
                    database.put(databaseRecord.info.name, new Integer(databaseRecord.info.server_version));
                }
            }
        }
        
        // How the URL is chosen: GATEWAY plus GATEWAY_CONTEXT_JSON when both exist, e.g. "base"
        // and "/ctx" give "base/ctx"; GATEWAY alone when only it exists; otherwise the currently
        // configured URL, which is then written back unchanged.
        String server_url;
        
        if (services.get("GATEWAY") != null && services.get("GATEWAY_CONTEXT_JSON") != null) {
            server_url = services.get("GATEWAY") + services.get("GATEWAY_CONTEXT_JSON");
        } else if (services.get("GATEWAY") != null ) {
            server_url = services.get("GATEWAY");
        } else {
        	server_url = ApplicationConfiguration.getServerUrl(context);
        }
        
        // The URL is stored before the database downloads below start.
        ApplicationConfiguration.setServerUrl(context, server_url);
        // Passes the reply's raw databases holder. downloadDataBasesFromServer builds its own
        // name-to-version map from it.
        downloadDataBasesFromServer(createSessionReply.databases);
		return null;
	}

    /**
     * Builds a table-name to server-version map, skipping records whose name Utils.isEmpty
     * rejects, and hands it to onCreateSession. A null holder gives an empty map, so nothing is
     * downloaded. If a name repeats, the later version wins.
     */
    private void downloadDataBasesFromServer(DataBasesObj databases) throws Exception {
        Map<String, Integer> database = new HashMap<String, Integer>();
        if (databases != null) {
            for (DataBase databaseRecord : databases.database) {
                if (!Utils.isEmpty(databaseRecord.info.name)) {
                    database.put(databaseRecord.info.name, new Integer(databaseRecord.info.server_version));
                }
            }
        }
        // Called even when the map is empty, so an override of onCreateSession always runs once
        // per session creation.
        onCreateSession(database);
    }

    /**
     * Downloads each table named in the map at its server version, together with the user's
     * country and language codes from UserSettingsUtil. For example version 12 is passed as the
     * string "12". Iteration is over a HashMap, so the download order is unspecified. A null map
     * does nothing. An exception from any download stops the remaining ones and propagates.
     */
    protected void onCreateSession(Map<String, Integer> dataBase) throws Exception {
        if (dataBase != null) {
            for (String tableName : dataBase.keySet()) {
                // intValue unboxes the Integer the map holds, so a null entry would throw here.
                // Both builders in this class always store a value.
                int newVer = dataBase.get(tableName).intValue();
                downloadDatabaseTable(tableName, Integer.toString(newVer),
                        UserSettingsUtil.getUserCountryCode(context),
                        UserSettingsUtil.getUserLaunguageCode(context));
            }
        }
    }

    @Override
    public Void getDatabaseList() throws Exception  {
        ExtBaseRequest request = new ExtBaseRequest();
        String requestJson = gson.toJson(request);

        String response = performRequest(requestJson, "GwpGetDatabaseList", false);

        GetDataBaseListReply getDataBaseListReply = (GetDataBaseListReply) parceResponce(response,
                GetDataBaseListReply.class);

        Map<String, Integer> database = new HashMap<String, Integer>();
        if (getDataBaseListReply.databases == null) return null;
        // Unlike downloadDataBasesFromServer, records are not filtered by name here, and a later
        // duplicate name overwrites the earlier version.
        for (DataBase databaseRecord : getDataBaseListReply.databases.database) {
            database.put(databaseRecord.info.name, new Integer(databaseRecord.info.server_version));
        }
        return null;
    }

    @Override
    public GetDataBaseInterface getDataBaseRequest(String nameTable, String version,
                                       String countryISO, String langISO) throws Exception {
        GetDatabaseRequest getDatabaseRequest = new GetDatabaseRequest(nameTable,
                version, countryISO, langISO);
        final String requestJson = gson.toJson(getDatabaseRequest);
        final String response = performRequest(requestJson, "GwpGetDatabase");
        GetDatabaseReply getDatabaReply = (GetDatabaseReply) parceResponce(response,
                GetDatabaseReply.class);
        return getDatabaReply;
    }

    @Override
    protected Void customerSignOnRequestWithoutRecreateSession(String username,
            String password, String captchaAnswer) throws Exception {
        return null;
    }

    /**
     * Parses reply text into the requested reply type and applies the side effects every call
     * shares: error routing into TransactionFlow, captcha upkeep in UserInfo, bank details for
     * ReceiversReply, and logging outside production. Callers get the object back even for the
     * absorbed error codes, so a returned reply may still carry an error.
     */
    protected <T extends BaseReply> T parceResponce(String response,
            Class<T> objectClass) throws ReplyException {
        // The same leading-bracket strip as in performRequest, guarded here for null text.
        if (response != null && response.startsWith("[")){
           response = response.substring(1);
        }
        // Parses with the shared Gson, so any adapter registered in the constructor also applies
        // when reading.
        T object = gson.fromJson(response, objectClass);

        // Every error is first copied into the TransactionFlow risk code and message, before
        // deciding whether to throw. The last server error is therefore readable from
        // TransactionFlow even after a ReplyException is caught.
        if (object.error != null) {
            TransactionFlow.setRskErrorCode(object.error.code);
            TransactionFlow.setRskErrorMsg(object.error.message);
            //----------------------------------------
            if (object.security != null
                && object.security.captcha != null
                    && object.security.captcha.image != null
                        && object.security.captcha.image.length()>0) {
                // A non-empty captcha image in the error reply replaces the stored captcha.
                // Without one, any stored captcha is cleared, so an image from an earlier reply is
                // never kept after an error.
                UserInfo.getInstance().setCaptcha(object.security.captcha.image);
            } else if (UserInfo.getInstance().getCaptcha()!=null){
                UserInfo.getInstance().setCaptcha(null);
            }
            //----------------------------------------

            if (object.error.code.equalsIgnoreCase("C2001")
                    &&
                    object.error.message.equalsIgnoreCase("KYC REQUIRED"))
            {
                // Needs both code C2001 and the message KYC REQUIRED, each compared ignoring case.
                // It only raises the KYC flag and does not throw; sendMoneyStore later reads that
                // flag to load KYC details from its reply.
                TransactionFlow.setKycRequired(true);

            } else if ((object.error.code.equalsIgnoreCase("C2002") ||
                        object.error.code.equalsIgnoreCase("C1514") ||
                        object.error.code.equalsIgnoreCase("C1520") ||
                        object.error.code.equalsIgnoreCase("C1521") ||
                        object.error.code.equalsIgnoreCase("C1522") ||
                        object.error.code.equalsIgnoreCase("C1804") ||
                        object.error.code.equalsIgnoreCase("C1805") ||
                        object.error.code.equalsIgnoreCase("C1972") ||
                        object.error.code.equalsIgnoreCase("C1973") ||
                        object.error.code.equalsIgnoreCase("C1974") ||
                        object.error.code.equalsIgnoreCase("C1977") ||
                        object.error.code.equalsIgnoreCase("C1978") ||
                        object.error.code.equalsIgnoreCase("C1979") ||
                        object.error.code.equalsIgnoreCase("C1785") ||
                        object.error.code.equalsIgnoreCase("C1996") ||
                        object.error.code.equalsIgnoreCase("C1997") ||
                        object.error.code.equalsIgnoreCase("C1986") ||
                        object.error.code.equalsIgnoreCase("C2616") ||
                        object.error.code.equalsIgnoreCase("C2000"))) {

                // Any code in this group sets the risk-decline flag and returns normally. The
                // caller gets the parsed reply; sendMoneyValidate, for example, then skips its
                // amount updates and stores the reply's alternate payment types. Code and message
                // are set again with the same values stored above.
                TransactionFlow.setRskDeclineKey(true);
                TransactionFlow.setRskErrorCode(object.error.code);
                TransactionFlow.setRskErrorMsg(object.error.message);

			}
            else if(object.error.code.equalsIgnoreCase("C9998"))
            {
                // C9998 sets the EDI decline flag with its own code and message fields. It also
                // returns without throwing, and later methods check isEdiDeclineKey alongside the
                // risk flag.
                TransactionFlow.setEdiDeclineKey(true);
                TransactionFlow.setEdiErrorCode(object.error.code);
                TransactionFlow.setEdiErrorMsg(object.error.message);
            }
            else if(object.error.code.equalsIgnoreCase("C1538") && object.error.message.equalsIgnoreCase("PLEASE SELECT CORRECT ROUTING PARAMTER"))
            {
                // Both code C1538 and this exact message text, case ignored, are required. The
                // same code with any other message reaches the final else and throws.
                TransactionFlow.setRoutingParameterKey(true);
            }
            else if(object.error.code.equalsIgnoreCase("C1133")
                    && object.error.message.equalsIgnoreCase("DATE OF BIRTH MISSING IN SIGNON"))
            {
                // C1133 with this message sets the migration flag instead of throwing.
                // updateMigrationProfile is the method in this class that sends a date of birth.
                TransactionFlow.setMigration(true);
            }
            else if(object.error.code.equalsIgnoreCase("C1132")
               && object.error.message.equalsIgnoreCase("MIGRATION FAILED DUE TO UNSUPPORTED STATUS"))
            {
                // C1132 with this message turns migration support off in TransactionFlow. The
                // reply is returned without an exception.
                TransactionFlow.setMigrationSupport(false);
            }
            else if(object.error.code.equalsIgnoreCase("C1124")){
                // Without customer data this error is not raised
                if (object.gateway_customer != null) {
                    // Email and account number are saved into UserInfo before the exception, so
                    // they are already stored when the caller catches it. When the reply has no
                    // gateway_customer, C1124 is not thrown at all and the object is returned.
                    UserInfo.getInstance().setEmail(object.gateway_customer.email);
                    UserInfo.getInstance().setAccountNumber(object.gateway_customer.getPreferred_customer().getAccount_nbr());
                    throw new ReplyException(object.error.message, object.error);
                }
            }
            else
            {
                // Every error not matched above aborts the calling method. The exception carries
                // both the message and the full error object.
                throw new ReplyException(object.error.message, object.error);
            }
		} else { //success
            // A reply without an error always clears the stored captcha, so the next screen does
            // not show an image from an earlier error.
            UserInfo.getInstance().setCaptcha(null);
        }

        //Parse bank information from response manually.
        if (objectClass.equals(ReceiversReply.class)) {
            // ReceiversReply gets a second, untyped Jackson parse of the same text. Each
            // receiver's bank_account objects are turned into tag markup keyed by receiver uid.
            // Any failure in this block is logged and swallowed, so the reply is still returned,
            // only without bank details.
            try {
                ObjectMapper mapper = new ObjectMapper();
                Map robj = mapper.readValue(response, Map.class);
                Map receiversObj = (Map) robj.get("receivers");

                if (receiversObj != null) {
                    // Casts assume the JSON shape receivers.receiver is an array. A different
                    // shape throws ClassCastException, which the catch below absorbs.
                    List receivers = (ArrayList) receiversObj.get("receiver");
                    HashMap<String, String> recieversBankInformation = new HashMap<String, String>();
                    for (int i = 0; i < receivers.size(); ++i) {
                        Map innerReceiverObject = (Map) receivers.get(i);
                        String uid = (String) innerReceiverObject.get("uid");
                        Map receiverWalletObject = (Map) innerReceiverObject.get("wallet");
                        if (receiverWalletObject != null) {
                            Map bankaccounts = (Map) receiverWalletObject.get("bank_accounts");
							if (bankaccounts != null) {
								List bankaccountsArray = (List) bankaccounts.get("bank_account");
								if (bankaccountsArray != null) {
		                            // The inner loop only runs when wallet, bank_accounts and
		                            // bank_account all exist. A receiver missing any level simply
		                            // gets no entry.
		                            for (int j = 0; j < bankaccountsArray.size(); j++) {
		                                Map bankaccount = (Map) bankaccountsArray.get(j);
		                                String dom = getDOMfromMap("bank_account", bankaccount);
		                                Log.e("VERBOSE", "Bank Details DOM:" + dom);
		                                // put replaces an earlier entry for the same uid, so when
		                                // a receiver has several accounts only the last one's
		                                // markup is kept.
		                                recieversBankInformation.put(uid, dom);
		                            }
								}
							}
                        }
                    }
                    // applyBankInformation runs only when at least one account was found, so
                    // replies without bank data never call it.
                    if (recieversBankInformation.size() > 0) {
                        ReceiversReply reply = (ReceiversReply) object;
                        reply.applyBankInformation(recieversBankInformation);
                    }
                }
            } catch(Exception je) {
                je.printStackTrace();
                Log.e("VERBOSE", "Could not set bank details.");
            }
        }

        //Log the response outside production
        boolean isProd = ApplicationConfiguration.isProduction(context);
        // The check happens after all error handling, so thrown errors are never logged here. The
        // object is re-serialized with the pretty-printing Gson; if that fails, the placeholder
        // text is logged instead.
        if (!isProd && object!=null) {
            String logMsg = "Unable to parse the response for logging.";
            try {
                 logMsg = gson.toJson(object);
            } catch (Exception e) {
                //do nothing.
            }

            Log.e("","RESPONSE: <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< :START");
            Utils.printToLog("JSON Response", logMsg);
            Log.e("","RESPONSE: <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< :END");
        }
		// The same instance Gson created is returned, so the bank information applied above is
		// already on it.
		return object;
	}

	@Override
	public Void customerSignOnRequest(String username, String password,
			String captchaAnswer) throws Exception {
		CustomerSignOnRequest customerSignOnRequest = new CustomerSignOnRequest(Session
				.getInstance().getSessionId(), username, password);
		String requestJson = gson.toJson(customerSignOnRequest);

		// Sent with the three-argument overload and usingGateway false. An unabsorbed error throws
		// here, before any UserInfo change.
		String response = performRequest(requestJson, "GwpCustomerSignon", false);
		CustomerSignOnReply customerSignOnReply = (CustomerSignOnReply) parceResponce(response,
			CustomerSignOnReply.class);

		try {
            // A missing message_count gives 0, and so does a non-numeric one through the catch;
            // for example "7" gives 7 and "x" gives 0.
            UserInfo.getInstance().setNoOfMessages(customerSignOnReply.message_count != null ? Integer.parseInt(customerSignOnReply.message_count) : 0);
        } catch (Exception ex) {
            UserInfo.getInstance().setNoOfMessages(0);
        }

        // Starts from an empty Phone so the callback always receives an object. It is replaced
        // only when both the mobile phone and its phone_number exist, taking the national number
        // and country code from the reply.
        Phone mobilePhone = new Phone();
        if (customerSignOnReply.gateway_customer.getMobile_phone() != null)
        {
            if (customerSignOnReply.gateway_customer.getMobile_phone().phone_number != null) {
                mobilePhone = new Phone(customerSignOnReply.gateway_customer.getMobile_phone().
                        phone_number.national_number, "", customerSignOnReply.gateway_customer.getMobile_phone().
                        phone_number.country_code);
            }
        }

        Phone contactPhone = new Phone();
        // The contact phone is built from the number string alone, with the other two constructor
        // arguments passed as "".
        if (!Utils.isEmpty(customerSignOnReply.gateway_customer.getContact_phone())) {
            contactPhone = new Phone(customerSignOnReply.gateway_customer.getContact_phone(), "", "");
        }

        // Defaults to "" and is replaced only when Utils.isEmpty rejects neither null nor empty
        // for the reply's prefix.
        String contact_phone_country_prefix = "";
        if (!Utils.isEmpty(customerSignOnReply.gateway_customer.getContact_phone_country_prefix())) {
            contact_phone_country_prefix = customerSignOnReply.gateway_customer.getContact_phone_country_prefix();
        }

        AddressJson addr = customerSignOnReply.gateway_customer.getAddress();
        Address address = new Address(
                addr.city,
                addr.state,
                addr.postal_code,
                addr.country_iso_code,
                addr.addr_line1,
                addr.getAddr_line2());

        // The final argument is the Ixrerex retry limit. It is -1 whenever payment types, the Ixrerex
        // entry or its availability is missing or false.
        onCustomerSignOnRequest(new ArrayList<>(), "KNOWN", customerSignOnReply.gateway_customer.getEmail(),
            mobilePhone, contactPhone, address, Session.getInstance().getSessionId(),
            customerSignOnReply.gateway_customer.getPreferred_customer().account_nbr,
            customerSignOnReply.gateway_customer.getPreferred_customer().pcp_nbr,
            customerSignOnReply.gateway_customer.getName().first_name,
            customerSignOnReply.gateway_customer.getName().last_name,
            customerSignOnReply.gateway_customer.getContact_phone(),
            "ACTIVE".equals(customerSignOnReply.gateway_customer.getActivation_status()) ? true : false,
            contact_phone_country_prefix,
            customerSignOnReply.paymentTypes != null
                &&  customerSignOnReply.paymentTypes.ixrerex != null
                    && customerSignOnReply.paymentTypes.ixrerex.available
                        ?  customerSignOnReply.paymentTypes.ixrerex.max_retries
                                : -1);

        // call get profile and load all details from response
        getCustomerProfileRequest();

        // Before this, the activation flag sent to the callback is true only for the exact string
        // ACTIVE. Then getCustomerProfileRequest runs after the callback, so profile data it
        // applies comes on top of what sign-on set, and an error from it propagates out of this
        // method.
        return null;
	}

    @Override
    public Boolean registerUser(UserInfo userInfo, String sessionId,  Location locationO)
            throws Exception {

        RegisterCustomerRequest registerCustomerRequest = new RegisterCustomerRequest(
        		context, locationO);
        final String requestJson = gson.toJson(registerCustomerRequest);
        final String request = performRequest(requestJson, "GwpRegisterCustomer");
        ResponseStatusReply response = (ResponseStatusReply) parceResponce(request,
                ResponseStatusReply.class);

        return response.isFlag();

    }

    @Override
    public Boolean validateToken(String email, String otp, String otpMethod) throws Exception {

    	validateTokenRequest tokenRequest = new validateTokenRequest(
                email, otp, otpMethod);
        final String requestJson = gson.toJson(tokenRequest);
        final String request = performRequest(requestJson, "GwpValidateToken");
        ValidateUserChallengeReply response = (ValidateUserChallengeReply) parceResponce(request,
                ValidateUserChallengeReply.class);


        Message_Digest messageDigest = Message_Digest.getInstance();
        // The digest is stored only after parceResponce returns, so a thrown error leaves the
        // previous digest in place.
        messageDigest.setMessageDigest(response.getMessageDigest());
        return response.isFlag();

    }

    @Override
	public void reDelivervalidateToken(String email, String otpMethod)
			throws Exception {
		validateTokenRequest tokenRequest = new validateTokenRequest(
				email, otpMethod);

		final String requestJson = gson.toJson(tokenRequest);
		final String request = performRequest(requestJson, "GwpRedeliverToken");

		ValidateUserChallengeReply response = (ValidateUserChallengeReply) parceResponce(
				request, ValidateUserChallengeReply.class);

		Message_Digest messageDigest = Message_Digest.getInstance();
		messageDigest.setMessageDigest(response.getMessageDigest());

	}
    
    @Override
    public List<SecurityQuestion> getSecurityQuestions(String email, String birthdate) throws Exception {

    	GetSecurityQuestionsRequest getSecurityQuestions = new GetSecurityQuestionsRequest(
                Session.getInstance().getSessionId(),
                email, birthdate);

        final String requestJson = gson.toJson(getSecurityQuestions);
        final String request = performRequest(requestJson, "GwpGetUserChallenges");
        GetSecurityQuestionsReply response = (GetSecurityQuestionsReply) parceResponce(request,
        		GetSecurityQuestionsReply.class);

        List<SecurityQuestion> result = new ArrayList<SecurityQuestion>();
		// The reply is read through gateway customer, security details and question answers. Each
		// entry copies question and answer text into the new SecurityQuestion as given.
		for (QuestionAnswerJson question :
			 response.getGateway_customer().security_details.question_answers.question_answer) {
			SecurityQuestion sq = new SecurityQuestion();
			sq.setQuestion(question.question);
			sq.setAnswer(question.answer);
            // Ids from the reply are shifted up by one
			sq.setId((question.id + 1) + "");
        	result.add(sq);
		}

        return result;
    }

    @Override
    public Boolean resetPassword(String email, String answer, String questionID,
            String newPassword, String ConfrimNewPassword, String otp) throws Exception {

    	ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest(
                email, answer, questionID, newPassword, ConfrimNewPassword,otp);

        final String requestJson = gson.toJson(resetPasswordRequest);
        final String request = performRequest(requestJson, "GwpChangeForgottenPassword");
        ResponseStatusReply response = (ResponseStatusReply) parceResponce(request,
                ResponseStatusReply.class);

        return response.isFlag();
    }


	@Override
	public Boolean validateUserChallenges(String email, String question, String answer, String position) throws Exception {
		ValidateUserChallengeRequest validateUserChallengeRequest = new ValidateUserChallengeRequest(email, question, answer, position);
		String requestJson = gson.toJson(validateUserChallengeRequest);
		
		String response = performRequest(requestJson, "GwpInitiateForgottenPassword");
		ValidateUserChallengeReply statusReply = parceResponce(response, ValidateUserChallengeReply.class);
		Message_Digest.getInstance().setMessageDigest(statusReply.getMessageDigest());
	 	return statusReply.isFlag();
	}
	@Override
	public Boolean initiateforgotpassword(String email, String answer, String position) throws Exception {
		InitiateForgotPasswordRequest initiateForgotPasswordRequest = new InitiateForgotPasswordRequest(email, answer, position);
		String requestJson = gson.toJson(initiateForgotPasswordRequest);
		
		String response = performRequest(requestJson, "GwpInitiateForgottenPassword");
		ValidateUserChallengeReply statusReply = parceResponce(response, ValidateUserChallengeReply.class);
		Message_Digest.getInstance().setMessageDigest(statusReply.getMessageDigest());
	 	return statusReply.isFlag();
	}
	
	/**
	 * Getting customer profile
	 * 
	 * @return Customer profile information 
	 * @throws Exception 
	 */
	@Override
	public UserInfo getCustomerProfileRequest() throws Exception {
		// The reply is applied through toUserInfo(context), and the method then returns the
		// UserInfo singleton, so callers get the shared instance, not a copy.
		CustomerProfileRequest customerProfileRequest = new CustomerProfileRequest();
		String requestJson = gson.toJson(customerProfileRequest);

		// Sent with usingGateway false, like the other session and sign-on calls here.
		String response = performRequest(requestJson, "GwpGetCustomerProfile", false); 
		CustomerProfileReply customerProfileReply = parceResponce(response, CustomerProfileReply.class);
		customerProfileReply.toUserInfo(context);
		UserInfo gpUserInfo = UserInfo.getInstance(); 
		return gpUserInfo;
	}
	
	
	/**
	 * update customer profile details
	 * 
	 * @return true if success, false otherwise
	 * @throws Exception 
	 */
	@Override
	public boolean updateInfo(UserInfo gpUserInfo, String ip) throws Exception{
		
		// The body is built from the context and the ip argument. Success is the reply's status
		// flag.
		UpdateCustomerProfileRequest updateCustomerProfileRequest = new UpdateCustomerProfileRequest(context, ip);
		String requestJson = gson.toJson(updateCustomerProfileRequest);
		
		String response = performRequest(requestJson, "GwpUpdateCustomerProfile"); 
		ResponseStatusReply statusReply = parceResponce(response, ResponseStatusReply.class);

		return statusReply.isFlag();
	}

	/**
	 * getting the list of receivers
	 * 
	 * @param input - search key
	 *            
	 * @return list of receives
	 * @throws Exception
	 */
	@Override
	public ReceiverAndBillersList getReceivers(String input,String pcpNumber) throws Exception{
			// The shared ReceiverAndBillersList is emptied before the request, so if the call
			// throws, the list stays empty and does not hold the previous results.
			ReceiverAndBillersList.getInstance().clear();
			ReceiverAndBillersList.getInstance().clear();
	    ReceiversRequest receiversRequest = new ReceiversRequest();
	    // Only the search key is set on the request.
	    receiversRequest.setSearch_key(input);
			String requestJson = gson.toJson(receiversRequest);
	
			String response = performRequest(requestJson, "GwpGetReceivers");

			boolean hasWallet = response.contains("\"bank_account\"");

			// parceResponce has already attached receiver bank markup to this ReceiversReply
			// before getReceiverList is read.
			ReceiversReply receiversReply = parceResponce(response, ReceiversReply.class);
			

			return receiversReply.getReceiverList();
		 
	}

	/** Change user password
	 * @param password old password
	 * @param newPassword new password
	 *  @param confirmPassword confirm new password
	 * @return
	 * @throws Exception 
	 */
	@Override
	public Boolean changePassword(String email, String username, String password, String newPassword, String confirmPassword, String sessionId, String number) throws Exception {
		// Only the old, new and confirm passwords go into the body; the server identifies the user
		// some other way.
		ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(password, newPassword, confirmPassword);
		String requestJson = gson.toJson(changePasswordRequest);
		String response = performRequest(requestJson, "GwpChangePassword"); 
		ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);
	 	return resposeStatusReply.isFlag();
	}
	
	
	/**
	 * getting a single transaction from the transaction history
	 * 
	 * @param mtcn
	 * @param filingdate
	 * @param filingtime
	 *            
	 * @return the transaction, with the receiver's bank details if present
	 * @throws Exception
	 */
	@Override
	public Transaction getTransaction(String input, String number1, String date, String mtcn, String filingdate, String filingtime, String pcpNumber, int limit) throws Exception{
		
		
	    // Asks the history service for one transaction, identified by MTCN, filing date and filing
	    // time under the signed-in account number. Bank account markup from the raw reply is then
	    // attached to the result.
	    TransactionHistoryRequest transactionHistoryRequest = new TransactionHistoryRequest();
	    // The account number comes from UserInfo, so sign-on or a profile load must have filled it
	    // first.
	    transactionHistoryRequest.gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
	    transactionHistoryRequest.transactions = new TransactionsJson();
	    transactionHistoryRequest.transactions.transaction = new ArrayList<TransactionJson>();
	    TransactionJson transactionJson = new TransactionJson();
	    transactionJson.money_transfer_control = new MoneyTransferControlJson();
	    transactionJson.money_transfer_control.setMtcn(mtcn);
	    transactionJson.setFiling_date(filingdate);
	    transactionJson.setFiling_time(filingtime);
	    // Exactly one TransactionJson is sent, so the filter is this single MTCN, date and time.
	    transactionHistoryRequest.transactions.transaction.add(transactionJson);
			String requestJson = gson.toJson(transactionHistoryRequest);
			String response = performRequest(requestJson, "GwpGetTransactionHistory");
			
			TransactionHistoryReply transactionHistoryReply = parceResponce(response, TransactionHistoryReply.class);
			// The typed transaction is taken first. The raw parse below only adds bank markup to
			// it.
			Transaction t = transactionHistoryReply.getTransaction();
			// Failures in this raw parse are printed and swallowed, and t is returned as Gson
			// built it.
			try{
				ObjectMapper mapper = new ObjectMapper();
	       Map robj = mapper.readValue(response, Map.class);
			  Map transactionsObj = (Map)robj.get("transactions");
			  if(transactionsObj != null){
				  ArrayList transactions = (ArrayList)transactionsObj.get("transaction");
				  if(transactions != null){
				  	for(int i=0;i<transactions.size();i++){
				  		Map innerTransactionObject = (Map)transactions.get(i);
				  		if(innerTransactionObject != null){
				  			Map innerReceiverObject = (Map)innerTransactionObject.get("receiver");
				  			if(innerReceiverObject != null){
				  				Map receiverWalletObject = (Map)innerReceiverObject.get("wallet");
				  				if(receiverWalletObject != null){
				  					Map bankaccounts = (Map)receiverWalletObject.get("bank_accounts");
				  					if(bankaccounts != null){
				  						List bankaccountsArray = (List)bankaccounts.get("bank_account");
				  						if(bankaccountsArray != null){
				  							// setReceiverWallet is called once for every bank
				  							// account of every receiver in the reply, always on
				  							// the same Transaction t.
				  							for(int k=0;k<bankaccountsArray.size();k++){
				  								Map bankaccount = (Map)bankaccountsArray.get(k);
				  								String dom = getDOMfromMap("bank_account",bankaccount);
				  								t.setReceiverWallet(dom);
				  							}	
				  						}
				  					}
				  				}
				  			}
				  		}
				  	}
				  }
			  }
			} catch(Exception je){
				je.printStackTrace();
				Log.e("VERBOSE","Could not set bank details.");
			}
			return t;
	}

	@Override
	public Transaction getReceipt(String mtcn) throws Exception{
		
		
	    GetReceiptRequest receiptRequest = new GetReceiptRequest();
	    receiptRequest.money_transfer_control = new MoneyTransferControlJson();
	    receiptRequest.money_transfer_control.setMtcn(mtcn); 
	    
			String requestJson = gson.toJson(receiptRequest);
			String response = performRequest(requestJson, "GwpGetReceipt");
			
			ReceiptReply transactionHistoryReply = parceResponce(response, ReceiptReply.class);
			Transaction t = transactionHistoryReply.getTransaction();
			try{
				ObjectMapper mapper = new ObjectMapper();
	       Map robj = mapper.readValue(response, Map.class);
			  // The receipt reply has a single receiver object, so there is no outer loop over
			  // transactions.
			  Map receiversObj = (Map)robj.get("receiver");
			  if(receiversObj != null){
			  		Map innerReceiverObject = new HashMap();
			  		String s = (String) receiversObj.get("uid");
			  			Map receiverWalletObject = (Map)receiversObj.get("wallet");
			  			if(receiverWalletObject != null){
			  				Map bankaccounts = (Map)receiverWalletObject.get("bank_accounts");
			  				List bankaccountsArray = null;
			  				if(bankaccounts != null){
			  					 bankaccountsArray = (List)bankaccounts.get("bank_account");
			  				}
			  				if(bankaccountsArray != null){
			  							// One setReceiverWallet call per bank account, all on t. A
			  							// parse failure below is logged and t is returned without
			  							// them.
			  							for(int k=0;k<bankaccountsArray.size();k++){
			  								Map bankaccount = (Map)bankaccountsArray.get(k);
			  								String dom = getDOMfromMap("bank_account",bankaccount);
			  								Log.e("VERBOSE","Bank Details DOM:"+dom);
			  								t.setReceiverWallet(dom);
			  							}	
			  				}
			  			}
			  	
			  }
			} catch(Exception je){
				je.printStackTrace();
				Log.e("VERBOSE","Could not set bank details.");
			}
			return t;
	}
	
	/**
	 * Renders a parsed JSON value as XML-like markup, wrapping it in a tag named after the key
	 * when a key is given.
	 */
	public static String getDOMfromMap(String key,Object value){
			String s = null;
			if(value != null){
			StringBuilder representation = new StringBuilder();
			// A null key, used for list items, writes only the content with no surrounding tags.
			if(key != null){
			representation.append("<"+key+">");
			}
			if(value instanceof Map){
				Map obj = (Map)value;
				// keySet is copied to an array first, and each key is turned into a tag name with
				// toString.
				Object[] keys = obj.keySet().toArray();
				for(Object vkey:keys){
					Object val = obj.get(vkey);
					String representationForValue = getDOMfromMap(vkey.toString(), val);
					representation.append(representationForValue);
				}
			}else if(value instanceof List){
				List list = (List)value;
				for(Object obj:list){
					representation.append(getDOMfromMap(null, obj));
				}
			} else {
			 representation.append(value.toString());
			}
			if(key != null){
			representation.append("</"+key+">");
			}
			s = representation.toString();
		}
		return s;
	}
	
	/**
	 * getting the list of transaction history
	 * 
	 * @return list of transaction history
	 * @throws Exception
	 */
	@Override
	public TransactionList getTransactionList(String number1, String number2, String pcpNumber) throws Exception{
			// The shared TransactionList is cleared before the request, so a failed call leaves it
			// empty.
			TransactionList.getInstance().clear();
		
	    // An unfilled TransactionHistoryRequest asks for the whole history, unlike getTransaction,
	    // which adds one MTCN.
	    TransactionHistoryRequest transactionHistoryRequest = new TransactionHistoryRequest();
			String requestJson = gson.toJson(transactionHistoryRequest);
			String response = performRequest(requestJson, "GwpGetTransactionHistory");
			
			TransactionHistoryReply transactionHistoryReply = parceResponce(response, TransactionHistoryReply.class);
			// The return value of toTransactionList is not kept. The method returns the
			// TransactionList singleton after that call.
			transactionHistoryReply.toTransactionList();
			
			return TransactionList.getInstance();
	}
	
	/**
	 * getting the mesages list
	 * 
	 * @return list of messages
	 * @throws Exception 
	 */
	@Override
	public MessageList getCustomerMessageList(String pcpNumber, String method) throws Exception{
			// Cleared first, so a failed request leaves the shared MessageList empty.
			MessageList.getInstance().clear();
		
	    CustomerMessageRequest customerMessageRequest = new CustomerMessageRequest();
			String requestJson = gson.toJson(customerMessageRequest);
			
			String response = performRequest(requestJson, "GwpGetCustomerMessages");
			
			MessageReply messageReply = parceResponce(response, MessageReply.class);
			// toMessageList runs before the count below, so the count reflects this reply.
			messageReply.toMessageList();
			
			try{
				// Replaces the count set at sign-on with the size of the list just loaded. Any
				// failure sets it to 0.
				UserInfo.getInstance().setNoOfMessages(MessageList.getInstance().size());
			} catch(Exception je){
				UserInfo.getInstance().setNoOfMessages(0);
			}
			
			return MessageList.getInstance();
		
	}
	
  /**
	 * Keep session alive request
	 * 
	 * @return true if the reply carries no error message
	 * @throws Exception 
	 */
	@Override
	public Boolean sessionKeepAlive() throws Exception{
		
	    // A bare request; the server identifies the session on its own.
	    SessionKeepAliveRequest sessionKeepAliveRequest = new SessionKeepAliveRequest();
			String requestJson = gson.toJson(sessionKeepAliveRequest);
			
			String response = performRequest(requestJson, "GwpSessionKeepAlive", false); 
			BaseReply reply = parceResponce(response, BaseReply.class);
			// True when the reply has no error or only a blank message; an error whose message is
			// "  " still gives true. Only the codes parceResponce absorbs can reach here with an
			// error; all others throw first.
			return (reply != null && (reply.error == null || reply.error.message == null || reply.error.message.trim().length() == 0))?new Boolean(true):new Boolean(false);
	}
	
	 /**
	 * Terminate session request
	 * 
	 * @return null
	 * @throws Exception 
	 */
	@Override
	public Void terminateSession() throws Exception{
		// The reply is never passed to parceResponce, so error codes in it raise no ReplyException
		// and the captcha state is left unchanged.
		TerminatesessionRequest terminatesessionRequest = new TerminatesessionRequest();
			String requestJson = gson.toJson(terminatesessionRequest);
			performRequest(requestJson, "GwpTerminateSession", false); 
			
			return null;
	}
	
  /**
	 * Getting the list of billers
	 * 
	 * @param searchKey - search key
	 *            
	 * @return list of billers
	 * @throws Exception 
	 */
	@Override
	public BillersList getBiller(String pcpNumber, String number1, int limit, String searchKey) throws Exception{
		// Cleared before the request, so a failure leaves BillersList empty.
		BillersList.getInstance().clear();
	    // pcpNumber and searchKey both go into the request. number1 and limit are not read here.
	    BillersRequest billersRequest = new BillersRequest(pcpNumber, searchKey);
			String requestJson = gson.toJson(billersRequest);
			String response = performRequest(requestJson, "GwpGetBillers");
			
			BillersReply billersReply = parceResponce(response, BillersReply.class);

			// Returns the list built from the reply, not BillersList.getInstance() directly.
			return billersReply.getBillersList();
	}
	
  /**
	 * adding new receiver request
	 * 
	 * @param receiver - {@link Receiver} 
	 *            
	 * @return receivers from the reply
	 * @throws Exception 
	 */
	@Override
	public ReceiversReplyJson addNewReceiver(Receiver receiver) throws Exception{
			// The request constructor builds the receiver body from the Receiver and the context.
			ReceiversRequest receiversRequest = new ReceiversRequest(receiver,context);
			String requestJson = gson.toJson(receiversRequest);
			
			String response = performRequest(requestJson, "GwpAddReceivers");
			// Parsed as ReceiversReply, so parceResponce also attaches bank markup to the returned
			// receivers.
			ReceiversReply receiversReply = parceResponce(response, ReceiversReply.class);
			
			return receiversReply.receivers;
	}
	
  /**
	 * adding new biller request
	 * 
	 * @param biller - {@link BillerReceiver} 
	 *            
	 * @return receivers from the reply
	 * @throws Exception 
	 */
	@Override
	public ReceiversReplyJson addNewBiller(BillerReceiver biller) throws Exception{
		
	    // Billers are added through the same GwpAddReceivers request id as receivers. Only the
	    // constructor overload differs.
	    ReceiversRequest receiversRequest = new ReceiversRequest(biller, context);
			String requestJson = gson.toJson(receiversRequest);
			String response = performRequest(requestJson, "GwpAddReceivers");

			// The ReceiversReply type means bank markup is attached here too, when the reply
			// carries any.
			ReceiversReply receiversReply = parceResponce(response, ReceiversReply.class);

			return receiversReply.receivers;
	}
		/**
		 * updating receiver request
		 * 
		 * @param receiver - {@link Receiver} 
		 *            
		 * @return receivers from the reply
		 * @throws Exception 
		 */
	@Override
	public ReceiversReplyJson editReceiver(Receiver receiver) throws Exception{
		
			// Same body as addNewReceiver, sent as GwpUpdateReceivers instead.
			ReceiversRequest receiversRequest = new ReceiversRequest(receiver,context);
			String requestJson = gson.toJson(receiversRequest);
			String response = performRequest(requestJson, "GwpUpdateReceivers");
			
			ReceiversReply receiversReply = parceResponce(response, ReceiversReply.class);

			return receiversReply.receivers;
	}
	
  /**
	 * update biller request
	 * 
	 * @param biller - {@link BillerReceiver} 
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public Boolean editBiller(BillerReceiver biller) throws Exception{
		
	    // Uses the same update request id as editReceiver, but the reply is read as
	    // ResponseStatusReply, so no receivers are returned, only the flag.
	    ReceiversRequest receiversRequest = new ReceiversRequest(biller,context);
			String requestJson = gson.toJson(receiversRequest);

			String response = performRequest(requestJson, "GwpUpdateReceivers");
			ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class); 

	 	return resposeStatusReply.isFlag();
	}
	
  /**
	 * delete receiver request
	 * 
	 * @param receiver - {@link Receiver} 
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public Boolean deleteReceiver(Receiver receiver,String pcpNumber,
			String number1) throws Exception{
		
	    // Only the receiver's id goes into the delete request.
	    ReceiversRequest receiversRequest = new ReceiversRequest(receiver.getId());
			String requestJson = gson.toJson(receiversRequest);
			String response = performRequest(requestJson, "GwpDeleteReceivers");
			ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);

	 	return resposeStatusReply.isFlag();
	}
	
	/**
	 * delete receiver request
	 * 
	 * @param receiver - {@link BillerReceiver} 
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public Boolean deleteReceiver(BillerReceiver receiver, String pcpNumber, String number) throws Exception{
		
	    // Billers are deleted with the constructor that takes the whole BillerReceiver, under the
	    // same GwpDeleteReceivers id.
	    ReceiversRequest receiversRequest = new ReceiversRequest(receiver);
			String requestJson = gson.toJson(receiversRequest);
			String response = performRequest(requestJson, "GwpDeleteReceivers");
			ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);

	 	return resposeStatusReply.isFlag();
		
	}

	
	/**
	 * Sign off
	 * 
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public Boolean customerSignOffRequest() throws Exception {
		
	    // The message count is reset before the request, so it stays at zero even if sign-off
	    // fails.
	    UserInfo.getInstance().setNoOfMessages(0);
			
	    CustomerSignOffRequest customerSignOffRequest = new CustomerSignOffRequest();
			String requestJson = gson.toJson(customerSignOffRequest);
			String response = performRequest(requestJson, "GwpCustomerSignoff");
			ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);

	 	return resposeStatusReply.isFlag();
	}

	
	 /**
	 * Get captcha
	 * 
	 * @return captcha image from the reply
	 * @throws Exception 
	 */
	@Override
	public String getCaptcha() throws Exception{
		 CaptchaRequest captchaRequest = new CaptchaRequest();
			String requestJson = gson.toJson(captchaRequest);
			// Uses the two-argument overload, so usingGateway is true here, unlike sign-on.
			String response = performRequest(requestJson, "GwpGetCaptcha"); 
			CaptchaReply capchaReply = parceResponce(response, CaptchaReply.class);

			// parceResponce has already set the stored captcha to null on this successful reply,
			// so the image is only returned, not kept in UserInfo.
			return capchaReply.captcha.image;
	}
	
	
	
  /**
	 * getting the list of credit debit cards
	 * 
	 * @return list of credit debit cards
	 * @throws Exception 
	 */
	@Override
	public CreditDebitList getCreditDebits(String pcpNumber, String number1) throws Exception{
		// Cleared first, so a failed request leaves CreditDebitList empty.
		CreditDebitList.getInstance().clear();
	
		GetCreditCardsRequest getCreditCardsRequest = new GetCreditCardsRequest();
			String requestJson = gson.toJson(getCreditCardsRequest);
			
			String response = performRequest(requestJson, "GwpGetCreditcards");
			GetCreditCardsReply getCreditCardsReply = parceResponce(response, GetCreditCardsReply.class);
			// toCreditCards is called for its effect. The method then returns the CreditDebitList
			// singleton.
			getCreditCardsReply.toCreditCards();
			
			return CreditDebitList.getInstance();
	}
	
	
	/**
	 * Add credit or debit card
	 * 
	 * @param creditDebit - {@link CreditCard} 
	 *            
	 * @return list of {@link CreditDebitCardJson}, or null if the reply has none
	 * @throws Exception 
	 */
	@Override
	public List<CreditDebitCardJson> addNewCard(CreditCard creditDebit, String pcpNumber, String number) throws Exception {
		
	    // The request body is built entirely from the CreditCard.
	    AddCreditCardsRequest addCreditCardsRequest = new AddCreditCardsRequest(creditDebit);
	    String requestJson = gson.toJson(addCreditCardsRequest);

			String response = performRequest(requestJson, "GwpAddCreditcards");
			GetCreditCardsReply getCreditCardsReply = parceResponce(response, GetCreditCardsReply.class);
			List<CreditDebitCardJson> list = null;
			try{
				// Any missing level in gateway_customer.wallet.credit_debit_cards throws inside
				// the try and is caught, so the method returns null when the reply has no cards.
				list = getCreditCardsReply.gateway_customer.wallet.credit_debit_cards.credit_debit_card;
			}catch(Exception je){
				
			}
			return list;
	}
	
	
	/**
	 * Update credit debit card
	 * 
	 * @param creditDebitCard - {@link CreditCard} 
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public boolean updateCard(CreditCard creditDebitCard, String pcpNumber, String number) throws Exception{
		
	    // Update success is only the status flag; the card object is not changed from the reply.
	    UpdateCreditCardRequest updateCreditCardRequest = new UpdateCreditCardRequest(creditDebitCard);
			String requestJson = gson.toJson(updateCreditCardRequest);
			

			String response = performRequest(requestJson, "GwpUpdateCreditcards");
			ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);
			
	 	return resposeStatusReply.isFlag();
	}
	
	
	/**
	 * Delete credit/debit card
	 * 
	 * @param creditDebitCard - {@link CreditCard} 
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public Boolean deleteCard(CreditCard creditDebitCard, String pcpNumber, String pcpString2) throws Exception{
		
		// The request is built from the card object; its fields are not shown here.
		DeleteCreditCardRequest deleteCreditCardRequest = new DeleteCreditCardRequest(creditDebitCard);
		String requestJson = gson.toJson(deleteCreditCardRequest);

		String response = performRequest(requestJson, "GwpDeleteCreditcards");
		ResponseStatusReply resposeStatusReply = parceResponce(response, ResponseStatusReply.class);
		
	 	return resposeStatusReply.isFlag();
	}
	
	
	/**
	 * Add bank account
	 * 
	 * @param bankAccount - {@link BankAccount} 
	 *            
	 * @return list of {@link BankAccountJson}, or null if the reply has none
	 * @throws Exception 
	 */
	@Override
	public List<BankAccountJson> addBankAccount(String pcpString, String pcpString2, BankAccount bankAccount) throws Exception {
		
	    // The account is attached with setAccount, so the body depends entirely on the BankAccount
	    // passed in.
	    AddBankAccountJsonRequest addBankAccountRequest = new AddBankAccountJsonRequest();
			addBankAccountRequest.setAccount(bankAccount);
			
			String requestJson = gson.toJson(addBankAccountRequest);
			
			String response = performRequest(requestJson, "GwpAddBanks"); 
			GetBankAccountsJsonReply reply = parceResponce(response, GetBankAccountsJsonReply.class);
			Log.e("respone:", response);
			List<BankAccountJson> list = null;
			try{
				// A missing level in gateway_customer.wallet.bank_accounts is caught, so the
				// method returns null when the reply has no accounts.
				list = reply.gateway_customer.wallet.bank_accounts.bank_account;
			}catch(Exception je){
				
			}
			return list;
	}
	
	/**
	 * validate bank account
	 * 
	 * @param bankAccount - {@link BankAccount}, updated with the validated details
	 *            
	 * @return true - if success
	 * @throws Exception 
	 */
	@Override
	public boolean validateBankAccount(String pcpString,
			String pcpString2, BankAccount bankAccount) throws Exception{
		
	    // Same body as addBankAccount, sent as GwpValidateBanks.
	    AddBankAccountJsonRequest addBankAccountRequest = new AddBankAccountJsonRequest();
			addBankAccountRequest.setAccount(bankAccount);
			
			String requestJson = gson.toJson(addBankAccountRequest);
			
			String response = performRequest(requestJson, "GwpValidateBanks");
			GetBankAccountsJsonReply reply = parceResponce(response, GetBankAccountsJsonReply.class);
			// getValidatedBankAccount yields null when the reply holds no validated account. The
			// caller's account is then left unchanged.
			BankAccount validatedAccount = reply.getValidatedBankAccount();
			

			if (validatedAccount != null) {
				// The caller's BankAccount object is changed in place with the server's details,
				// so the screen holding it sees them without another lookup.
				bankAccount.confirmed = true;
				// A uid of -1 stands for an account without an id; such an account takes the
				// object's hashCode as uid. Any other uid, e.g. 42, is kept.
				bankAccount.uid = bankAccount.uid != -1L ? bankAccount.uid : bankAccount.hashCode();
				// A missing digest from the server is replaced by the literal NEW.
				bankAccount.digest = validatedAccount.digest == null ? "NEW" : validatedAccount.digest;
				bankAccount.accountType =validatedAccount.accountType;
				bankAccount.accountNumber = validatedAccount.accountNumber;
				bankAccount.routingNumber = validatedAccount.routingNumber;
				bankAccount.nickName = validatedAccount.nickName;
				bankAccount.bankName = validatedAccount.bankName;
			}
			
	 	return reply.isFlag();
	}
	
	

	/**
	 * RequestService implementation for sending requests in JSON format.
	 */
  @Override
  public boolean updateBankAccount(String pcpNumber, String sessionId, BankAccount account) throws Exception {
    // Reuses the add-account request body. Only the request id GwpUpdateBanks differs from
    // addBankAccount.
    AddBankAccountJsonRequest addBankAccountRequest = new AddBankAccountJsonRequest();
    addBankAccountRequest.setAccount(account);
    String request = gson.toJson(addBankAccountRequest);
    String response = performRequest(request, "GwpUpdateBanks");
    GetBankAccountsJsonReply getBankAccountsJsonReply = parceResponce(response, GetBankAccountsJsonReply.class);
    Log.e("respone:", response);
    return getBankAccountsJsonReply.isFlag();
  }

  @Override
  public Boolean deleteBankAccount(String pcpNumber, String sessionId, BankAccount bankAccount) throws Exception {
    // The delete body is built from the full BankAccount.
    DeleteBankAccountRequest deleteBankAccountRequest = new DeleteBankAccountRequest(bankAccount);
    String request = gson.toJson(deleteBankAccountRequest);
    String response = performRequest(request, "GwpDeleteBanks");
    ResponseStatusReply reply = parceResponce(response, ResponseStatusReply.class);
    return reply.isFlag();
  }

  @Override
  public HashMap<String, ArrayList<BankAccount>> getBankAccountsList(String sessionId, String pcpNumber) throws Exception {
    // A bare request lists all bank accounts of the signed-in customer.
    GetBankAccountsJsonRequest request = new GetBankAccountsJsonRequest();
    String jsonRequest = gson.toJson(request);
    String response = performRequest(jsonRequest, "GwpGetBanks");
    GetBankAccountsJsonReply getBankAccountsJsonReply = parceResponce(response, GetBankAccountsJsonReply.class);
    Log.e("respone:", response);
    // Returns the reply's map from string key to account lists. The keys are chosen by
    // GetBankAccountsJsonReply.
    return getBankAccountsJsonReply.getBankAccounts();
  }

  /**
   * Finds the currency code to use as origin for a country. It first checks the inherited
   * countryAndCurrency cache; on a miss it asks GwpGetCurrencies with that country as destination
   * and the current ApplicationConstants origin. The first currency of the reply is cached and
   * returned. A reply with no currencies returns "" without caching, so the next call asks again.
   */
  private String getCurrencyForCurrenciesRequest(String countryFrom) throws Exception {
    String currencyString = null;
    currencyString = countryAndCurrency.get(countryFrom);
    if (currencyString == null) {
      CurrenciesRequest req = new CurrenciesRequest();
      req.setDestination(new DestinationJson());
      req.setOrigination(new OriginationJson());
      req.getDestination().setCountry_iso_code(countryFrom);
      // The origin sent is the global ApplicationConstants pair at call time. getCurrencies
      // changes that pair, so the result of a cache miss depends on earlier calls.
      req.getOrigination().setCountry_iso_code(ApplicationConstants.ORIGINATION_COUNTRY_CODE);
      req.getOrigination().setCurrency_iso_code(ApplicationConstants.ORIGINATION_CURRENCY_CODE);
      String json = gson.toJson(req);
      String response = performRequest(json, "GwpGetCurrencies");
      CurrenciesReply currienciesReply = parceResponce(response, CurrenciesReply.class);
      Currency tmpCurr = new Currency();
      if (currienciesReply != null && currienciesReply.getCurrencies() != null
          && currienciesReply.getCurrencies().getCurrency().get(0) != null) {
        tmpCurr.setName(currienciesReply.getCurrencies().getCurrency().get(0).getName());
        tmpCurr.setCode(currienciesReply.getCurrencies().getCurrency().get(0).getCurrency_iso_code());
        tmpCurr.setExchangeRate(currienciesReply.getCurrencies().getCurrency().get(0).getExchange_rate());
        // Only the code is cached. Name and exchange rate are set on a temporary Currency that is
        // then discarded.
        countryAndCurrency.put(countryFrom, tmpCurr.getCode());
        currencyString = tmpCurr.getCode();
      } else {
        currencyString = "";
      }
    }
    return currencyString;
  }

  @Override
  public List<Currency> getCurrencies(String countryFrom, String countryCodeTo, String zip) throws Exception {
    CurrenciesRequest req = new CurrenciesRequest();
    req.setDestination(new DestinationJson());
    req.setOrigination(new OriginationJson());
    req.setReference_location(new ReferenceLocationJson());
    req.getDestination().setCountry_iso_code(countryCodeTo);
    // Resolved before the static origin fields are changed below, so a cache miss asks with the
    // previous origin country and currency.
    req.getOrigination().setCurrency_iso_code(getCurrencyForCurrenciesRequest(countryFrom));
    ApplicationConstants.ORIGINATION_COUNTRY_CODE = countryFrom;
    ApplicationConstants.ORIGINATION_CURRENCY_CODE = req.getOrigination().getCurrency_iso_code();
    req.getOrigination().setCountry_iso_code(countryFrom);
    req.getReference_location().setAddress(new AddressJson());
    // Signed-in users send their stored address as reference location, with countryFrom as its
    // country. Others send only the zip.
    if (Session.getInstance().isLogin()) {
      req.getReference_location().getAddress().addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
      req.getReference_location().getAddress().setAddr_line2(UserInfo.getInstance().getAddress().getAddrLine2());
      req.getReference_location().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
      req.getReference_location().getAddress().city = UserInfo.getInstance().getAddress().getCity();
      req.getReference_location().getAddress().state = UserInfo.getInstance().getAddress().getState();
      req.getReference_location().getAddress().country_iso_code = countryFrom;
    } else {
      req.getReference_location().getAddress().postal_code = zip;
    }
    String json = gson.toJson(req);
    String response = performRequest(json, "GwpGetCurrencies");
    CurrenciesReply currenciesReply = parceResponce(response, CurrenciesReply.class);
    List<Currency> messageList = new ArrayList<Currency>();
    if (currenciesReply != null && currenciesReply.getCurrencies() != null
        && currenciesReply.getCurrencies().getCurrency() != null) {
      // Every currency in the reply becomes a Currency in reply order. A reply without currencies
      // gives an empty list, not null.
      for (CurrencyJson currencyJson : currenciesReply.getCurrencies().getCurrency()) {
        Currency tmpCurr = new Currency();
        tmpCurr.setName(currencyJson.getName());
        tmpCurr.setCode(currencyJson.getCurrency_iso_code());
        tmpCurr.setExchangeRate(currencyJson.getExchange_rate());
        messageList.add(tmpCurr);
      }
    }
    return messageList;
  }
  
  @Override
  public Map<String, TransactionLimit> getTransactionLimit(String destinationCurrency, String destinationCountry)
      throws Exception {
    GetLimitsRequest getLimits = new GetLimitsRequest();
    String currentCountry = UserInfo.getInstance().getAddress().getCountry();
    String isoCode = "";
    // Signed in, the origin country is the ISO code of the user's address country; signed out, it
    // is US. Currency is CAD only for CA and USD for every other code. For example a Canadian
    // address gives CA/CAD, and signing out gives US/USD.
    if (Session.getInstance().isLogin()) {
      isoCode = WUDatabaseResolver.getInstance(context).getCountryISO(currentCountry);
    } else {
      isoCode = "US";
    }
    String originationCurrency = "";
    if (!"CA".equals(isoCode)) {
      originationCurrency = "USD";
    } else {
      originationCurrency = "CAD";
    }
    getLimits.payment_details = new PaymentDetailsJson();
    getLimits.payment_details.origination = new OriginationJson();
    getLimits.payment_details.origination.setCountry_iso_code(isoCode);
    getLimits.payment_details.origination.setCurrency_iso_code(originationCurrency);
    getLimits.payment_details.destination = new DestinationJson();
    getLimits.payment_details.destination.setCountry_iso_code(destinationCountry);
    getLimits.payment_details.destination.setCurrency_iso_code(destinationCurrency);
    // ALL asks for limits across every payment type at once.
    getLimits.payment_details.setPayment_type("ALL");

    String json = gson.toJson(getLimits);
    String response = performRequest(json, "GwpGetLimits");
    TransactionLimitReply transactionLimitReply = parceResponce(response, TransactionLimitReply.class);
    return transactionLimitReply.getLimits();
  }

  @Override
  public ServicesOptionsList feeInqueryTransactionFlowRequest(String countryCodeFrom, String countryCodeTo,
      Currency currency, String amount, String promotion) throws Exception {
    FeeInquiryRequest req = new FeeInquiryRequest(context, countryCodeFrom, countryCodeTo, currency, amount, promotion);
    // Pay-at-location path: channels for an agent, exact accuracy, payment type Cash, and an empty
    // state and city on the destination.
    if (Utils.isPayAtLocation()) {
      req.getOrigination_channels().fillForPayAtAgent();
      req.inquiry_accuracy = "EXACT";
      req.getPayment_details().setPayment_type("Cash");
      req.getPayment_details().destination = new DestinationJson();
      req.getPayment_details().destination.setState_code("");
      req.getPayment_details().destination.setCity("");
      req.getPayment_details().destination.setCountry_iso_code(countryCodeTo);
      req.getPayment_details().destination.setCurrency_iso_code(currency.getCode());

      // With the receiver-expected flag set, the amount is also sent as expected payout, cut to
      // whole units: "125.75" becomes 125.
      if (ApplicationConstants.isReciverExpectedAmount)
        req.getPayment_details().destination.setExpected_payout_amount(new Double(amount).intValue());
      // TransactionFlow.biller decides the inquiry type: a bill payment fee when one is set, a
      // money transfer fee otherwise.
      if (TransactionFlow.biller != null) {
        req.inquiry_type = "BILL_PAYMENT_FEE";
      } else {
        req.inquiry_type = "MONEY_TRANSFER_FEE";
      }

      req.setSender(new SenderJson());
      req.getSender().setAddress(new AddressJson());
      // The sender address carries the destination country code and the user's postal code only.
      req.getSender().getAddress().country_iso_code = countryCodeTo;
      req.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
    } else {
      if (Session.getInstance().isLogin()) {
        req.inquiry_accuracy = "EXACT";
        // The reference location is set to null, and the sender block carries the profile address
        // instead.
        req.setReference_location(null);
        req.setSender(new SenderJson());
        req.getSender().setName(new NameJson());
        req.getSender().getName().first_name = UserInfo.getInstance().getFirstName();
        req.getSender().getName().last_name = UserInfo.getInstance().getLastName();
        req.getSender().setAddress(new AddressJson());
        req.getSender().getAddress().addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
        req.getSender().getAddress().setAddr_line2(UserInfo.getInstance().getAddress().getAddrLine2());
        req.getSender().getAddress().state = UserInfo.getInstance().getAddress().getState();
        req.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
        req.getSender().getAddress().city = UserInfo.getInstance().getAddress().getCity();
        // The sender country is resolved from countryCodeFrom through the database resolver, not
        // taken directly.
        String isoCode = WUDatabaseResolver.getInstance(context).getCountryISO(countryCodeFrom);
        req.getSender().getAddress().country_iso_code = isoCode;
        req.getSender().setPreferred_customer(new PreferredCustomer());

        // A gold card is sent as an extra preferred customer next to the user's own account and
        // PCP numbers.
        if (TransactionFlow.goldCard != null) {
          PreferredCustomer preferredCustomerElement = new PreferredCustomer();
          preferredCustomerElement.account_nbr = TransactionFlow.goldCard.getNumber();
          ArrayList<PreferredCustomer> preferredCustomer = new ArrayList<PreferredCustomer>();
          preferredCustomer.add(preferredCustomerElement);
          AdditionalPreferredCustomersJson adtnPrefCust = new AdditionalPreferredCustomersJson();
          adtnPrefCust.setPreferred_customer(preferredCustomer);
          req.getSender().setAdditional_preferred_customers(adtnPrefCust);
        }

        req.getSender().getPreferred_customer().pcp_nbr = UserInfo.getInstance().getPcpNumber();
        req.getSender().getPreferred_customer().account_nbr = UserInfo.getInstance().getAccountNumber();
        req.getSender().setEmail(UserInfo.getInstance().getEmail());

        // The contact phone falls back to "" without a first phone. The mobile block below is
        // added only when a second phone exists.
        if (UserInfo.getInstance().getPhoneOne() != null) {
          req.getSender().setContact_phone_country_prefix(UserInfo.getInstance().getContact_phone_country_prefix());
          req.getSender().setContact_phone(UserInfo.getInstance().getPhoneOne().getNumberPhone());
        } else req.getSender().setContact_phone("");

        if (UserInfo.getInstance().getPhoneTwo() != null) {
          req.getSender().setMobile_phone(new PhoneJson());
          req.getSender().getMobile_phone().phone_number = new PhoneNumberJson();
          req.getSender().getMobile_phone().phone_number.country_code = UserInfo.getInstance().getPhoneTwo()
              .getCountryCode();
          req.getSender().getMobile_phone().phone_number.national_number = UserInfo.getInstance().getPhoneTwo()
              .getNumberPhone();
        }
      } else {
        req.inquiry_accuracy = "EXACT";
      }
      // Both the signed-in and signed-out paths continue here, with payment type ALL and channels
      // filled for the transaction flow.
      req.getPayment_details().setPayment_type("ALL");
      req.getOrigination_channels().fillForTransactionFlow();
      if (TransactionFlow.biller != null) {
        BillerReceiver billerReceiver = TransactionFlow.biller;
        if (billerReceiver != null) {
          // The biller JSON comes from the flow's BillerReceiver. A non-blank account number is
          // then copied onto it.
          req.setBiller(billerReceiver.toBillerJson());
          if (billerReceiver.getAccount_no() != null && billerReceiver.getAccount_no().trim().length() > 0) {
            req.getBiller().setAccount_no(billerReceiver.getAccount_no());
          }
        }
        req.inquiry_type = "BILL_PAYMENT_FEE";
      } else {
        // A destination already made by the request constructor is kept. Otherwise one is built
        // from the destination country and the currency code.
        if (req.getPayment_details().destination != null) {
          req.inquiry_type = "MONEY_TRANSFER_FEE";
        } else {
          req.getPayment_details().destination = new DestinationJson();
          req.getPayment_details().destination.setCountry_iso_code(countryCodeTo);
          req.getPayment_details().destination.setCurrency_iso_code(currency.getCode());
          req.inquiry_type = "MONEY_TRANSFER_FEE";
        }
        // For money transfers the sender is rebuilt with only the destination country and the
        // user's postal code, replacing any sender set earlier in this method.
        req.setSender(new SenderJson());
        req.getSender().setAddress(new AddressJson());
        req.getSender().getAddress().country_iso_code = countryCodeTo;
        req.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
      }
    }
    String json = gson.toJson(req);
    String response = performRequest(json, "GwpFeeInquiry");
    FeeInquiryReply feeInquiryReply = parceResponce(response, FeeInquiryReply.class);
    // Cleared after the request succeeds, so a failed inquiry leaves the previous options in
    // place. feeInqueryRequest, by contrast, clears before sending.
    ServicesOptionsList.getInstance().clear();
    feeInquiryReply.toServicesOptionsList(promotion);
    return ServicesOptionsList.getInstance();
  }

  @Override
  public ServicesOptionsList feeInqueryRequest(String paymentType, String countryCodeFrom, String countryCodeTo,
      Currency currency, String amount, String code, Biller biller, String promotion) throws Exception {
    ServicesOptionsList.getInstance().clear();
    FeeInquiryRequest req = new FeeInquiryRequest(context, countryCodeFrom, countryCodeTo, currency, amount, promotion);
    req.getOrigination_channels().fillForMyProfile(paymentType);
    if (biller != null) {
      String _curencyCode = biller.getCurrencyCode();
      if (Utils.isEmpty(_curencyCode)) {
      } 
      // With a biller, the accuracy depends on the account number: exact only when one is present
      // and the analytics context is not EstimatePrice; estimated in every other case.
      req.setBiller(biller.toBillerJson());
      if (biller.getAccount_no() != null && biller.getAccount_no().trim().length() > 0) {
        req.getBiller().setAccount_no(biller.getAccount_no());
        if (ApplicationStateStore.getInstance().currentContext().equals("EstimatePrice")) {
          req.inquiry_accuracy = "ESTIMATED";
        } else {
          req.inquiry_accuracy = "EXACT";
        }
      } else {
        req.inquiry_accuracy = "ESTIMATED";
      }
      req.inquiry_type = "BILL_PAYMENT_FEE";
    } else {
      // A destination from the request constructor is kept. Otherwise one is built here with
      // fallbacks.
      if (req.getPayment_details().destination != null) {
        req.inquiry_type = "MONEY_TRANSFER_FEE";
        req.inquiry_accuracy = "ESTIMATED";
      } else {
        req.getPayment_details().destination = new DestinationJson();
        req.getPayment_details().destination
            .setCurrency_iso_code((currency != null && currency.getCode().length() > 0) ? currency.getCode() : "");
        if (countryCodeTo != null && countryCodeTo.length() > 0) {
          req.getPayment_details().destination.setCountry_iso_code(countryCodeTo);
        } else {
          req.getPayment_details().destination.setCountry_iso_code("US");
        }

        req.inquiry_type = "MONEY_TRANSFER_FEE";
        req.inquiry_accuracy = "ESTIMATED";
      }
    }
    req.getPayment_details().setPayment_type("ALL");
    String json = gson.toJson(req);
    String response = performRequest(json, "GwpFeeInquiry");
    FeeInquiryEstimateReply feeInquiryEstimateReply = parceResponce(response, FeeInquiryEstimateReply.class);
    feeInquiryEstimateReply.toServicesOptionsList(promotion);
    return ServicesOptionsList.getInstance();
  }

  @Override
  public ServicesOptionsList feeInqueryForBillPayFlow(String paymentType, String countryCodeFrom, String countryCodeTo,
      Currency currency, String amount, String code, BillerReceiver biller, String promotion)
      throws Exception {
    ServicesOptionsList.getInstance().clear();
    FeeInquiryRequest req = new FeeInquiryRequest(context, countryCodeFrom, countryCodeTo, currency, amount, promotion);
    req.getOrigination_channels().fillForMyProfile(paymentType);
    if (biller != null) {
      req.setBiller(biller.toBillerJson());
      if (biller.getAccount_no() != null && biller.getAccount_no().trim().length() > 0) {
        // The non-blank account number replaces whatever toBillerJson put on the biller JSON.
        req.getBiller().setAccount_no(biller.getAccount_no());
        if (Session.getInstance().isLogin()) {
          req.inquiry_accuracy = "EXACT";
        }
      } else {
        req.inquiry_accuracy = "ESTIMATED";
      }
      req.inquiry_type = "BILL_PAYMENT_FEE";
    } else {
      // Here the destination is always replaced, even if the constructor made one, unlike
      // feeInqueryRequest.
      req.getPayment_details().destination = new DestinationJson();
      req.getPayment_details().destination
          .setCurrency_iso_code((currency != null && currency.getCode().length() > 0) ? currency.getCode() : "");
      if (countryCodeTo != null && countryCodeTo.length() > 0) {
        req.getPayment_details().destination.setCountry_iso_code(countryCodeTo);
      } else {
        req.getPayment_details().destination.setCountry_iso_code("US");
      }

      req.inquiry_type = "MONEY_TRANSFER_FEE";
      req.inquiry_accuracy = "ESTIMATED";
    }

    req.getPayment_details().setPayment_type("ALL");
    String json = gson.toJson(req);
    String response = performRequest(json, "GwpFeeInquiry");
    FeeInquiryEstimateReply feeInquiryEstimateReply = parceResponce(response, FeeInquiryEstimateReply.class);
    feeInquiryEstimateReply.toServicesOptionsList(promotion);
    return ServicesOptionsList.getInstance();
  }

	/**
	 * Get Addresses of Agent Locators
	 */
	@Override
	public List<Address> getAgentLacators(AgentLocatorFilter getAddSer, String sessionId, Location userLocation) throws Exception {
		// Cleared first, so an address-only reply or a failure leaves the agent list empty.
		AgentLocatorList.getInstance().clear();

		String requestJson;
		if (!getAddSer.isUseLocation()) {
		    final AgentLocatorRequest newAgentRequest = new AgentLocatorRequest(this.context, getAddSer, sessionId);
		    requestJson = gson.toJson(newAgentRequest);
		} else {
			final AgentLocatorGpsRequest agentLocatorGpsRequest = new AgentLocatorGpsRequest(this.context, getAddSer, sessionId);
		    requestJson = gson.toJson(agentLocatorGpsRequest);
		}

		String response = performRequest(requestJson, "GwpGetAgentLocations");
		AgentLocationsReply agentLocatorReply = parceResponce(response, AgentLocationsReply.class);

		if (agentLocatorReply.getAgent_locations() != null) {
			// Each agent location becomes one AgentLocator with its address, product flags, hours,
			// distance, name, coordinates and phone.
			for (AgentLocationJson pointOfServiceJson : agentLocatorReply.getAgent_locations().getAgent_location()) {
				AgentLocator al = new AgentLocator();
				List<Hours> listHours = new ArrayList<Hours>();
				List<String> listNameProduct = new ArrayList<String>();

				Address add = new Address();
				add.setAddrLine(pointOfServiceJson.getAddress().addr_line1);
				add.setCity(pointOfServiceJson.getAddress().city);
				add.setState(pointOfServiceJson.getAddress().state);
				add.setPostalCode(pointOfServiceJson.getAddress().postal_code);
				add.setCountry(pointOfServiceJson.getAddress().country_iso_code);

				if (pointOfServiceJson.getWu_products() != null && pointOfServiceJson.getWu_products().getWu_product() != null) {
					for (Name object : pointOfServiceJson.getWu_products().getWu_product()) {

						// Each known product name sets one flag. MOBILE_MONEY_TRANSFER and
						// MOBILE_TRANSFER set the same mobile transfer flag. Every name, matched
						// or not, is also kept in listNameProduct.
						if ("BILL_PAY".equals(object.name))
							al.setPayments(true);
						else if ("MOBILE_MONEY_TRANSFER".equals(object.name))
							al.setMobileTransfer(true);
						else if ("MONEY_ORDER".equals(object.name))
							al.setMoneyOrders(true);
						else if ("MOBILE_TRANSFER".equals(object.name))
							al.setMobileTransfer(true);
						else if ("PREPAID_SERVICES".equals(object.name))
							al.setPrepairedServices(true);
						else if ("QUICK_COLLECT".equals(object.name))
							al.setCollect(true);
						else if ("CONVENIENCE_PAY".equals(object.name))
							al.setPay(true);
						else if ("MONEY_TRANSFER".equals(object.name))
							al.setMoneyTransfer(true);
						else if ("GOCASH".equals(object.name))
							al.setGoChash(true);
						
						listNameProduct.add(object.name);
					}

				}

				// Opening hours come as numbers like 930 or 1700; shown as h:mm on a 12-hour clock
				for (Day object : pointOfServiceJson.getOperating_hours().getDay()) {
					String open1 = "";
					String close1 = "";
					Hours hours = new Hours();
					open1 = ""+object.getOpen();
					// Worked cases: 930 gives hour "9" and minute "30", so "9:30". 1700 gives 17,
					// which is over 12 and becomes 5, so "5:00". 1200 stays "12:00". A single
					// digit such as 5 gives "5:00". A two-digit value such as 45 leaves an empty
					// hour, so parseInt fails and the catch gives "45:00".
					if (open1.toString().length()>1){
						try{
							String hour = open1.substring(0, open1.length()-2);
							 int t = Integer.parseInt(hour);
						
							if (t>12){
								t = t - 12;
							} 
								
							 String minute = open1.substring(open1.length()-2, open1.length());
							 open1 = t + ":" + minute;
							 hours.setOpen(open1);					        
							 }
							 catch (Exception e){
								 open1 = open1.toString() + ":" + "00";
								 hours.setOpen(open1);
						}
					}
					else{
						open1 = open1.toString() + ":" + "00";
						hours.setOpen(open1);
					}
					
					// Closing time follows the same rules as opening time; for example 2130 gives
					// "9:30".
					close1 =  ""+object.getClose();
					if(close1.toString().length()>1){
						try{
							String hour = close1.substring(0, close1.length()-2);
							int t = Integer.parseInt(hour);
							
							if (t>12){
								t = t - 12;
							}
							
							String minute = close1.substring(close1.length()-2,close1.length());
							close1 = t + ":" +minute;
							hours.setClose(close1);		
						}catch(Exception e ){
							 close1 = close1.toString() + ":" + "00";
							 hours.setClose(close1);
						}
					} else {
						close1 = close1.toString() + ":" + "00";
						hours.setClose(close1);
					}					
									
					// The day name is taken from the reply unchanged.
					hours.setDayOfWeek(object.getName());					
					listHours.add(hours);
				}

				try{					
				    // Distance is shown in the default locale with at most two fraction digits and
				    // no sign, e.g. -3.14159 gives "3.14". A null distance throws inside the try,
				    // and the catch stores the text "null".
				    final NumberFormat decimalFormat = DecimalFormat.getInstance();
				    decimalFormat.setMaximumFractionDigits(2);
				    final String formattedDistance = decimalFormat.format(Math.abs(pointOfServiceJson.getDistance().doubleValue()));
				    al.setDistance(formattedDistance);
				} catch (Exception e){
					al.setDistance("" +pointOfServiceJson.getDistance());
				}
									
				al.setName(pointOfServiceJson.getName());
				
				// Coordinates are optional; without them latitude and longitude stay unset on the
				// locator.
				if (pointOfServiceJson.getGeo_coordinates() != null) {
					al.setLatitude("" + pointOfServiceJson.getGeo_coordinates().getLatitude());
					al.setLongitude("" + pointOfServiceJson.getGeo_coordinates().getLongitude());
				}
				
				al.setAddress(add);
				al.setListNameProduct(listNameProduct);
				al.setHours(listHours);
				al.setContactPhone(pointOfServiceJson.getContact_phone());

				AgentLocatorList.getInstance().add(al);
			}
			
			// The agent branch always returns null, even when the reply also lists addresses.
			return null;
		}

		if (agentLocatorReply.getAddresses() != null ) {
			List<Address> mAddresses=new ArrayList<Address>();
			for( AddressJson addr : agentLocatorReply.getAddresses().getAddress() ) {
				Address add = new Address();
				add.setAddrLine(addr.addr_line1);
				add.setCity(addr.city);
				add.setState(addr.state);
				add.setPostalCode(addr.postal_code);
				add.setCountry(addr.country_iso_code);
				
				mAddresses.add(add);
			}			
			return mAddresses;
		}

		return null;
	}

	/**
	 * Fills a send-money validate request from UserInfo, TransactionFlow and the chosen service
	 * option's payment details. It covers sender, phones, compliance data, receiver or biller,
	 * product, amounts, promotion, taxes, fees and the block for the payment type. A selected
	 * service option is required, since pd is read before anything else.
	 */
	private void prepareSendMoneyRequest(SendMoneyValidateRequest sendMoneyRequest) {
		// The country is resolved once from the address's country name through the database
		// resolver. It is null when the user has no address.
		String isoCountry = UserInfo.getInstance().getAddress() != null
				? WUDatabaseResolver.getInstance(context).getCountryISO(UserInfo.getInstance().getAddress().getCountry())
				: null;
		
		PaymentDetails pd = TransactionFlow.getServiceOptions().getPaymentDetails();

		sendMoneyRequest.setSender(new SenderJson());
		sendMoneyRequest.getSender().setName(new NameJson());
		sendMoneyRequest.getSender().getName().first_name = UserInfo.getInstance().getFirstName();
		sendMoneyRequest.getSender().getName().last_name = UserInfo.getInstance().getLastName();
		
		sendMoneyRequest.setPayment_details(new PaymentDetailsJson());
		sendMoneyRequest.getPayment_details().origination = new OriginationJson();
		if (UserInfo.getInstance().getAddress() != null) {
			
			sendMoneyRequest.getSender().setAddress(new AddressJson());
			sendMoneyRequest.getSender().getAddress().addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
			sendMoneyRequest.getSender().getAddress().setAddr_line2(UserInfo.getInstance().getAddress().getAddrLine2());
			sendMoneyRequest.getSender().getAddress().city = UserInfo.getInstance().getAddress().getCity();
			sendMoneyRequest.getSender().getAddress().state = UserInfo.getInstance().getAddress().getState();
			// The raw state is used when there is no state description; otherwise the state ISO
			// code is looked up from the country and the description.
			if (Utils.isEmpty(UserInfo.getInstance().getAddress().getStateDescription()))
				sendMoneyRequest.getSender().getAddress().state = UserInfo.getInstance().getAddress().getState();
			else
				sendMoneyRequest.getSender().getAddress().state = WUDatabaseResolver
						.getInstance(context)
						.getStateISO(isoCountry,
								UserInfo.getInstance().getAddress().getStateDescription());
					
			sendMoneyRequest.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
			sendMoneyRequest.getSender().getAddress().country_iso_code = isoCountry;
			String currencyIsoCode;
			// For any country except CA, including null, the currency is USD and the postal code
			// is cut to its first five characters, e.g. "12345-6789" becomes "12345". CA keeps the
			// full code and uses CAD.
			if (!"CA".equals(isoCountry)) {
				currencyIsoCode = "USD";
				sendMoneyRequest.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode().substring(0, 5);
			} else {
				currencyIsoCode = "CAD";
			}
			sendMoneyRequest.getPayment_details().origination.setCurrency_iso_code(currencyIsoCode);
		} else {
			// Without an address every sender address field is sent as "" and the origin currency
			// as USD.
			sendMoneyRequest.getSender().setAddress(new AddressJson());
			sendMoneyRequest.getSender().getAddress().addr_line1 = "";
			sendMoneyRequest.getSender().getAddress().setAddr_line2("");
			sendMoneyRequest.getSender().getAddress().city = "";
			sendMoneyRequest.getSender().getAddress().state = "";
			sendMoneyRequest.getSender().getAddress().postal_code = "";
			sendMoneyRequest.getSender().getAddress().country_iso_code = "";
			sendMoneyRequest.getPayment_details().origination.setCurrency_iso_code("USD");
		}		

		sendMoneyRequest.getSender().setPreferred_customer(new PreferredCustomer());

		// A gold card is sent as an extra preferred customer next to the user's own account and
		// PCP numbers.
		if (TransactionFlow.goldCard != null) {
			final PreferredCustomer prefCust = new PreferredCustomer();			
				prefCust.account_nbr = TransactionFlow.goldCard.getNumber();			

			ArrayList<PreferredCustomer> customers = new ArrayList<PreferredCustomer>();
			customers.add(prefCust);
			
			AdditionalPreferredCustomersJson adtnPrefCust = new AdditionalPreferredCustomersJson();
			adtnPrefCust.setPreferred_customer(customers);
			sendMoneyRequest.getSender().setAdditional_preferred_customers(adtnPrefCust);
		}		
		sendMoneyRequest.getSender().getPreferred_customer().account_nbr = UserInfo.getInstance().getAccountNumber();
		sendMoneyRequest.getSender().getPreferred_customer().pcp_nbr = UserInfo.getInstance().getPcpNumber();
		sendMoneyRequest.getSender().setEmail(UserInfo.getInstance().getEmail());
		
	    // The contact phone and its prefix are set only with a first phone; otherwise the contact
	    // phone is "".
	    if (UserInfo.getInstance().getPhoneOne() != null){
	    	sendMoneyRequest.getSender().setContact_phone(  UserInfo.getInstance().getPhoneOne().getNumberPhone() );
	    	sendMoneyRequest.getSender().setContact_phone_country_prefix(UserInfo.getInstance().getContact_phone_country_prefix());
	    }else{
	    	sendMoneyRequest.getSender().setContact_phone("");
	    }
		
	    // The mobile block is always present. Without a second phone its country code and number
	    // are "".
	    sendMoneyRequest.getSender().setMobile_phone(new PhoneJson());		
		sendMoneyRequest.getSender().getMobile_phone().phone_number = new PhoneNumberJson();
		
		// Compliance details, with place of birth and occupation when present
		if(TransactionFlow.getCompliance_details() != null){
			sendMoneyRequest.getSender().setCompliance_details(TransactionFlow.getCompliance_details());		
			if(TransactionFlow.place_of_birth != null){
				sendMoneyRequest.getSender().setPlace_of_birth(TransactionFlow.place_of_birth);
			} 
			if(TransactionFlow.occupation != null){
				sendMoneyRequest.getSender().setOccupation(TransactionFlow.occupation);
			}
		}		
		
		if (UserInfo.getInstance().getPhoneTwo() != null) {	
		    // When the second phone has no country code of its own, the contact phone prefix is
		    // used instead.
		    if (UserInfo.getInstance().getPhoneTwo().getCountryCode() != null && !UserInfo.getInstance().getPhoneTwo().getCountryCode().isEmpty())
		    	sendMoneyRequest.getSender().getMobile_phone().phone_number.country_code = UserInfo.getInstance().getPhoneTwo().getCountryCode();
			else
				sendMoneyRequest.getSender().getMobile_phone().phone_number.country_code = UserInfo.getInstance().getContact_phone_country_prefix();
		    
			sendMoneyRequest.getSender().getMobile_phone().phone_number.national_number = UserInfo.getInstance().getPhoneTwo().getNumberPhone();

		} else {
			sendMoneyRequest.getSender().getMobile_phone().phone_number.country_code = "";
			sendMoneyRequest.getSender().getMobile_phone().phone_number.national_number = "";
		}
		
		final String countryIsoDestination = TransactionFlow.countryDestinationIso;
		
		// A receiver takes priority; a biller is used only when no receiver is set.
		if (TransactionFlow.receiver != null) {
			sendMoneyRequest.setReceiver(TransactionFlow.receiver.toReceiverRequestJson_validate());
		} else if (TransactionFlow.biller != null) {
			sendMoneyRequest.setBiller(TransactionFlow.biller.toBillerJsonReceiver());
		}
		
		
		sendMoneyRequest.setWu_product(new Name());
		sendMoneyRequest.getWu_product().name = TransactionFlow.getServiceOptions().getWuName();
		sendMoneyRequest.getWu_product().setCode(TransactionFlow.getServiceOptions().getWuCode());
		sendMoneyRequest.getWu_product().setType(TransactionFlow.getServiceOptions().getWuType());
		// The routing code is added only when the service option has one.
		if (TransactionFlow.getServiceOptions().getWuRoutingCode() != null) {
			sendMoneyRequest.getWu_product().setRouting_code(TransactionFlow.getServiceOptions().getWuRoutingCode());
		}
		
		// Payment details are created again here, so the origination currency now comes from
		// pd.getCurrencyIsoCodeOr() rather than from the address branch above.
		sendMoneyRequest.setPayment_details(new PaymentDetailsJson());
		sendMoneyRequest.getPayment_details().origination = new OriginationJson();
		sendMoneyRequest.getPayment_details().origination.setCurrency_iso_code(pd.getCurrencyIsoCodeOr());
		sendMoneyRequest.getPayment_details().origination.setPrincipal_amount(pd.getPrincipalAmountLong());
		if (Utils.isBillPay()) {
			sendMoneyRequest.getPayment_details().origination.setGross_amount(pd.getPrincipalAmountLong() + pd.getChargesLong());
		}
		sendMoneyRequest.getPayment_details().origination.setGross_amount(pd.getGrossAmountLong());

		if (UserInfo.getInstance().getAddress() != null) {
			sendMoneyRequest.getPayment_details().origination.setCountry_iso_code(isoCountry);

		} else {
			
			sendMoneyRequest.getPayment_details().origination.setCountry_iso_code("US");
		}
		
		sendMoneyRequest.getPayment_details().destination = new DestinationJson();
		// The expected amount goes through Double to int, e.g. 1500 stays 1500; values above
		// 2147483647 become 2147483647.
		sendMoneyRequest.getPayment_details().destination.setExpected_payout_amount(new Double(pd.getExpectedAmountLong()).intValue());
		sendMoneyRequest.getPayment_details().destination.setCurrency_iso_code(pd.getCurrencyIsoCodeDes());
		
		
		// For bills the destination country comes from the payment details; for transfers it comes
		// from TransactionFlow.countryDestinationIso.
		if (TransactionFlow.biller!=null) {
			sendMoneyRequest.getPayment_details().destination.setCountry_iso_code(pd.getCountryIsoCodeDes());
		}else 
			
			sendMoneyRequest.getPayment_details().destination.setCountry_iso_code(countryIsoDestination);
		
		
		// The destination state comes from the receiver's address. The city is always sent as "".
		if (TransactionFlow.receiver != null) {
			sendMoneyRequest.getPayment_details().destination.setState_code(TransactionFlow.receiver.getAddress().getState());
		}
		sendMoneyRequest.getPayment_details().destination.setCity("");
		
		sendMoneyRequest.getPayment_details().setPromotion(new PromoCode());
		// The code and discount are sent only when the promotion code is non-empty and either no
		// promotion is pending or the different-pending flag is set. For example, pending false
		// with a code sends it; pending true with the different-pending flag false sends an empty
		// PromoCode.
		if ((ApplicationConstants.PENDING_PROMO_FLAG == false || ApplicationConstants.DIFF_PENDING_PROMO_FLAG == true) && !Utils.isEmpty(pd.getPromotionCode())) {
			sendMoneyRequest.getPayment_details().getPromotion().setCode(pd.getPromotionCode());
			sendMoneyRequest.getPayment_details().getPromotion().setDiscount(""+pd.getPromotionDiscountLong());
		}
		sendMoneyRequest.getPayment_details().setTaxes(new TaxesJson());
		// An empty or missing tax amount is sent as "0".
		if (TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount() != null && TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount().length() != 0) {
			sendMoneyRequest.getPayment_details().getTaxes().setTax_amount(TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount());
		} else {
			sendMoneyRequest.getPayment_details().getTaxes().setTax_amount("0");
		} 

		sendMoneyRequest.getPayment_details().setFees(new FeesJson());
		sendMoneyRequest.getPayment_details().getFees().setCharges(String.valueOf(pd.getChargesLong()));
		sendMoneyRequest.getPayment_details().getFees().setAccuracy(pd.getFeesAccuracy());
		
		sendMoneyRequest.getPayment_details().setExchange_rate(pd.getExchangeRate());

		// The identification question and answer are added only when the service option marks them
		// REQUIRED.
		if ("REQUIRED".equals(TransactionFlow.getServiceOptions().getIdentQuestionIndicator())) {
			sendMoneyRequest.getPayment_details().setIdentification_question(
					new IdentificationQuestionJson());
			sendMoneyRequest.getPayment_details().getIdentification_question().setQuestion(TransactionFlow.securityQuestion);
			sendMoneyRequest.getPayment_details().getIdentification_question()
					.setAnswer(TransactionFlow.securityAnswer);
		}
		sendMoneyRequest.getPayment_details().setPayment_digest(TransactionFlow.getServiceOptions().getPaymentDetails().getDigest());
		
		// Payment type mapping: CASH gives Cash; ACH gives ACH and adds
		// BankAccount.selectedBankAccount to the sender wallet; CREDITCARD and DEBITCARD add a
		// card block; any other type is sent as WUPay.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CASH")) {
			sendMoneyRequest.getPayment_details().setPayment_type("Cash");
		} else if (TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {
			sendMoneyRequest.getPayment_details().setPayment_type("ACH");
			sendMoneyRequest.getSender().setWallet(new WalletJson());
			sendMoneyRequest.getSender().getWallet().bank_accounts = new BankAccountsJson();
			sendMoneyRequest.getSender().getWallet().bank_accounts.bank_account.add(BankAccountJson.getBankAccountJSON(BankAccount.selectedBankAccount));
		} else if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
			if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")) {
				sendMoneyRequest.getPayment_details().setPayment_type("CreditCard");
			} else {
				sendMoneyRequest.getPayment_details().setPayment_type("DebitCard");
			}
			sendMoneyRequest.getPayment_details().setCredit_debit_card(new CreditDebitCardJson());
			// The card block copies number, CVV from the flow, expiry, type and digest. The
			// payment instrument id and card id follow only when non-empty.
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setCard_number(TransactionFlow.card.getCardNumber());
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setCvvii_code(TransactionFlow.cvvii);
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setExpiration_date(TransactionFlow.card.getExpirationDate());
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setCard_type(TransactionFlow.card.getCardType());		
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setCard_digest(TransactionFlow.card.getCardDigest());
			if(!Utils.isEmpty(TransactionFlow.card.getpaymentInstrumentId())) {
				sendMoneyRequest.getPayment_details().getCredit_debit_card().setPaymentInstrumentId(TransactionFlow.card.getpaymentInstrumentId());
			}
			if (!Utils.isEmpty(TransactionFlow.card.getId())) {
				sendMoneyRequest.getPayment_details().getCredit_debit_card().setCard_id(TransactionFlow.card.getId());
			}	
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setAddress(TransactionFlow.card.getAddress());
			final CustomerName cname = new CustomerName();
			cname.setFirst_name(TransactionFlow.card.getFirstName());
			cname.setLast_name(TransactionFlow.card.getLastName());
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setName(cname);
			
			// Ixrerex data is sent only when it includes a reference id.
			if(TransactionFlow.card.getIxrerexInfo() != null && TransactionFlow.card.getIxrerexInfo().reference_id != null){
				sendMoneyRequest.getPayment_details().getCredit_debit_card().setIxrerex(TransactionFlow.card.getIxrerexInfo());
			}
			
			// Card not taken from the profile: set a fresh name from the card
			if (!TransactionFlow.card.isCardFromProfile()) {
				sendMoneyRequest.getPayment_details().getCredit_debit_card().setName(new CustomerName());
				sendMoneyRequest.getPayment_details().getCredit_debit_card().getName().setFirst_name(TransactionFlow.card.getFirstName());
				sendMoneyRequest.getPayment_details().getCredit_debit_card().getName().setLast_name(TransactionFlow.card.getLastName());
			}			
		} else {
			sendMoneyRequest.getPayment_details().setPayment_type("WUPay");
			// The conversion type and temp transaction id are added only when convType is
			// non-empty.
			if (TransactionFlow.convType != null && !TransactionFlow.convType.equals("")) {
				sendMoneyRequest.setWupay_conv_type(TransactionFlow.convType);
				sendMoneyRequest.setWupay_conv_transaction_id(TransactionFlow.tempTransactionId);
			}
		}
	}


	// Fills in a customer verification options request from the current user,
	// transaction flow, payment details and card data.
	private void prepareGetCustomerVerificationOptionsRequest(GetCustomerVerificationOptionsRequest request)
	{
		// Builds the verification options request much like prepareSendMoneyRequest. The
		// differences: no compliance data or identification question, no biller, receiver JSON
		// from toCustomerRequestJson, a promotion that is always copied, and the temp transaction
		// id at the end.
		String senderCountryISO = UserInfo.getInstance().getAddress() != null
				? WUDatabaseResolver.getInstance(context).getCountryISO(UserInfo.getInstance().getAddress().getCountry())
				: null;
		PaymentDetails pd = TransactionFlow.getServiceOptions().getPaymentDetails();
		
		//sender
		request.setSender(new SenderJson());
		request.getSender().setName(new NameJson());
		request.getSender().getName().first_name = UserInfo.getInstance().getFirstName();
		request.getSender().getName().last_name = UserInfo.getInstance().getLastName();
		
		request.setPayment_details(new PaymentDetailsJson());
		request.getPayment_details().origination = new OriginationJson();
		if(UserInfo.getInstance().getAddress()!=null)
		{
			request.getSender().setAddress(new AddressJson());
			request.getSender().getAddress().addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
			request.getSender().getAddress().setAddr_line2(UserInfo.getInstance().getAddress().getAddrLine2());
			request.getSender().getAddress().city = UserInfo.getInstance().getAddress().getCity();
			request.getSender().getAddress().state = UserInfo.getInstance().getAddress().getState();
			request.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
			request.getSender().getAddress().country_iso_code = senderCountryISO;
			String currencyIsoCode;
			//it's a sender country
			if(!"CA".equals(senderCountryISO))
			{
				currencyIsoCode = "USD";
				// Postal codes longer than five characters are cut, e.g. "12345-6789" becomes
				// "12345"; shorter ones are kept whole, e.g. "1234".
				String postalCode = UserInfo.getInstance().getAddress().getPostalCode();
				if(postalCode != null && postalCode.length() > 5)
					postalCode = postalCode.substring(0, 5);
				request.getSender().getAddress().postal_code = postalCode; //to be sure we send valid US ZIP, at most 5 chars
			}
			else 
				currencyIsoCode = "CAD";
			request.getPayment_details().origination.setCurrency_iso_code(currencyIsoCode);
		}
		//set empty
		else
		{
			request.getSender().setAddress(new AddressJson());
			request.getSender().getAddress().addr_line1 = "";
			request.getSender().getAddress().setAddr_line2("");
			request.getSender().getAddress().city = "";
			request.getSender().getAddress().state = "";
			request.getSender().getAddress().postal_code = "";
			request.getSender().getAddress().country_iso_code = "";
			request.getPayment_details().origination.setCurrency_iso_code("USD");
		}
		request.getSender().setPreferred_customer(new PreferredCustomer());
		
		if(TransactionFlow.goldCard != null)
		{
			PreferredCustomer prefCust = new PreferredCustomer();
			prefCust.account_nbr = TransactionFlow.goldCard.getNumber();
			ArrayList<PreferredCustomer> customers = new ArrayList<PreferredCustomer>();
			customers.add(prefCust);
			AdditionalPreferredCustomersJson adtnPrefCust = new AdditionalPreferredCustomersJson();
			adtnPrefCust.setPreferred_customer(customers);
			request.getSender().setAdditional_preferred_customers(adtnPrefCust);
		}
		
		
		
		request.getSender().getPreferred_customer().account_nbr = UserInfo.getInstance().getAccountNumber();
		request.getSender().getPreferred_customer().pcp_nbr = UserInfo.getInstance().getPcpNumber();
		request.getSender().setEmail(UserInfo.getInstance().getEmail());
		
		if(UserInfo.getInstance().getPhoneOne() != null)
		{
			request.getSender().setContact_phone(UserInfo.getInstance().getPhoneOne().getNumberPhone());
			request.getSender().setContact_phone_country_prefix(UserInfo.getInstance().getContact_phone_country_prefix());
		}
		//contact phone is sent blank when missing
		else 
			request.getSender().setContact_phone("");
		
		request.getSender().setMobile_phone(new PhoneJson());
		request.getSender().getMobile_phone().phone_number = new PhoneNumberJson();
		
		if(UserInfo.getInstance().getPhoneTwo()!=null)
		{
			// Unlike prepareSendMoneyRequest, a second phone without a country code is sent with a
			// null code, with no fallback to the contact prefix.
			request.getSender().getMobile_phone().phone_number.country_code = UserInfo.getInstance().getPhoneTwo().getCountryCode();
			request.getSender().getMobile_phone().phone_number.national_number = UserInfo.getInstance().getPhoneTwo().getNumberPhone();
		}
		else
		{
			request.getSender().getMobile_phone().phone_number.country_code = "";
			request.getSender().getMobile_phone().phone_number.national_number = "";
		}
		
		
		String countryIsoDestination = TransactionFlow.countryDestinationIso;
		
		//receiver's data
		if(TransactionFlow.receiver != null){
			// Only a receiver is attached. A biller in the flow affects just the destination
			// country below.
			request.setReceiver(TransactionFlow.receiver.toCustomerRequestJson());
		}
		request.setWu_product(new Name());
		request.getWu_product().name = TransactionFlow.getServiceOptions().getWuName(); //name
		
		request.getWu_product().setCode(TransactionFlow.getServiceOptions().getWuCode());
		request.getWu_product().setType(TransactionFlow.getServiceOptions().getWuType());
		if(TransactionFlow.getServiceOptions().getWuRoutingCode() != null)
			request.getWu_product().setRouting_code(TransactionFlow.getServiceOptions().getWuRoutingCode());
		
		// Payment details are rebuilt, so the origination currency comes from pd, as in
		// prepareSendMoneyRequest.
		request.setPayment_details(new PaymentDetailsJson());
		request.getPayment_details().origination = new OriginationJson();
		request.getPayment_details().origination.setCurrency_iso_code(pd.getCurrencyIsoCodeOr());
		request.getPayment_details().origination.setPrincipal_amount(pd.getPrincipalAmountLong());//principalAmount
		if(Utils.isBillPay()){
			request.getPayment_details().origination.setGross_amount(pd.getPrincipalAmountLong()+pd.getChargesLong());
		}
		request.getPayment_details().origination.setGross_amount(pd.getGrossAmountLong());//grossAmount
		if(UserInfo.getInstance().getAddress()!=null)
		request.getPayment_details().origination.setCountry_iso_code(senderCountryISO);
		else
			request.getPayment_details().origination.setCountry_iso_code("US");
		request.getPayment_details().destination = new DestinationJson();
		request.getPayment_details().destination.setExpected_payout_amount(new Double(pd.getExpectedAmountLong()).intValue());//expectedPayoutAmount
		request.getPayment_details().destination.setCurrency_iso_code(pd.getCurrencyIsoCodeDes());
		//in case of Bill Payment, country iso code comes from a biller, not from the receiver's address
		if(TransactionFlow.biller != null)
			request.getPayment_details().destination.setCountry_iso_code(pd.getCountryIsoCodeDes());
		else 
			request.getPayment_details().destination.setCountry_iso_code(countryIsoDestination);
		
		
		//receiver may be absent
		if(TransactionFlow.receiver != null)
			request.getPayment_details().destination.setState_code(TransactionFlow.receiver.getAddress().getState());
		
		request.getPayment_details().destination.setCity("");
		request.getPayment_details().setPromotion(new PromoCode());
		// The promotion code and discount are copied without checking the pending-promotion flags.
		request.getPayment_details().getPromotion().setCode(pd.getPromotionCode());//promotionCode
		request.getPayment_details().getPromotion().setDiscount(pd.getPromotionDiscountLong()+"");//promotionDiscount
		request.getPayment_details().setTaxes(new TaxesJson());
		
		if(TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount()!=null &&
				TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount().length() != 0)
			request.getPayment_details().getTaxes().setTax_amount(TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount());
		else 
			request.getPayment_details().getTaxes().setTax_amount("0");
		
		request.getPayment_details().setFees(new FeesJson());
		request.getPayment_details().getFees().setCharges(String.valueOf(pd.getChargesLong()));//charges
		request.getPayment_details().getFees().setAccuracy(pd.getFeesAccuracy());//fees_accuracy
		request.getPayment_details().setExchange_rate(pd.getExchangeRate());//exchangeRate
		
		//payment digest
		request.getPayment_details().setPayment_digest(TransactionFlow.getServiceOptions().getPaymentDetails().getDigest());
		
		//depending on the payment type there is another part of request
		if(TransactionFlow.transactionType().equalsIgnoreCase("CASH"))
		{
			request.getPayment_details().setPayment_type("Cash");
		}
		else if(TransactionFlow.transactionType().equalsIgnoreCase("ACH"))
		{
			request.getPayment_details().setPayment_type("ACH");
			request.getSender().setWallet(new WalletJson());
			request.getSender().getWallet().bank_accounts = new BankAccountsJson();
			request.getSender().getWallet().bank_accounts.bank_account.add(BankAccountJson.getBankAccountJSON(BankAccount.selectedBankAccount));
		}
		else if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
				|| TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
		{
			if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD"))
				request.getPayment_details().setPayment_type("CreditCard");
			else
				request.getPayment_details().setPayment_type("DebitCard");
			request.getPayment_details().setCredit_debit_card(new CreditDebitCardJson());
			request.getPayment_details().getCredit_debit_card().setCard_number(TransactionFlow.card.getCardNumber());//cardNumber
			request.getPayment_details().getCredit_debit_card().setCvvii_code(TransactionFlow.cvvii);//cvvii_code
			request.getPayment_details().getCredit_debit_card().setExpiration_date(TransactionFlow.card.getExpirationDate());
			request.getPayment_details().getCredit_debit_card().setCard_type(TransactionFlow.card.getCardType());//cardType
		
			request.getPayment_details().getCredit_debit_card().setCard_digest(TransactionFlow.card.getCardDigest());//card digest
			// The payment instrument id and card id are set even when empty, unlike
			// prepareSendMoneyRequest, which skips empty values.
			request.getPayment_details().getCredit_debit_card().setPaymentInstrumentId(TransactionFlow.card.getpaymentInstrumentId());
			request.getPayment_details().getCredit_debit_card().setCard_id(TransactionFlow.card.getId());
			request.getPayment_details().getCredit_debit_card().setAddress(TransactionFlow.card.getAddress());
			CustomerName custName = new CustomerName();
			custName.setFirst_name(TransactionFlow.card.getFirstName());
			custName.setLast_name(TransactionFlow.card.getLastName());
			request.getPayment_details().getCredit_debit_card().setName(custName);
			if(TransactionFlow.card.isCardFromProfile() == false)
			{
				request.getPayment_details().getCredit_debit_card().setName(new CustomerName());
				request.getPayment_details().getCredit_debit_card().getName().setFirst_name(TransactionFlow.card.getFirstName());
				request.getPayment_details().getCredit_debit_card().getName().setLast_name(TransactionFlow.card.getLastName());
			}
				
		}
		//WUPay
		else
		{
			// Every type other than cash, ACH or card is sent as WUPay, without conversion fields.
			request.getPayment_details().setPayment_type("WUPay");
		}
		
		// Sends the temp transaction id that an earlier validate reply gave, read from the flow.
		request.setTemp_transaction_id(TransactionFlow.tempTransactionId);
	}

	@Override
	public boolean sendMoneyValidate() throws Exception {

		SendMoneyValidateRequest request = new SendMoneyValidateRequest();
		prepareSendMoneyRequest(request);
		String requestJson = gson.toJson(request);
		String response = performRequest(requestJson, "GwpSendMoneyValidation");
		// Stored before parsing, so the raw text is kept even when parceResponce throws.
		// sendMoneyStore later edits and resends exactly this text.
		TransactionFlow.send_money_validation_response = response;
		SendMoneyValidateReply reply = parceResponce(response, SendMoneyValidateReply.class);

		// Bill payments only replace the flow's biller, and only when the reply carries one.
		if (Utils.isBillPay()) {
			if (reply.getBiller() != null) {
				TransactionFlow.biller = new BillerReceiver();
				TransactionFlow.biller.fromBillerJson(reply.getBiller());
			}
		} else {
			// For transfers the receiver is rebuilt from the reply, and its bank markup is read
			// from a raw Jackson parse keyed by uid. TransactionFlow.receiver is replaced only
			// when the raw receiver object exists.
			Receiver receiver = new Receiver();
			if (reply.getReceiver() != null) {
				receiver.fromReceiverJson(reply.getReceiver());
				// Collect the receiver's bank account details as DOM strings keyed by receiver uid
				Map robj = new ObjectMapper().readValue(response,Map.class);
				Map receiversObj = (Map) robj.get("receiver");
				if(receiversObj != null) {
					HashMap<String,String> recieversBankInformation = new HashMap<String,String>();
					HashMap<String,String> bankinformation=null;
					List bankaccountsArray = null;
					String uid = (String) receiversObj.get("uid");
					Map receiverWalletObject = (Map) receiversObj.get("wallet");
					if(receiverWalletObject !=null){
						Map bankaccounts = (Map) receiverWalletObject.get("bank_accounts");
						if(bankaccounts != null){
							bankaccountsArray = (List) bankaccounts.get("bank_account");
						}
						if(bankaccountsArray !=null){ 
							for(int j=0;j<bankaccountsArray.size();j++){
								Map bankaccount= (Map) bankaccountsArray.get(j);
								String dom = getDOMfromMap("bank_account",bankaccount);
								Log.e("VERBOSE","Bank Details DOM:" + dom);
								// Only the last account per uid is kept in the map.
								recieversBankInformation.put(uid,dom);
							}
						}
						if(recieversBankInformation.size() > 0){
							bankinformation = new HashMap<String, String>(recieversBankInformation);
						}
						if(bankinformation != null){
							// The markup is applied only when its uid matches the uid of the
							// receiver built from the typed reply.
							String info = bankinformation.get(receiver.getUid());
							if(info != null){
								receiver.setBankDetailsDOM(info);
							}
						}
					}
					TransactionFlow.receiver = receiver;
				}
			}
		}

		// The payment instrument id from the reply is copied onto the flow's card only when this
		// is not pay-at-location, a card is set, the card has no id yet, and the reply provides
		// one.
		if(!Utils.isPayAtLocation() && TransactionFlow.card != null && (TransactionFlow.card.getpaymentInstrumentId() == null || TransactionFlow.card.getpaymentInstrumentId().equals("")) && reply.getPayment_details().getCredit_debit_card().getPaymentInstrumentId() != null) {
			TransactionFlow.card.setpaymentInstrumentId(reply.getPayment_details().getCredit_debit_card().getPaymentInstrumentId());
		}

		// A decline flag from parceResponce skips all amount updates and the verification
		// callback. Only the alternate payment types are kept, in the else branch.
		if (!TransactionFlow.isRskDeclineKey() && !TransactionFlow.isEdiDeclineKey()) {

			if(reply.getPayment_details() != null && reply.getPayment_details().getCompliance_regulations() != null) {
				// isDoddFrankEnabled is true only when compliance_regulations equals the
				// DoddFrankFlag constant; every other case resets it to false.
				// initiateCustomerVerification and validateCustomerVerification read the flag.
				if (reply.getPayment_details().getCompliance_regulations().equals(ApplicationConstants.DoddFrankFlag)) {
					ApplicationConstants.isDoddFrankEnabled = true;
				} else {
					ApplicationConstants.isDoddFrankEnabled = false;
				}
			} else {
				ApplicationConstants.isDoddFrankEnabled = false;
			}

			// The exchange rate is updated only when Utils.getDouble gives a value for it.
			if(Utils.getDouble(reply.getPayment_details().getExchange_rate()) != null) {
				TransactionFlow.getCurrency().setExchangeRate(Utils.getDouble(reply.getPayment_details().getExchange_rate()));
			}
			if(reply.getPayment_details() != null) {
				// These totals and the actual payout are sent back later by both customer
				// verification request builders.
				TransactionFlow.getServiceOptions().getPaymentDetails().setActual_payout_amount(reply.getPayment_details().getDestination().getActual_payout_amount());
				TransactionFlow.getServiceOptions().getPaymentDetails().setTotal_discount(reply.getPayment_details().getTotal_discount());
				TransactionFlow.getServiceOptions().getPaymentDetails().setTotal_discounted_charges(reply.getPayment_details().getTotal_discounted_charges());
				TransactionFlow.getServiceOptions().getPaymentDetails().setTotal_undiscounted_charges(reply.getPayment_details().getTotal_undiscounted_charges());
				if(reply.getPayment_details().getDestination_fees() != null) {
					TransactionFlow.getServiceOptions().getPaymentDetails().setDestination_fees(reply.getPayment_details().getDestination_fees().getCharges());
				}
			}
			// Charges prefer total_undiscounted_charges and fall back to the fee charges. For
			// example totals "5.00" with fees "4.00" store "5.00".
			if(reply.getPayment_details().getFees() != null) {
				if(!Utils.isEmpty(reply.getPayment_details().getTotal_undiscounted_charges())) {
					TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getTotal_undiscounted_charges());
				}else {
					TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getFees().getCharges());
				}
				TransactionFlow.getServiceOptions().getPaymentDetails().setFeesAccuracy(reply.getPayment_details().getFees().getAccuracy());
				TransactionFlow.getServiceOptions().getPaymentDetails().setGrossAmount(String.valueOf(reply.getPayment_details().getOrigination().getGross_amount()));
				TransactionFlow.getServiceOptions().getPaymentDetails().setPrincipalAmount("" + reply.getPayment_details().getOrigination().getPrincipal_amount());
				TransactionFlow.getServiceOptions().getPaymentDetails().setCountryIsoCodeOr(reply.getPayment_details().getOrigination().getCountry_iso_code());
				TransactionFlow.getServiceOptions().getPaymentDetails().setCurrencyIsoCodeOr(reply.getPayment_details().getOrigination().getCurrency_iso_code());
			}
			if (reply.getPayment_details().destination != null) {
				TransactionFlow.getServiceOptions().getPaymentDetails().setExpectedPayoutAmount(""+ reply.getPayment_details().destination.getExpected_payout_amount()); 
				TransactionFlow.getServiceOptions().getPaymentDetails().setCountryIsoCodeDes(reply.getPayment_details().destination .getCountry_iso_code());
				TransactionFlow.getServiceOptions().getPaymentDetails().setCurrencyIsoCodeDes(reply.getPayment_details().destination .getCurrency_iso_code());
			}

			// Speed indicator and delivery delay are kept only when non-empty. The verification
			// request builders send them back.
			if(reply != null && reply.getWu_product() != null) {
				if(!Utils.isEmpty(reply.getWu_product().getSpeed_indicator())) {
					TransactionFlow.getServiceOptions().setWuspeed_indicator(reply.getWu_product().getSpeed_indicator());
				}
				if(!Utils.isEmpty(reply.getWu_product().getDelivery_delay())) {
					TransactionFlow.getServiceOptions().setWudelivery_delay(reply.getWu_product().getDelivery_delay());
				}

			}
			if (reply.getPayment_details().origination != null) {
				TransactionFlow.getServiceOptions().getPaymentDetails().setGrossAmount("" + reply.getPayment_details().origination.getGross_amount());
			}

			if(reply != null && reply.getPayment_details() != null) {
				TransactionFlow.fix_on_send = reply.getPayment_details().getFixed_on_send();
			}

			// PENDING_PROMO_FLAG becomes true only when the request sent no code and the reply
			// returned one. The code is then stored on the payment details, but
			// TransactionFlow.promoCode stays empty. A later prepareSendMoneyRequest omits such a
			// code unless the different-pending flag is set.
			if(reply != null && reply.getPayment_details() != null && reply.getPayment_details().getPromotion() != null){
				TransactionFlow.promoCode = new PromoCode();
				if(!Utils.isEmpty(request.getPayment_details().getPromotion().getCode()) || Utils.isEmpty(reply.getPayment_details().getPromotion().getCode())) {
					ApplicationConstants.PENDING_PROMO_FLAG = false;
				}else {
					ApplicationConstants.PENDING_PROMO_FLAG = true;
				}

				if(reply.getPayment_details().getPromotion().getCode() != null && !reply.getPayment_details().getPromotion().getCode().equals("")) {
					TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionCode(reply.getPayment_details().getPromotion().getCode());
					if(!ApplicationConstants.PENDING_PROMO_FLAG) {
						TransactionFlow.promoCode = reply.getPayment_details().getPromotion();
					}

				}else {
					// Without a reply code, the promotion is cleared, and the discount shown is
					// total_discount when present, otherwise the promotion's own discount.
					TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionCode(null);
					TransactionFlow.promoCode.setCode(null);
					if(!Utils.isEmpty(reply.getPayment_details().getTotal_discount())) {
						TransactionFlow.promoCode.setDiscount(reply.getPayment_details().getTotal_discount());
					}else {
						TransactionFlow.promoCode.setDiscount(reply.getPayment_details().getPromotion().getDiscount());
					}
				}

				TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionDiscount(reply.getPayment_details().getPromotion().getDiscount());
			}else {
				TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionCode(null);
				TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionDiscount(null);
			}

			// The taxes and fees are passed as strings built with "" +, so missing values reach
			// the callback as the text null. Cash never passes PIN debit data.
			if (TransactionFlow.transactionType().equalsIgnoreCase("CASH")) {
				onSendMoneyVerification(reply.getTemp_transaction_id(), reply.getTransaction_digest(), ""
						+ reply.getPayment_details().getTaxes().getMunicipal_tax(), "" + reply.getPayment_details().getTaxes().getState_tax(), ""
								+ reply.getPayment_details().getTaxes().getCounty_tax(),"" + reply.getPayment_details().getFees().getDelivery_charges(), "" + reply.getPayment_details().getFees().getOther_charges(), null,
								null,null,null,null);
			} else {
				if (TransactionFlow.transactionType() != null && TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {

					if(reply.getSender() != null && reply.getSender().getWallet() != null) {
						if(reply.getSender().getWallet().bank_accounts != null && reply.getSender().getWallet().bank_accounts.bank_account != null){
							// The first bank account from the reply's sender wallet becomes
							// TransactionFlow.account.
							TransactionFlow.account = reply.getSender().getWallet().bank_accounts.bank_account.get(0).getBankAccount();
						}
					}
					onSendMoneyVerification(reply.getTemp_transaction_id(), reply.getTransaction_digest(), ""
							+ reply.getPayment_details().getTaxes().getMunicipal_tax(),
							""+ reply.getPayment_details().getTaxes().getState_tax(), ""
									+ reply.getPayment_details().getTaxes().getCounty_tax(),"" + reply.getPayment_details().getFees().getDelivery_charges(), ""
											+ reply.getPayment_details().getFees().getOther_charges(), null,
											null,null,null,null);

				} else {
					if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
						// PIN debit values are passed only for cards whose reply has both
						// pin_debit and pinpad_params. Other cards get nulls.
						if (reply.getPayment_details().getCredit_debit_card().getPin_debit() != null && reply.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params() != null) {
							if (TransactionFlow.transactionType() != null) {
								onSendMoneyVerification(reply.getTemp_transaction_id(), reply.getTransaction_digest(), ""
										+ reply.getPayment_details().getTaxes().getMunicipal_tax(),
										"" + reply.getPayment_details().getTaxes().getState_tax(),
										"" + reply.getPayment_details().getTaxes().getCounty_tax(),"" + reply.getPayment_details().getFees().getDelivery_charges(),
										"" + reply.getPayment_details().getFees().getOther_charges(), reply.getPayment_details().getCredit_debit_card().getPin_debit().available,
										reply.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().getTrans_id(), reply.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().getGuid(),
										reply.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().getModulus(), reply.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().getExponent());
							}

						} else {
							onSendMoneyVerification(reply.getTemp_transaction_id(), reply.getTransaction_digest(), ""
									+ reply.getPayment_details().getTaxes().getMunicipal_tax(),
									""+ reply.getPayment_details().getTaxes().getState_tax(), ""
											+ reply.getPayment_details().getTaxes().getCounty_tax(),"" + reply.getPayment_details().getFees().getDelivery_charges(), ""
													+ reply.getPayment_details().getFees().getOther_charges(), null,
													null,null,null,null);
						}
					} else {
						onSendMoneyVerification(reply.getTemp_transaction_id(), reply.getTransaction_digest(), ""
								+ reply.getPayment_details().getTaxes().getMunicipal_tax(),
								""+ reply.getPayment_details().getTaxes().getState_tax(), ""
										+ reply.getPayment_details().getTaxes().getCounty_tax(),"" + reply.getPayment_details().getFees().getDelivery_charges(), ""
												+ reply.getPayment_details().getFees().getOther_charges(), null,
												null,null,null,null);
					}
				}
			}
		} else {

			// Under a decline, the reply's alternate payment types replace those in the flow, when
			// present.
			if (reply.getAlternate_payment_types() != null) {
				TransactionFlow.setAlternatePaymentTypes(reply.getAlternate_payment_types());
			}
		}

		// Always true; a failure surfaces only as an exception.
		return true;
	}

    @Override
    public void sendMoneyStore(String notificationPhone) throws Exception {

        SendMoneyStoreRequest request = new SendMoneyStoreRequest();

        JSONObject sendMoneyValidationResponse = new JSONObject(
                TransactionFlow.send_money_validation_response);

        // With org.json, putting null removes the key, so error and Status are dropped from the
        // body, not sent as null.
        sendMoneyValidationResponse.put("error", null);

        sendMoneyValidationResponse.put("Status", null);

        // Only the state part of the analytics map is sent, wrapped again under a state key.
        HashMap<String, Object> analytics = ApplicationStateStore.getInstance().analyticsJSON();
        JSONObject jsonInnerAnalytics = new JSONObject((HashMap<String, Object>)analytics.get("state"));
        HashMap<String, Object> analyticsMap = new HashMap<String, Object>();
        analyticsMap.put("state", jsonInnerAnalytics);
        JSONObject jsonAnalytics = new JSONObject(analyticsMap);
        sendMoneyValidationResponse.put("analytics", jsonAnalytics);

        // The security block is the default one from SendMoneyStoreRequest, with the captcha
        // answer added when the flow holds one.
        if (TransactionFlow.transactionCaptchaAnswer != null) {
            request.security.captcha = new Captcha();
            request.security.captcha.answer = TransactionFlow.transactionCaptchaAnswer;

            String secJson = gson.toJson(request.security);

            JSONObject newSec = new JSONObject(secJson);

            sendMoneyValidationResponse.put("security", newSec);
        }
        else {
            sendMoneyValidationResponse.put("security",new JSONObject(gson.toJson(request.security)));
        }

        JSONObject objectInQuestion=null;
        // Only the compliance lookup is guarded. A missing block gets a new one with
        // third_party_indicator "false"; an existing block has the indicator set to false.
        try{
            objectInQuestion = sendMoneyValidationResponse.getJSONObject("sender")
                    .getJSONObject("compliance_details");
        } catch (JSONException e){}

        if(objectInQuestion == null) {
            ComplianceDetails comp = new ComplianceDetails();
            comp.setThird_party_indicator("false");

            String compJson = gson.toJson(comp);

            JSONObject newSec = new JSONObject(compJson);

            sendMoneyValidationResponse.getJSONObject("sender")
                    .put("compliance_details",newSec);
        } else {
            sendMoneyValidationResponse.getJSONObject("sender")
                    .getJSONObject("compliance_details").put("third_party_indicator",false);
        }



        //for credit card or debit card transactions add the cvvii_code element

        if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") ||
                TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
            // The CVV is written into the card block of the validation reply for card payments,
            // since it goes into the body only here.
            sendMoneyValidationResponse.getJSONObject("payment_details")
                    .getJSONObject("credit_debit_card").put("cvvii_code",
                    TransactionFlow.cvvii);
        }

        // The pin_debit block is sent only when Dalnorex is enabled and the card was reported as
        // not available for it, matched by the exact string "false".
        if(ApplicationConfiguration.isDalnorexEnabled(context)&&("false".equals(TransactionFlow.accuAvaliable))) { //if card is not accuAvaliable


            PinDebitJson pindebit = new PinDebitJson();
            // The pin_debit block reports available as "false" and carries the pinpad values and
            // the entry result from the flow.
            pindebit.available="false";
            pindebit.setPinpad_params(new PinPadParamsJson());

            pindebit.getPinpad_params().setTrans_id(TransactionFlow.accuTransactionId);

            pindebit.getPinpad_params().setGuid(  TransactionFlow.accuGuid);


            pindebit.getPinpad_params().setModulus( TransactionFlow.accuModulus);

            pindebit.getPinpad_params().setExponent(TransactionFlow.accuExponent);

            pindebit.getPinpad_params().setEntry_result( ""+TransactionFlow.accuResult) ;

            String pin_debitJson = gson.toJson(pindebit);
            JSONObject newPinDebitJson = new JSONObject(pin_debitJson);

            sendMoneyValidationResponse.getJSONObject("payment_details").getJSONObject("credit_debit_card").put("pin_debit",newPinDebitJson);

            if( TransactionFlow.accuResult==-1) {   //entry result -1: send as a plain debit card
                sendMoneyValidationResponse.getJSONObject("payment_details").put("payment_type","DebitCard");

                // The flow's transaction type changes to DEBITCARD too, so the WUPAY checks below
                // and later calls see the new type.
                TransactionFlow.setTransactionType("DEBITCARD");
            }

        }

        // The edited validation reply itself is the request body.
        String response = this.performRequest(sendMoneyValidationResponse.toString(), "GwpSendMoneyStore");
        SendMoneyStoreReply reply = this.parceResponce(response, SendMoneyStoreReply.class);

        String MTCN1 = null;
        if (reply.getMoney_transfer_control() != null) {

            MTCN1 = reply.getMoney_transfer_control().getMtcn();
        }
        String WUPayAcc_number = null;

        // The WUPay account is read only when a money transfer control is present. It is blanked
        // below for non-WUPay types.
        if (reply.getMoney_transfer_control() != null) {
            WUPayAcc_number = reply.getWUPayAccount();
        }

        // For transfers the receiver and its bank markup are rebuilt from the store reply, as in
        // sendMoneyValidate.
        if (!Utils.isBillPay()) {
            Receiver recFromReceSendRep = new Receiver();
            if (reply.getReceiver() != null) {

                recFromReceSendRep.fromReceiverJson(reply.getReceiver());
                //Obtain the bank information from the JSON String

                ObjectMapper objectMapper = new ObjectMapper();
                Map<String, Object> objectMap = objectMapper.readValue(response, Map.class);

                //Get the receiver
                Map receiverObj = (Map) objectMap.get("receiver");

                // Checking if there is a receiver object
                if (receiverObj != null) {
                    HashMap<String, String> recieversBankInformation = new HashMap<String, String>();
                    HashMap<String, String> bankinformation = null;
                    List bankAccountsObjectArray = null;

                    //Get the Uid for the receiver
                    String uid = (String) receiverObj.get("uid");

                    //Get the bank details for the receiver.
                    Map rec = (Map) receiverObj.get("wallet");
                    if (rec != null) {
                        Map bank_accounts = (Map) rec.get("bank_accounts");

                        if (bank_accounts != null) {
                            bankAccountsObjectArray = (List) bank_accounts.get("bank_account");
                        }

                        if (bankAccountsObjectArray != null) {
                            // Iterate through the Bank Accounts.
                            for (int j = 0; j < bankAccountsObjectArray.size(); j++) {
                                //Get a bank Account.
                                Map bankAccountObj = (Map) bankAccountsObjectArray.get(j);
                                // Put a bank account in a hashmap and make sure to key it based on the receiver id.
                                String bank_Details = getDOMfromMap("bank_account", bankAccountObj);
                                Log.e("VERBOSE", "Bank Details DOM:" + bank_Details);
                                // Only the last account per uid is kept.
                                recieversBankInformation.put(uid, bank_Details);
                            }
                        }
                        if (recieversBankInformation.size() > 0) {
                            bankinformation = new HashMap<String, String>(recieversBankInformation);
                        }
                        // Set the bank information for a receiver.
                        if (bankinformation != null) {
                            String recieversBankDetailsDom = bankinformation.get(recFromReceSendRep.getUid());
                            if (recieversBankDetailsDom != null) {
                                recFromReceSendRep.setBankDetailsDOM(recieversBankDetailsDom);
                            }
                        }
                    }
                    // Replaced only when the raw reply has a receiver object.
                    TransactionFlow.receiver = recFromReceSendRep;
                }
            }
        }


        if (reply.getMoney_transfer_control() != null) {
            TransactionFlow.setMtcn(reply.getMoney_transfer_control());
        }

        // The WUPay account is blanked for every type except WUPAY, case ignored.
        if (!TransactionFlow.transactionType()
                .equalsIgnoreCase("WUPAY")) {
            WUPayAcc_number = "";
        }

        String code_SendMoneyStore = null;

        if (reply.getAuthorization_status() != null) {
            code_SendMoneyStore = "" + reply.getAuthorization_status().getCode();
        }

        // Points stay "" without a sender and become "0" when the sender has no preferred
        // customer.
        String pointsEarned = "";
        if (reply.getSender() != null) {
            if (reply.getSender().getPreferred_customer() != null) {
                pointsEarned = "" + reply.getSender().getPreferred_customer().getNew_points_earned();
            }
            else{
                pointsEarned = "0";
            }
        }

        String paymentType = "";

        if (reply.getPayment_details() != null) {
            paymentType = reply.getPayment_details().getPayment_type();
        }

        String responseDate = "";

        if (reply.getPayment_details() != null) {
            if (reply.getPayment_details().destination != null) {
                responseDate = reply.getPayment_details().destination.getExpected_payout_date();
            }
        }
        // Convert the date to the required format
        try {
            // If parsing fails, including for null or empty input, the date is kept as received.
            responseDate = SendMoneyStoreHandler.tgtDateFormatter.format(SendMoneyStoreHandler.srcDateFormatter
                    .parse(responseDate));
        } catch (Exception e) {
        }

        if (reply != null) {
            if (reply.getPayment_details() != null) {
                if (Utils.getDouble(reply.getPayment_details().getExchange_rate()) != null) {
                    TransactionFlow.getCurrency().setExchangeRate(Utils.getDouble(reply.getPayment_details().getExchange_rate()));
                }
            }
        }

        if (reply != null) {
            if (reply.getWu_product() != null) {
                if (Utils.isEmpty(reply.getWu_product().getSpeed_indicator()) == false) {
                    TransactionFlow.getServiceOptions().setWuspeed_indicator(reply.getWu_product().getSpeed_indicator());
                }
                if (Utils.isEmpty(reply.getWu_product().getDelivery_delay()) == false) {
                    TransactionFlow.getServiceOptions().setWudelivery_delay(reply.getWu_product().getDelivery_delay());
                }
            }
        }

        if (reply != null) {
            if (reply.getPayment_details() != null) {
                if (reply.getPayment_details() != null) {
                    TransactionFlow.getServiceOptions().getPaymentDetails().setActual_payout_amount(reply.getPayment_details().getDestination().getActual_payout_amount());
                }
            }
        }

        if (reply != null) {
            if (reply.getPayment_details() != null) {
                if (reply.getPayment_details().getFees() != null) {
                    // Charges prefer total_undiscounted_charges over the fee charges, as in
                    // sendMoneyValidate.
                    if (Utils.isEmpty(reply.getPayment_details().getTotal_undiscounted_charges()) == false) {
                        TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getTotal_undiscounted_charges());
                    } else {
                        TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getFees().getCharges());
                    }

                    TransactionFlow.getServiceOptions().getPaymentDetails()
                            .setFeesAccuracy(reply.getPayment_details().getFees().getAccuracy());

                    TransactionFlow.getServiceOptions().getPaymentDetails()
                            .setGrossAmount(String.valueOf(reply.getPayment_details().getOrigination().getGross_amount()));

                    TransactionFlow.getServiceOptions().getPaymentDetails()
                            .setPrincipalAmount("" + reply.getPayment_details().getOrigination().getPrincipal_amount());

                    TransactionFlow.getServiceOptions().getPaymentDetails()
                            .setCountryIsoCodeOr(reply.getPayment_details().getOrigination().getCountry_iso_code());

                    TransactionFlow.getServiceOptions().getPaymentDetails()
                            .setCurrencyIsoCodeOr(reply.getPayment_details().getOrigination().getCurrency_iso_code());
                }
            }
        }

        if (reply != null) {
            if (reply.getPayment_details() != null) {
                if (reply.getPayment_details().destination != null) {

                    TransactionFlow.getServiceOptions().getPaymentDetails()
                            .setExpectedPayoutAmount("" + reply.getPayment_details().destination.getExpected_payout_amount());

                    TransactionFlow.getServiceOptions().getPaymentDetails()
                            .setCountryIsoCodeDes(reply.getPayment_details().destination.getCountry_iso_code());

                    TransactionFlow.getServiceOptions().getPaymentDetails()
                            .setCurrencyIsoCodeDes(reply.getPayment_details().destination.getCurrency_iso_code());
                }
            }

        }

        if (reply != null) {
            if (reply.getPayment_details() != null) {
                TransactionFlow.fix_on_send = reply.getPayment_details().getFixed_on_send();
            }
        }

        // Copied here unconditionally, possibly as null, and set again below through the setter
        // under a decline.
        TransactionFlow.alternatePaymentTypes = reply.getAlternate_payment_types();
        //Get Displayed  Kyc Elements from server.
        if (TransactionFlow.isKycRequired()) {
            // The KYC flag comes from the C2001 handling in parceResponce.
            KYCUtils.getInstance().setKycDetails(reply.getSender().getKyc_details());
        }

        if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
            if (reply.getAlternate_payment_types() != null) {
                TransactionFlow.setAlternatePaymentTypes(reply.getAlternate_payment_types());
            }
        }

        if (reply != null) {
            if (reply.getPayment_details() != null) {
                if (reply.getPayment_details().getPromotion() != null) {
                    if (reply.getPayment_details().getPromotion().getCode() != null) {//If there is  a valid promo code don't reset it
                        // A reply promotion with a non-null code replaces the flow's promotion.
                        // Its discount is total_discount when non-empty, otherwise the promotion's
                        // own discount.
                        TransactionFlow.promoCode = reply.getPayment_details().getPromotion();

                        if (Utils.isEmpty(reply.getPayment_details().getTotal_discount()) == false) {
                            TransactionFlow.promoCode.setDiscount(reply.getPayment_details().getTotal_discount());
                        } else {
                            TransactionFlow.promoCode.setDiscount(reply.getPayment_details().getPromotion().getDiscount());
                        }
                    }
                }
            }
        }

        if (reply.getConsumer_bureaus() != null) {
            TransactionFlow.consumer_bureau = reply.getConsumer_bureaus();
        }

        // Filing date and time and the available date are copied as given, null included.
        TransactionFlow.transfer_date = reply.getFiling_date();
        TransactionFlow.transfer_time = reply.getFiling_time();
        TransactionFlow.available_date = reply.getDestination_available_date();

        if (reply.getPayment_details() != null) {
            if (reply.getPayment_details().getDestination_fees() != null) {
                TransactionFlow.getServiceOptions().getPaymentDetails()
                        .setDestination_fees(reply.getPayment_details()
                                .getDestination_fees().getCharges());
            }
        }

        if (reply.getPayment_details() != null) {
            TransactionFlow.getServiceOptions().getPaymentDetails()
                    .setActual_payout_amount(reply.getPayment_details()
                            .getDestination().getActual_payout_amount());
        }

        if (TransactionFlow.transactionType()
                .equalsIgnoreCase("WUPAY")) {
            // WUPAY uses the callback overload that also takes the WUPay account number; every
            // other type uses the shorter one.
            onSendMoneyStore(MTCN1, WUPayAcc_number, code_SendMoneyStore,
                    reply.getStaged_pin(),
                    pointsEarned, paymentType, responseDate);
        } else {
            onSendMoneyStore(MTCN1, code_SendMoneyStore,
                    reply.getStaged_pin(),
                    pointsEarned, paymentType, responseDate);
        }

    }

    @Override
    public WalletJson getPaymentInstrument(String number,
                                        String sessionId) throws Exception {


        // Cleared before the request, so a failure leaves CreditDebitList empty.
        CreditDebitList.getInstance().clear();

        // The card list request body is reused under the GwpGetPaymentInstruments request id.
        GetCreditCardsRequest request = new GetCreditCardsRequest();



        String requestJson = gson.toJson(request);

        String response = this.performRequest(requestJson,"GwpGetPaymentInstruments");

        GetPaymentInstrumentReply reply = this.parceResponce(response, GetPaymentInstrumentReply.class);
        // The result comes from reply.towallet(); it is not read from CreditDebitList.
        return  reply.towallet();
    }


	@Override
	public Boolean getTransactionStatus(TrackTransfer sender, String sessionId, String retreiveBy) throws Exception {
		// Cleared first, so fields the reply lacks keep their cleared values.
		TransactionStatus.clear();
		TransactionStatusJson json = new TransactionStatusJson();
		json.setSecurity(new SecurityJson());
		json.getSecurity().session = new SessionJson();
		json.setMoney_transfer_control(new MoneyTransferControlJson());
		json.getMoney_transfer_control().setMtcn(TrackTransfer.getMtcn());
		
		if(sender != null) {
			if(retreiveBy.equalsIgnoreCase("MONEY_TRANSFER")) {
				if(sender.getFirstNameSender() != null && sender.getFirstNameSender().length() > 0) {
					json.setSender(new ObjectNameJson());
					json.getSender().setName(new FullName());
					// An empty middle name is sent as null. Gson drops null fields by default, so
					// the key is omitted.
					json.getSender().getName().setFirst_name(sender.getFirstNameSender() != null && sender.getFirstNameSender().length() > 0 ? sender.getFirstNameSender() : "");
					json.getSender().getName().setMiddle_name(sender.getMiddeNameSender() != null && sender.getMiddeNameSender().length() > 0 ? sender.getMiddeNameSender() : null);
					json.getSender().getName().setLast_name(sender.getLastNameSender() != null && sender.getLastNameSender().length() > 0 ? sender.getLastNameSender() : "");
				} else if(sender.getFirstNameReceiver() != null && sender.getFirstNameReceiver().length() > 0) {
					json.setReceiver(new ObjectNameJson());
					json.getReceiver().setName(new FullName());
					json.getReceiver().getName().setFirst_name(sender.getFirstNameReceiver() != null && sender.getFirstNameReceiver().length() > 0 ? sender.getFirstNameReceiver() : "");
					json.getReceiver().getName().setMiddle_name(sender.getMiddeNameReceiver() != null && sender.getMiddeNameReceiver().length() > 0 ? sender.getMiddeNameReceiver() : null);
					json.getReceiver().getName().setLast_name(sender.getLastNameReceiver() != null && sender.getLastNameReceiver().length() > 0 ? sender.getLastNameReceiver() : "");
				}
			} else {
				json.setPayment_details(new PaymentDetailsJson());
				json.getPayment_details().origination = new OriginationJson();
				// The amount must be a whole number string. For example "12.50" makes
				// Long.parseLong throw NumberFormatException, which propagates.
				json.getPayment_details().origination.setPrincipal_amount(Long.parseLong(sender.getTransferAmount()));
				// The origin country falls back to US when the user's address has no country ISO
				// code.
				json.getPayment_details().origination.setCountry_iso_code(UserInfo.getInstance().getAddress().country_iso_code != null ? UserInfo.getInstance().getAddress().country_iso_code : "US");
				json.getPayment_details().origination.setCurrency_iso_code(sender.getTransferCurrency());
			}
		}
		
		String requestJson = gson.toJson(json);
		String status = performRequest(requestJson, "GwpTransactionInquiry");
		TransactionStatusReply reply = parceResponce(status, TransactionStatusReply.class);
		// Any failure reading the reply is printed and swallowed. Fields set before the failure
		// stay set.
		try {
			if(reply.getTransaction_status()!= null)
				TransactionStatus.status = reply.getTransaction_status();
			else
				TransactionStatus.status = "N/A";
		
			TransactionStatus.mtcn = reply.getMoney_transfer_control().getMtcn();
			TransactionStatus.receiverFirstName = reply.getReceiver().getName().getFirst_name();
			
			if(reply.getReceiver().getName().getLast_name()!= null)
				TransactionStatus.receiverLastName = reply.getReceiver().getName().getLast_name();
			else
				TransactionStatus.receiverLastName = "";

			PaymentDetails details = new PaymentDetails();
			if (reply.getPayment_details() != null) {
				if (reply.getPayment_details().getFees() != null)
					details.setCharges(reply.getPayment_details().getFees().getCharges() + "");
				if (reply.getPayment_details().destination != null) {
					details.setStateDes(reply.getPayment_details().destination.getState_code());
					details.setCountryIsoCodeDes(reply.getPayment_details().destination.getCountry_iso_code());
					details.setCurrencyIsoCodeDes(reply.getPayment_details().destination.getCurrency_iso_code());
					details.setExpectedPayoutAmount(reply.getPayment_details().destination.getExpected_payout_amount() + "");
				}
				if (reply.getPayment_details().origination != null) {
					details.setCountryIsoCodeOr(reply.getPayment_details().origination.getCountry_iso_code());
					details.setCurrencyIsoCodeOr(reply.getPayment_details().origination.getCurrency_iso_code());
					details.setGrossAmount(reply.getPayment_details().origination.getGross_amount() + "");
					details.setPrincipalAmount(reply.getPayment_details().origination.getPrincipal_amount() + "");
				}
			}
			TransactionStatus.paymentDetails = details;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public Boolean getVerificationStatus(String pcp, String sessionId) throws Exception {
		GetVerificationStatusRequest request = new GetVerificationStatusRequest(sessionId, pcp);
		String requestJson = gson.toJson(request);
		String status = performRequest(requestJson, "GwpGetCustomerVerificationStatus");
		GetVerificationStatusReply reply = parceResponce(status, GetVerificationStatusReply.class);
		boolean activated = "ACTIVE".equals(reply.getGateway_customer().getActivation_status());
		onVerificationStatus(reply.getSecurity().session.id, reply.getGateway_customer().preferred_customer.pcp_nbr, activated);
		return activated;
	}
	
	/**
	 * Replaces the stored session id with the one in the verification reply. Being protected, a
	 * subclass may override it.
	 */
	protected void onVerificationStatus(String sessionId, String pcpNumber, boolean activated) {
		Session.getInstance().setSessionId(sessionId);
		UserInfo.getInstance().setActivate(activated);
		UserInfo.getInstance().setPcpNumber(pcpNumber);
	}

	@Override
	public void initiateCustomerVerification(KYCDetails kyc) throws Exception {
		InitiateCustomerVerificationRequest request = new InitiateCustomerVerificationRequest();
		// The prepare method takes a SendMoneyValidateRequest, so this request type is passed as
		// that supertype.
		prepareInitiateCustomerVerificationRequest(request, kyc);
		if (TransactionFlow.transactionCaptchaAnswer != null) {			
			request.security.captcha = new Captcha();
			request.security.captcha.answer = TransactionFlow.transactionCaptchaAnswer;
		}
		
		request.setTemp_transaction_id(TransactionFlow.tempTransactionId);
		request.setTransaction_digest(TransactionFlow.transactionDigest);
		
		// Unlike sendMoneyStore, this pin_debit block reports available as "true".
		if(ApplicationConfiguration.isDalnorexEnabled(context) && "false".equals(TransactionFlow.accuAvaliable)){
			request.getPayment_details().getCredit_debit_card().setPin_debit(new PinDebitJson());
			request.getPayment_details().getCredit_debit_card().getPin_debit().available = "true";
			request.getPayment_details().getCredit_debit_card().getPin_debit().setPinpad_params(new PinPadParamsJson());
			request.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().setTrans_id(TransactionFlow.accuTransactionId);
			request.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().setGuid(TransactionFlow.accuGuid);
			request.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().setModulus(TransactionFlow.accuModulus);
			request.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().setExponent(TransactionFlow.accuExponent);
			request.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().setEntry_result(TransactionFlow.accuResult + "");
		}
		// Adds the DoddFrankFlag constant only when sendMoneyValidate or
		// getCustomerVerificationStatus set the flag.
		if(ApplicationConstants.isDoddFrankEnabled)
		{
			request.getPayment_details().setCompliance_regulations(ApplicationConstants.DoddFrankFlag);
		}
		
		String requestJson = gson.toJson(request);
		String status = performRequest(requestJson, "GwpInitiateCustomerVerification");
		InitiateCustomerVerificationReply reply = parceResponce(status, InitiateCustomerVerificationReply.class);
		DeliveryMethodJson method = null;
		String status2 = null;
		// Defaults used when the reply has no PBV block: timestamp "0" and an empty channel.
		String initiationTimestamp = "0";
		String initiationChannel = "";
		if (reply.getSender() != null && reply.getSender().getKyc_details() != null) {
			if (reply.getSender().getKyc_details().getPbv() != null) {
				method = reply.getSender().getKyc_details().getPbv().getDelivery_methods();
				status2 = reply.getSender().getKyc_details().getPbv().getStatus()+"";
				initiationTimestamp = reply.getSender().getKyc_details().getPbv().getInitiation_timestamp()+"";
				initiationChannel = reply.getSender().getKyc_details().getPbv().getInitiation_channel();
			}
			if (reply.getSender().getKyc_details().getOow() != null){
				KYCUtils.getInstance().setKycDetails(reply.getSender().getKyc_details());
			}
			// Called only when the reply has sender KYC details, even if PBV is absent, in which
			// case method and status are null.
			onInitiateCustomerVerification(method, status2, initiationTimestamp, initiationChannel);
		}
		
		// Add to Reciever funds transfer and Bill Pay
		if(Utils.isBillPay()) {
			if(reply.getBiller() != null) {
				TransactionFlow.biller = new BillerReceiver();
				TransactionFlow.biller.fromBillerJson(reply.getBiller());
			} 
		} else {
			// For transfers the receiver and bank markup are rebuilt from this reply, as in
			// sendMoneyValidate.
			Receiver receiver = new Receiver();
			if(reply.getReceiver() != null) {
				receiver.fromReceiverJson(reply.getReceiver());
				
				// Create receiver bank details DOM
				final ObjectMapper mapper = new ObjectMapper();
				@SuppressWarnings("rawtypes")
				Map map = mapper.readValue(status, Map.class);
				Map temp = (Map)map.get("receiver");
				if(temp != null) {
					String uuid = null;
					@SuppressWarnings("rawtypes")
					Map walletMap = null;
					@SuppressWarnings("rawtypes")
					Map bankMap = null;
					@SuppressWarnings("rawtypes")
					List bankList = null;
					
					HashMap<String, String> bankMapDom = new HashMap<String, String>();
					HashMap<String, String> recieversBankInformation = null;
					
					uuid =  (String) (temp.get("uid"));
					
					walletMap = (Map)temp.get("wallet");
					
					if(walletMap != null) {
						bankMap = (Map)walletMap.get("bank_accounts");
						
						if(bankMap != null)
							bankList = (List)bankMap.get("bank_account");
						
						
						if(bankList != null) {
							for(int j=0; j < bankList.size(); j++) {
								@SuppressWarnings("rawtypes")
								Map bank_account = (Map) bankList.get(j);
								
								String dom = getDOMfromMap("bank_account", bank_account);
								Log.e("VERBOSE", "Bank Details DOM:" + dom);
								bankMapDom.put(uuid, dom);
							}
						}
						

						if(bankMapDom.size() > 0)
							recieversBankInformation = new HashMap<String, String>(bankMapDom);
						
						if(recieversBankInformation != null) {
							String bankDetailsDOM = recieversBankInformation.get(receiver.getUid());
							if(bankDetailsDOM != null)
								receiver.setBankDetailsDOM(bankDetailsDOM);
						}
					}
					TransactionFlow.receiver = receiver;
				}
			}
		}
		// END Add to Reciever funds transfer and Bill Pay
		
		if(!Utils.isPayAtLocation())
		// get the payment_instrument from the reply and set it back to the Card Object
			if(TransactionFlow.card != null)
				if(TransactionFlow.card.getpaymentInstrumentId() == null || TransactionFlow.card.getpaymentInstrumentId().equals("")){
					if(reply.getPayment_details().getCredit_debit_card().getPaymentInstrumentId() != null)
						TransactionFlow.card.setpaymentInstrumentId(reply.getPayment_details().getCredit_debit_card().getPaymentInstrumentId());
				}
		
		String mtcn = null;
		String paymentInstrument = null;
		if( reply.getMoney_transfer_control() != null )
			mtcn = reply.getMoney_transfer_control().getMtcn();
		if( reply.getMoney_transfer_control() != null ){
			paymentInstrument = reply.getWupay_account();			
		}
		if( !Utils.isEmpty(reply.getKyc_available_date()) ){
			TransactionFlow.sdc_avail_date = reply.getKyc_available_date();
		}
		if( reply.getMoney_transfer_control() != null ){
			TransactionFlow.setMtcn(reply.getMoney_transfer_control());
		}
		
		// Add WU Pay
		if(TransactionFlow.getServiceOptions().getPaymentDetails().getPaymentType().equalsIgnoreCase("WUPay")) {
			mtcn = paymentInstrument;
		}
		
		String authStatusCode = null;
		String earnedPoints = "";
		if(reply.getSender() != null){
			if(reply.getSender().getPreferred_customer() != null){
				earnedPoints = reply.getSender().getPreferred_customer().getNew_points_earned() + "";
			}else{
				earnedPoints = "0";
			}
		}
		String payment_type = "";
		String expectedPayoutDate = "";
		if(reply.getPayment_details() != null){
			payment_type = reply.getPayment_details().getPayment_type();
			if(reply.getPayment_details().destination != null){
				expectedPayoutDate = reply.getPayment_details().destination.getExpected_payout_date();
			}
		}
		try {
			// A failed parse keeps the date as received.
			expectedPayoutDate = SendMoneyStoreHandler.tgtDateFormatter.format(SendMoneyStoreHandler.srcDateFormatter.parse(expectedPayoutDate));
		} catch (Exception e) {}
		if(Utils.getDouble(reply.getPayment_details().getExchange_rate()) != null){
			TransactionFlow.getCurrency().setExchangeRate(Utils.getDouble(reply.getPayment_details().getExchange_rate()));
		}
		
		if(reply.getPayment_details() != null && reply.getPayment_details().getDestination().getActual_payout_amount() != null){
			TransactionFlow.getServiceOptions().getPaymentDetails().setActual_payout_amount(reply.getPayment_details().getDestination().getActual_payout_amount());	
		}
		
		if(reply.getPayment_details().getFees() != null){
			// Charges prefer total_undiscounted_charges over the fee charges.
			if(!Utils.isEmpty(reply.getPayment_details().getTotal_undiscounted_charges())){
				TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getTotal_undiscounted_charges());
			}else{
				TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getFees().getCharges());	
			}
			TransactionFlow.getServiceOptions().getPaymentDetails().setFeesAccuracy(reply.getPayment_details().getFees().getAccuracy());
			TransactionFlow.getServiceOptions().getPaymentDetails().setGrossAmount(reply.getPayment_details().getOrigination().getGross_amount()+"");
			TransactionFlow.getServiceOptions().getPaymentDetails().setPrincipalAmount(reply.getPayment_details().getOrigination().getPrincipal_amount()+"");
			TransactionFlow.getServiceOptions().getPaymentDetails().setCountryIsoCodeOr(reply.getPayment_details().getOrigination().getCountry_iso_code());
			TransactionFlow.getServiceOptions().getPaymentDetails().setCurrencyIsoCodeOr(reply.getPayment_details().getOrigination().getCurrency_iso_code());
		}
		if (reply.getPayment_details().destination != null) {
			TransactionFlow.getServiceOptions().getPaymentDetails().setExpectedPayoutAmount(reply.getPayment_details().destination.getExpected_payout_amount() + "");
			TransactionFlow.getServiceOptions().getPaymentDetails().setCountryIsoCodeDes(reply.getPayment_details().destination.getCountry_iso_code());
			TransactionFlow.getServiceOptions().getPaymentDetails().setCurrencyIsoCodeDes(reply.getPayment_details().destination.getCurrency_iso_code());
		}
		if(( TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey() ) && reply.getAlternate_payment_types() != null){
			TransactionFlow.setAlternatePaymentTypes(reply.getAlternate_payment_types());
		}
		
		// Load bureau information
		if(reply.getConsumer_bureaus() != null)
			TransactionFlow.consumer_bureau = reply.getConsumer_bureaus();
		
		TransactionFlow.transfer_date = reply.getFiling_date();
		TransactionFlow.transfer_time = reply.getFiling_time();
		TransactionFlow.available_date = reply.getDestination_available_date();
		
		if(reply.getPayment_details() != null && reply.getPayment_details().getDestination_fees() != null)
			TransactionFlow.getServiceOptions().getPaymentDetails().setDestination_fees(reply.getPayment_details().getDestination_fees().getCharges());
		
		// No staged PIN is passed from this reply.
		onSendMoneyStore(mtcn, authStatusCode, null, earnedPoints, payment_type, expectedPayoutDate);
	}


	/**
	 * Fills a send-money validate request from the signed-in user, the current transaction flow and
	 * the chosen payment method; the KYC details passed in are attached to the sender unchanged.
	 */
    // Pre-fill Sender info
    private void prepareInitiateCustomerVerificationRequest(SendMoneyValidateRequest request, KYCDetails kyc){
        //getting AddressCountryISO code
        String senderCountryISO = UserInfo.getInstance().getAddress() != null
                ? WUDatabaseResolver.getInstance(context).getCountryISO(UserInfo.getInstance().getAddress().getCountry())
                : null;
        // pd must be the selected service option's payment details; amounts, codes and digest
        // below are read from it. Unlike the other builders, the chain has no WUPay branch, so
        // other types leave the payment type unset.
        PaymentDetails pd = TransactionFlow.getServiceOptions().getPaymentDetails();

        //sets the sender name
        request.setSender(new SenderJson());
        request.getSender().setName(new NameJson());
        request.getSender().getName().first_name = UserInfo.getInstance().getFirstName();
        request.getSender().getName().last_name = UserInfo.getInstance().getLastName();

        request.setPayment_details(new PaymentDetailsJson());
        request.getPayment_details().origination = new OriginationJson();

// sets the sender KYC
        request.getSender().setKyc_details(kyc);

        // The full postal code is sent here with no five-character cut.
        if (UserInfo.getInstance().getAddress()!=null) {
            request.getSender().setAddress(new AddressJson());
            request.getSender().getAddress().addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
            request.getSender().getAddress().setAddr_line2(UserInfo.getInstance().getAddress().getAddrLine2());
            request.getSender().getAddress().city = UserInfo.getInstance().getAddress().getCity();
            request.getSender().getAddress().state = UserInfo.getInstance().getAddress().getState();
            request.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
            request.getSender().getAddress().country_iso_code = senderCountryISO;

            final String currencyIsoCode = (!"CA".equals(senderCountryISO))?"USD":"CAD";
            request.getPayment_details().origination.setCurrency_iso_code(currencyIsoCode);
        }else{
            request.getSender().setAddress(new AddressJson());
            request.getSender().getAddress().addr_line1 = "";
            request.getSender().getAddress().setAddr_line2("");
            request.getSender().getAddress().city = "";
            request.getSender().getAddress().state = "";
            request.getSender().getAddress().postal_code = "";
            request.getSender().getAddress().country_iso_code = "";
            request.getPayment_details().origination.setCurrency_iso_code("USD");
        }
        request.getSender().setPreferred_customer(new PreferredCustomer());
        request.getSender().getPreferred_customer().account_nbr = UserInfo.getInstance().getAccountNumber();

        /**
         * Gold card supported here
         */
        if(TransactionFlow.goldCard != null){
            PreferredCustomer prefCust = new PreferredCustomer();
            prefCust.account_nbr = TransactionFlow.goldCard.getNumber();
            ArrayList<PreferredCustomer> customers = new ArrayList<PreferredCustomer>();
            customers.add(prefCust);
            AdditionalPreferredCustomersJson adtnPrefCust = new AdditionalPreferredCustomersJson();
            adtnPrefCust.setPreferred_customer(customers);
            request.getSender().setAdditional_preferred_customers(adtnPrefCust);
        }
        /**
         * End of Gold card
         */

        request.getSender().getPreferred_customer().pcp_nbr = UserInfo.getInstance().getPcpNumber();
        request.getSender().setEmail(UserInfo.getInstance().getEmail());

        if (UserInfo.getInstance().getPhoneOne() != null){
            request.getSender().setContact_phone_country_prefix(UserInfo.getInstance().getContact_phone_country_prefix());
            request.getSender().setContact_phone(UserInfo.getInstance().getPhoneOne().getNumberPhone());
        }else{
            request.getSender().setContact_phone("");
        }

        request.getSender().setMobile_phone(new PhoneJson());
        request.getSender().getMobile_phone().phone_number = new PhoneNumberJson();

        if(UserInfo.getInstance().getPhoneTwo() != null) {
            request.getSender().getMobile_phone().phone_number.country_code = UserInfo.getInstance().getPhoneTwo().getCountryCode();
            request.getSender().getMobile_phone().phone_number.national_number = UserInfo.getInstance().getPhoneTwo().getNumberPhone();
        }else{
            request.getSender().getMobile_phone().phone_number.country_code = "";
            request.getSender().getMobile_phone().phone_number.national_number = "";
        }

        String countryIsoDestination = TransactionFlow.countryDestinationIso;

        //sets the receiver/Biller info
        if(TransactionFlow.receiver != null){
            // The receiver is built with toReceiverRequestJson, not the _validate variant used in
            // prepareSendMoneyRequest.
            request.setReceiver(TransactionFlow.receiver.toReceiverRequestJson());
            if(TransactionFlow.receiver.getBankDetailsInfoForJSONRequest()!= null){
                HashMap bank_accountsMap = new HashMap(TransactionFlow.receiver.getBankDetailsInfoForJSONRequest());
                if (bank_accountsMap.get("bank_accounts") != null) {
                    bank_accountsMap = (HashMap) bank_accountsMap.get("bank_accounts");
                }
            }
        } else if (TransactionFlow.biller != null){
            request.setBiller(TransactionFlow.biller.toBillerJsonReceiver());
        }

        request.setWu_product(new Name());
        request.getWu_product().name = TransactionFlow.getServiceOptions().getWuName();
        request.getWu_product().setCode(TransactionFlow.getServiceOptions().getWuCode());
        request.getWu_product().setType(TransactionFlow.getServiceOptions().getWuType());
        // Delivery delay and speed indicator stored by sendMoneyValidate are sent back when
        // non-empty.
        if(!Utils.isEmpty(TransactionFlow.getServiceOptions().getWudelivery_delay()))
            request.getWu_product().setDelivery_delay(TransactionFlow.getServiceOptions().getWudelivery_delay());
        if(!Utils.isEmpty(TransactionFlow.getServiceOptions().getWuspeed_indicator()))
            request.getWu_product().setSpeed_indicator(TransactionFlow.getServiceOptions().getWuspeed_indicator());
        if(TransactionFlow.getServiceOptions().getWuRoutingCode() != null)
            request.getWu_product().setRouting_code(TransactionFlow.getServiceOptions().getWuRoutingCode());

        //request payment details
        request.setPayment_details(new PaymentDetailsJson());
        request.getPayment_details().origination = new OriginationJson();
        request.getPayment_details().origination.setCurrency_iso_code(pd.getCurrencyIsoCodeOr());
        request.getPayment_details().origination.setPrincipal_amount(pd.getPrincipalAmountLong());

        if (Utils.isBillPay()) {
            request.getPayment_details().origination.setGross_amount(pd.getPrincipalAmountLong() + pd.getChargesLong());
        }
        request.getPayment_details().origination.setGross_amount(pd.getGrossAmountLong());

        if (UserInfo.getInstance().getAddress()!=null) {
            request.getPayment_details().origination.setCountry_iso_code(senderCountryISO);
        }else{
            request.getPayment_details().origination.setCountry_iso_code("US");
        }
        request.getPayment_details().destination = new DestinationJson();
        request.getPayment_details().destination.setExpected_payout_amount(new Double(pd.getExpectedAmountLong()).intValue());
        request.getPayment_details().destination.setCurrency_iso_code(pd.getCurrencyIsoCodeDes());
        request.getPayment_details().destination.setCountry_iso_code(countryIsoDestination);
        // The actual payout and the three discount totals saved from the validate reply are
        // returned to the server.
        request.getPayment_details().destination.setActual_payout_amount(pd.getActual_payout_amount());
        request.getPayment_details().setTotal_discount(pd.getTotal_discount());
        request.getPayment_details().setTotal_discounted_charges(pd.getTotal_discounted_charges());
        request.getPayment_details().setTotal_undiscounted_charges(pd.getTotal_undiscounted_charges());

        if(TransactionFlow.biller != null) {
            request.getPayment_details().destination.setCountry_iso_code(pd.getCountryIsoCodeDes());
        }else{
            request.getPayment_details().destination.setCountry_iso_code(countryIsoDestination);
        }
        // The state comes from the receiver's address even when empty. The city is blank below.
        if(TransactionFlow.receiver!= null){
            request.getPayment_details().destination.setState_code(TransactionFlow.receiver.getAddress().getState());
        }

        // set City to blank field
        request.getPayment_details().destination.setCity("");

        request.getPayment_details().setPromotion(new PromoCode());
        request.getPayment_details().getPromotion().setCode(pd.getPromotionCode());
        // The discount is the number as a decimal string, e.g. 250 gives "250".
        request.getPayment_details().getPromotion().setDiscount(new StringBuilder(String.valueOf(pd.getPromotionDiscountLong())).toString());
        request.getPayment_details().setTaxes(new TaxesJson());
        if(TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount() == null || TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount().length()==0){
            request.getPayment_details().getTaxes().setTax_amount("0");
        }else{
            request.getPayment_details().getTaxes().setTax_amount(TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount());
        }
        request.getPayment_details().setFees(new FeesJson());
        request.getPayment_details().getFees().setCharges(String.valueOf(pd.getChargesLong()));
        // The exchange rate is sent through String.valueOf, so a null rate becomes the text null.
        request.getPayment_details().setExchange_rate(new StringBuilder(String.valueOf(pd.getExchangeRate())).toString());

        if("REQUIRED".equals(TransactionFlow.getServiceOptions().getIdentQuestionIndicator())){
            request.getPayment_details().setIdentification_question(new IdentificationQuestionJson());
            request.getPayment_details().getIdentification_question().setQuestion(TransactionFlow.securityQuestion);
            request.getPayment_details().getIdentification_question().setAnswer(TransactionFlow.securityAnswer);
        }
        request.getPayment_details().setPayment_digest(TransactionFlow.getServiceOptions().getPaymentDetails().getDigest());

        //sets the payment options --Cash, CC ..
        if (TransactionFlow.transactionType().equalsIgnoreCase("CASH")){
            request.getPayment_details().setPayment_type("Cash");
        }else if(TransactionFlow.transactionType().equalsIgnoreCase("ACH")){
            request.getPayment_details().setPayment_type("ACH");
            request.getSender().setWallet(new WalletJson());
            // The ACH account is converted from BankAccount.selectedBankAccount, and its customer
            // name is set to the sender's name.
            BankAccountJson bankAccJson = BankAccountJson.getBankAccountJSON(BankAccount.selectedBankAccount);
            bankAccJson.getCustomer_name().setFirst_name(request.getSender().getName().first_name);
            bankAccJson.getCustomer_name().setLast_name(request.getSender().getName().last_name);
            WalletJson wallet = new WalletJson();
            BankAccountsJson bankAcc = new BankAccountsJson();
            bankAcc.bank_account.add(bankAccJson);
            wallet.bank_accounts = bankAcc;
            request.getSender().setWallet(wallet);
        }else if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD") ){
            if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")){
                request.getPayment_details().setPayment_type("CreditCard");
            }else{
                request.getPayment_details().setPayment_type("DebitCard");
            }
            request.getPayment_details().setCredit_debit_card(new CreditDebitCardJson());
            // The card block copies number, CVV, expiry, type, digest, payment instrument id and
            // card id from the flow, empty values included.
            request.getPayment_details().getCredit_debit_card().setCard_number(TransactionFlow.card.getCardNumber());
            request.getPayment_details().getCredit_debit_card().setCvvii_code(TransactionFlow.cvvii);
            request.getPayment_details().getCredit_debit_card().setExpiration_date(TransactionFlow.card.getExpirationDate());
            request.getPayment_details().getCredit_debit_card().setCard_type(TransactionFlow.card.getCardType());
            request.getPayment_details().getCredit_debit_card().setCard_digest(TransactionFlow.card.getCardDigest());
            request.getPayment_details().getCredit_debit_card().setPaymentInstrumentId(TransactionFlow.card.getpaymentInstrumentId());
            request.getPayment_details().getCredit_debit_card().setCard_id(TransactionFlow.card.getId());

            //Send address card details instead of sender address
            request.getPayment_details().getCredit_debit_card().setAddress(TransactionFlow.card.getAddress());

            CustomerName custName = new CustomerName();
            custName.setFirst_name(TransactionFlow.card.getFirstName());
            custName.setLast_name(TransactionFlow.card.getLastName());
            request.getPayment_details().getCredit_debit_card().setName(custName);

            if (!TransactionFlow.card.isCardFromProfile()) {
                request.getPayment_details().getCredit_debit_card().setName(new CustomerName());
                request.getPayment_details().getCredit_debit_card().getName().setFirst_name(TransactionFlow.card.getFirstName());
                request.getPayment_details().getCredit_debit_card().getName().setLast_name(TransactionFlow.card.getLastName());
            }
        }
    }

    @Override
    public void validateCustomerVerification(KYCDetails kyc)
            throws Exception {
        InitiateCustomerVerificationRequest request = new InitiateCustomerVerificationRequest();
        prepareValidateCustomerVerificationRequest(request, kyc);
        if (TransactionFlow.transactionCaptchaAnswer != null) {
            request.security.captcha = new Captcha();
            request.security.captcha.answer = TransactionFlow.transactionCaptchaAnswer;
        }
        request.setTemp_transaction_id(TransactionFlow.tempTransactionId);
        request.setTransaction_digest(TransactionFlow.transactionDigest);
        // As in initiateCustomerVerification, the pin_debit block reports available as "true".
        if (ApplicationConfiguration.isDalnorexEnabled(context) && "false".equals(TransactionFlow.accuAvaliable)) {
            request.getPayment_details().getCredit_debit_card().setPin_debit(new PinDebitJson());
            request.getPayment_details().getCredit_debit_card().getPin_debit().available = "true";
            request.getPayment_details().getCredit_debit_card().getPin_debit().setPinpad_params(new PinPadParamsJson());

            request.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().setTrans_id(TransactionFlow.accuTransactionId);
            request.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().setGuid(TransactionFlow.accuGuid);
            request.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().setModulus(TransactionFlow.accuModulus);
            request.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().setExponent(TransactionFlow.accuExponent);
            request.getPayment_details().getCredit_debit_card().getPin_debit().getPinpad_params().setEntry_result(TransactionFlow.accuResult + "");
        }

        if (ApplicationConstants.isDoddFrankEnabled) {
            request.getPayment_details().setCompliance_regulations(ApplicationConstants.DoddFrankFlag);
        }

        String requestJson = gson.toJson(request);
        String response = performRequest(requestJson, "GwpValidateCustomerVerification");

        SendMoneyStoreReply reply = parceResponce(response, SendMoneyStoreReply.class);

        Receiver receiver = new Receiver();
        // The receiver and its bank markup are rebuilt from the raw reply whatever the transfer
        // type; there is no bill-pay branch here.
        if (reply.getReceiver() != null) {
            receiver.fromReceiverJson(reply.getReceiver());
            Map robj = new ObjectMapper().readValue(response, Map.class);
            Map reciversObj = (Map) robj.get("receiver");
            if (reciversObj != null) {
                HashMap<String, String> recieversBankInformation = new HashMap<String, String>();
                HashMap<String, String> bankinformation = null;
                String bankDetailsDOM;
                List bankaccountsArray = null;

                String uid = (String) reciversObj.get("uid");
                Map receiverWalletObject = (Map) reciversObj.get("wallet");
                if (receiverWalletObject != null) {
                    Map bankaccounts = (Map) receiverWalletObject.get("bank_accounts");
                    if (bankaccounts != null) {
                        bankaccountsArray = (List) bankaccounts.get("bank_account");
                    }
                    if (bankaccountsArray != null) {
                        for (int j = 0; j < bankaccountsArray.size(); j++) {
                            Map bankaccount = (Map) bankaccountsArray.get(j);
                            bankDetailsDOM = RequestServiceJsonImpl.getDOMfromMap("bank_account",
                                    bankaccount);
                            Log.e("VERBOSE","Bank Details DOM:" + bankDetailsDOM);
                            // Only the last account per uid is kept.
                            recieversBankInformation.put(uid, bankDetailsDOM);
                        }
                    }

                    if (recieversBankInformation.size() > 0)
                        bankinformation = new HashMap<String, String>(
                                recieversBankInformation);
                    if (bankinformation != null) {
                        bankDetailsDOM = bankinformation.get(receiver
                                .getUid());
                        if (bankDetailsDOM != null) {
                            receiver.setBankDetailsDOM(bankDetailsDOM);
                        }
                    }
                }
                TransactionFlow.receiver = receiver;
            }
        }

        String mtcn = (reply.getMoney_transfer_control() != null ? reply.getMoney_transfer_control().getMtcn() : null);
        String accountNumber = (reply.getMoney_transfer_control() != null ? reply.getWUPayAccount() : null);

        if (reply.getMoney_transfer_control() != null) {
            TransactionFlow.setMtcn(reply.getMoney_transfer_control());

        }

        // WUPay transfers report the account number in place of the MTCN
        mtcn = (TransactionFlow.getServiceOptions().getPaymentDetails().getPaymentType().equalsIgnoreCase("WUPay")) ? accountNumber : mtcn;

        // The authorization code is null when the reply has no authorization status.
        String authStatusCode = reply.getAuthorization_status() != null ? "" + reply.getAuthorization_status().getCode() : null;
        String earnedPoints = "";
        if (reply.getPayment_details() != null && reply.getPayment_details().getDestination() != null) {
            TransactionFlow.getServiceOptions().getPaymentDetails().setActual_payout_amount(reply.getPayment_details().getDestination().getActual_payout_amount());
        }
        if (reply.getSender() != null) {
            if (reply.getSender().getPreferred_customer() != null) {
                earnedPoints = "" + reply.getSender().getPreferred_customer().getNew_points_earned();
            } else {
                earnedPoints = "0";
            }
        }

        String paymentType = reply.getPayment_details() != null ? reply.getPayment_details().getPayment_type() : "";
        String expectedPayoutDate = reply.getPayment_details() != null ? reply.getPayment_details().destination != null
                ? reply.getPayment_details().destination.getExpected_payout_date() : "" : "";
        try {
            // A failed reformat keeps the date as received, including "".
            expectedPayoutDate = SendMoneyStoreHandler.tgtDateFormatter.format(SendMoneyStoreHandler.srcDateFormatter.parse(expectedPayoutDate));
        } catch (Exception e) {
            // keep the date as received when it cannot be reformatted
        }
        if (reply.getPayment_details() != null && Utils.getDouble(reply.getPayment_details().getExchange_rate()) != null) {
            TransactionFlow.getCurrency().setExchangeRate(Utils.getDouble(reply.getPayment_details().getExchange_rate()));
        }
        if (reply.getPayment_details() != null) {
            if (reply.getPayment_details().getFees() != null) {
                if (!Utils.isEmpty(reply.getPayment_details().getTotal_undiscounted_charges()))
                    TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getTotal_undiscounted_charges());
                else
                    TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getFees().getCharges());

                TransactionFlow.getServiceOptions().getPaymentDetails().setFeesAccuracy(reply.getPayment_details().getFees().getAccuracy());
                TransactionFlow.getServiceOptions().getPaymentDetails().setGrossAmount(String.valueOf(reply.getPayment_details().getOrigination().getGross_amount()));
                TransactionFlow.getServiceOptions().getPaymentDetails().setPrincipalAmount("" + reply.getPayment_details().getOrigination().getPrincipal_amount());
                TransactionFlow.getServiceOptions().getPaymentDetails().setCountryIsoCodeOr(reply.getPayment_details().getOrigination().getCountry_iso_code());
                TransactionFlow.getServiceOptions().getPaymentDetails().setCurrencyIsoCodeOr(reply.getPayment_details().getOrigination().getCurrency_iso_code());
            }
        }
        if (reply.getPayment_details() != null) {
            if (reply.getPayment_details().destination != null) {
                TransactionFlow.getServiceOptions().getPaymentDetails().setExpectedPayoutAmount("" + reply.getPayment_details().destination.getExpected_payout_amount());
                TransactionFlow.getServiceOptions().getPaymentDetails().setCountryIsoCodeDes(reply.getPayment_details().destination.getCountry_iso_code());
                TransactionFlow.getServiceOptions().getPaymentDetails().setCurrencyIsoCodeDes(reply.getPayment_details().destination.getCurrency_iso_code());
                // Set here a second time as a string built with "", so a missing value becomes the
                // text null.
                TransactionFlow.getServiceOptions().getPaymentDetails().setActual_payout_amount(reply.getPayment_details().destination.getActual_payout_amount() + "");

            }
        }
        if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
            if (reply.getAlternate_payment_types() != null) {
                TransactionFlow.setAlternatePaymentTypes(reply.getAlternate_payment_types());
            }
        }

        if (reply.getConsumer_bureaus() != null) {
            TransactionFlow.consumer_bureau = reply.getConsumer_bureaus();
        }
        TransactionFlow.transfer_date = reply.getFiling_date();
        TransactionFlow.transfer_time = reply.getFiling_time();
        TransactionFlow.available_date = reply.getDestination_available_date();

        if (reply.getPayment_details() != null) {
            if (reply.getPayment_details().getDestination_fees() != null)
                TransactionFlow.getServiceOptions().getPaymentDetails().setDestination_fees(reply.getPayment_details().getDestination_fees().getCharges());
        }

        onSendMoneyStore(mtcn, authStatusCode, reply.getStaged_pin(), earnedPoints, paymentType, expectedPayoutDate);
    }


	/**
	 * Like prepareInitiateCustomerVerificationRequest, except that destination state and city are
	 * taken from the receiver only when non-empty. The final else treats every type other than
	 * CASH and ACH as a card, so TransactionFlow.card must be set for those types.
	 */
	private void prepareValidateCustomerVerificationRequest(
			SendMoneyValidateRequest request, KYCDetails kyc) {
		String senderCountryISO = UserInfo.getInstance().getAddress() != null
				? WUDatabaseResolver.getInstance(context).getCountryISO(UserInfo.getInstance().getAddress().getCountry())
				: null;
		PaymentDetails pd = TransactionFlow.getServiceOptions().getPaymentDetails();
		String currencyIsoCode = null;

		// Sender details
		request.setSender(new SenderJson());

		request.getSender().setName(new NameJson());
		request.getSender().getName().first_name = UserInfo.getInstance().getFirstName();
		request.getSender().getName().last_name = UserInfo.getInstance().getLastName();

		request.setPayment_details(new PaymentDetailsJson());
		request.getPayment_details().origination = new OriginationJson();
		// The KYC details go onto the sender exactly as passed in.
		request.getSender().setKyc_details(kyc);

		if (UserInfo.getInstance().getAddress() != null) {
			request.getSender().setAddress(new AddressJson());
			request.getSender().getAddress().addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
			request.getSender().getAddress().setAddr_line2(UserInfo.getInstance().getAddress().getAddrLine2());
			request.getSender().getAddress().city = UserInfo.getInstance().getAddress().getCity();
			request.getSender().getAddress().state = UserInfo.getInstance().getAddress().getState();
			request.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
			request.getSender().getAddress().country_iso_code = senderCountryISO;

			// Currency is CAD only for CA and USD otherwise, including a null country; the postal
			// code is not cut.
			if(!"CA".equals(senderCountryISO)) {
				currencyIsoCode = "USD";
			}  else {
				currencyIsoCode = "CAD";
			}
			request.getPayment_details().origination.setCurrency_iso_code(currencyIsoCode);
		} else {
			request.getSender().setAddress(new AddressJson());
			request.getSender().getAddress().addr_line1 = "";
			request.getSender().getAddress().setAddr_line2("");
			request.getSender().getAddress().city = "";
			request.getSender().getAddress().state = "";
			request.getSender().getAddress().postal_code = "";
			request.getSender().getAddress().country_iso_code = "";
			request.getPayment_details().origination.setCurrency_iso_code("USD");
		}

		request.getSender().setPreferred_customer(new PreferredCustomer());
		if ((TransactionFlow.goldCard != null)) {
			PreferredCustomer prefCust = new PreferredCustomer();
			prefCust.account_nbr = TransactionFlow.goldCard.getNumber();
			ArrayList<PreferredCustomer> customers = new ArrayList<PreferredCustomer>();
			customers.add(prefCust);
			AdditionalPreferredCustomersJson adtnPrefCust = new AdditionalPreferredCustomersJson();

			adtnPrefCust.setPreferred_customer(customers);

			request.getSender().setAdditional_preferred_customers(adtnPrefCust);

		}
		request.getSender().getPreferred_customer().account_nbr = UserInfo.getInstance().getAccountNumber();
		request.getSender().getPreferred_customer().pcp_nbr = UserInfo.getInstance().getPcpNumber();
		request.getSender().setEmail(UserInfo.getInstance().getEmail());
		if (UserInfo.getInstance().getPhoneOne() != null) {
			request.getSender().setContact_phone_country_prefix(UserInfo.getInstance().getContact_phone_country_prefix());
			request.getSender().setContact_phone(UserInfo.getInstance().getPhoneOne().getNumberPhone());
		} else
			request.getSender().setContact_phone("");
		request.getSender().setMobile_phone(new PhoneJson());
		request.getSender().getMobile_phone().phone_number = new PhoneNumberJson();

		if (UserInfo.getInstance().getPhoneTwo() != null) {
			request.getSender().getMobile_phone().phone_number.country_code = UserInfo.getInstance().getPhoneTwo()
					.getCountryCode();
			request.getSender().getMobile_phone().phone_number.national_number = UserInfo.getInstance().getPhoneTwo()
					.getNumberPhone();
		} else {
			request.getSender().getMobile_phone().phone_number.country_code = "";
			request.getSender().getMobile_phone().phone_number.national_number = "";
		}

		String countryIsoDestination = TransactionFlow.countryDestinationIso;

		// A receiver takes priority; a biller is used only when no receiver is set.
		if (TransactionFlow.receiver != null) {
			request.setReceiver(TransactionFlow.receiver.toReceiverRequestJson());
			
			//bank account details start    
    		if(TransactionFlow.receiver.getBankDetailsInfoForJSONRequest()!=null){
			HashMap bank_accountsMap = new HashMap<>(TransactionFlow.receiver.getBankDetailsInfoForJSONRequest());
			  if (bank_accountsMap.get("bank_accounts") != null) {
				  HashMap bank_accountMap = (HashMap) bank_accountsMap
			                    .get("bank_accounts");
			  }
    		}
			//bank account details end
		} else if (TransactionFlow.biller != null) {
			request.setBiller(TransactionFlow.biller.toBillerJsonReceiver());
		}

		request.setWu_product(new Name());
		request.getWu_product().name = TransactionFlow.getServiceOptions().getWuName();
		request.getWu_product().setCode(TransactionFlow.getServiceOptions().getWuCode());
		request.getWu_product().setType(TransactionFlow.getServiceOptions().getWuType());
		if (TransactionFlow.getServiceOptions().getWuRoutingCode() != null) {
			request.getWu_product().setRouting_code(TransactionFlow.getServiceOptions().getWuRoutingCode());
		}
		if (!Utils.isEmpty(TransactionFlow.getServiceOptions().getWudelivery_delay())) {
			request.getWu_product().setDelivery_delay(TransactionFlow.getServiceOptions().getWudelivery_delay());
		}
		if (!Utils.isEmpty(TransactionFlow.getServiceOptions().getWuspeed_indicator())) {
			request.getWu_product().setSpeed_indicator(TransactionFlow.getServiceOptions().getWuspeed_indicator());
		}

		request.setPayment_details(new PaymentDetailsJson());
		request.getPayment_details().origination = new OriginationJson();
		
		request.getPayment_details().origination.setCurrency_iso_code(pd.getCurrencyIsoCodeOr());
		request.getPayment_details().origination.setPrincipal_amount(pd.getPrincipalAmountLong());

		
		request.getPayment_details().setTotal_discount(pd.getTotal_discount());
		request.getPayment_details().setTotal_discounted_charges(
				pd.getTotal_discounted_charges());
		request.getPayment_details().setTotal_undiscounted_charges(
				pd.getTotal_undiscounted_charges());

		// Bill payments compute a gross amount from principal plus charges before the general
		// assignment below.
		if (Utils.isBillPay()) {
			request.getPayment_details().origination
					.setGross_amount(pd.getPrincipalAmountLong()
							+ pd.getChargesLong());
		}
		request.getPayment_details().origination
				.setGross_amount(pd.getGrossAmountLong());

		if (UserInfo.getInstance().getAddress() != null) {
			request.getPayment_details().origination
					.setCountry_iso_code(senderCountryISO);
		} else {
			request.getPayment_details().origination.setCountry_iso_code("US");
		}
		request.getPayment_details().destination = new DestinationJson();
		request.getPayment_details().destination
				.setExpected_payout_amount(new Double(pd.getExpectedAmountLong()).intValue());
		request.getPayment_details().destination
				.setCurrency_iso_code(pd.getCurrencyIsoCodeDes());

		request.getPayment_details().destination
				.setActual_payout_amount(pd.getActual_payout_amount());
		if (TransactionFlow.biller != null) {
			request.getPayment_details().destination
					.setCountry_iso_code(pd.getCountryIsoCodeDes());
		} else {
			request.getPayment_details().destination
					.setCountry_iso_code(countryIsoDestination);
		}
		if (TransactionFlow.receiver != null) {
			// State and city are sent only when the receiver's address has them. Otherwise they
			// stay unset rather than "".
			if (!Utils.isEmpty(TransactionFlow.receiver.getAddress().getState())) {
				request.getPayment_details().destination
						.setState_code(TransactionFlow.receiver.getAddress().getState());
			}
			if (!Utils.isEmpty(TransactionFlow.receiver.getAddress().city)) {
				request.getPayment_details().destination
						.setCity(TransactionFlow.receiver.getAddress().getCity());
			}
		}
		// promocode
		request.getPayment_details().setPromotion(new PromoCode());
		request.getPayment_details().getPromotion().setCode(pd.getPromotionCode());
		request.getPayment_details().getPromotion()
				.setDiscount(pd.getPromotionDiscountLong() + "");
		request.getPayment_details().setTaxes(new TaxesJson());
		if (TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount() != null
				&& TransactionFlow.getServiceOptions().getPaymentDetails()
						.getTaxAmoount().length() != 0) {
			request.getPayment_details()
					.getTaxes()
					.setTax_amount(
							TransactionFlow.getServiceOptions().getPaymentDetails()
									.getTaxAmoount());
		} else {
			request.getPayment_details().getTaxes().setTax_amount("0");
		}
		request.getPayment_details().setFees(new FeesJson());
		// Charges and exchange rate are sent as strings built with "".
		request.getPayment_details().getFees().setCharges(pd.getChargesLong() + "");
		request.getPayment_details().setExchange_rate(pd.getExchangeRate() + "");
		/*
		 * ADD IF IDEN QUESTION IS REQUIRED
		 */

		if ("REQUIRED".equals(TransactionFlow.getServiceOptions()
				.getIdentQuestionIndicator())) {
			// The identification question is added only when the service option marks it REQUIRED.
			request.getPayment_details().setIdentification_question(
					new IdentificationQuestionJson());
			request.getPayment_details()
					.getIdentification_question()
					.setQuestion(TransactionFlow.securityQuestion);
			request.getPayment_details().getIdentification_question()
					.setAnswer(TransactionFlow.securityAnswer);
		}
		request.getPayment_details()
				.setPayment_digest(
						TransactionFlow.getServiceOptions().getPaymentDetails().getDigest());

		if (TransactionFlow.transactionType().equalsIgnoreCase("CASH")) {
			request.getPayment_details().setPayment_type("Cash");
		} else if (TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {
			request.getPayment_details().setPayment_type("ACH");
			request.getSender().setWallet(new WalletJson());

			// The ACH account's customer name is overwritten with the sender's name before it goes
			// into the wallet.
			BankAccountJson bankAccJson = BankAccountJson
					.getBankAccountJSON(BankAccount.selectedBankAccount);

			bankAccJson.getCustomer_name().setFirst_name(
					request.getSender().getName().first_name);
			bankAccJson.getCustomer_name().setLast_name(
					request.getSender().getName().last_name);
			request.getSender().getWallet().bank_accounts = new BankAccountsJson();
			request.getSender().getWallet().bank_accounts.bank_account
					.add(bankAccJson);
		} else {
			// Reached by every type that is not CASH or ACH. Only CREDITCARD gives CreditCard; all
			// others are sent as DebitCard.
			if (TransactionFlow.transactionType().equalsIgnoreCase(
					"CREDITCARD")) {
				request.getPayment_details().setPayment_type(
						"CreditCard");
			} else {
				request.getPayment_details().setPayment_type(
						"DebitCard");
			}
			request.getPayment_details().setCredit_debit_card(
					new CreditDebitCardJson());
			request.getPayment_details().getCredit_debit_card()
					.setCard_number(TransactionFlow.card.getCardNumber());
			request.getPayment_details().getCredit_debit_card()
					.setCvvii_code(TransactionFlow.cvvii);
						
			request.getPayment_details().getCredit_debit_card()
					.setExpiration_date(TransactionFlow.card.getExpirationDate());
			request.getPayment_details().getCredit_debit_card()
					.setCard_type(TransactionFlow.card.getCardType());
			request.getPayment_details().getCredit_debit_card()
					.setCard_digest(TransactionFlow.card.getCardDigest());
			request.getPayment_details().getCredit_debit_card()
			        .setPaymentInstrumentId(TransactionFlow.card.getpaymentInstrumentId());
               request.getPayment_details().getCredit_debit_card()
			       .setCard_id(TransactionFlow.card.getId());
			
			request.getPayment_details().getCredit_debit_card().setAddress(TransactionFlow.card.getAddress());
			CustomerName custName=new CustomerName();
			custName.setFirst_name(TransactionFlow.card.getFirstName());
			custName.setLast_name(TransactionFlow.card.getLastName());
			request.getPayment_details().getCredit_debit_card().setName(custName);
			
				// A card not taken from the profile gets a new name object built from the card's
				// own names.
				if(!TransactionFlow.card.isCardFromProfile())
				{
					request.getPayment_details().getCredit_debit_card()
					.setName(new CustomerName());
					request.getPayment_details().getCredit_debit_card().getName().setFirst_name(TransactionFlow.card.getFirstName());
					request.getPayment_details().getCredit_debit_card().getName().setLast_name(TransactionFlow.card.getLastName());
				}

		}
	}

	@Override
	public LoyaltCardList getLoyaltCards() throws Exception {
		// Lists the customer's loyalty cards. Each extra preferred customer becomes a LoyaltyCard
		// with issue date, account number and total points.
		GetLoyaltyCardsRequest request = new GetLoyaltyCardsRequest();
		String requestJson = gson.toJson(request);
		String response = performRequest(requestJson,"GwpGetLoyaltycards");

		GetLoyaltyCardsReply loyaltyCardsReply = (GetLoyaltyCardsReply) parceResponce(response, GetLoyaltyCardsReply.class);

		List<LoyaltyCard> cards = new ArrayList<LoyaltyCard>();

		// A reply without gateway customer or extra preferred customers gives an empty list, which
		// is still passed to onGetLoyalityCards.
		if (loyaltyCardsReply.getGateway_customer() != null
				&& loyaltyCardsReply.getGateway_customer().additional_preferred_customers != null
				&& loyaltyCardsReply.getGateway_customer().additional_preferred_customers.getPreferred_customer() != null){
			for (PreferredCustomer cardSource : loyaltyCardsReply.getGateway_customer().additional_preferred_customers.getPreferred_customer()) {
				LoyaltyCard card = new LoyaltyCard();
				card.setData(cardSource.getIssue_date());
				card.setNumber(cardSource.account_nbr);
				card.setPoints(cardSource.getTotal_points_earned());
				cards.add(card);
			}
		}
		// The returned list is whatever the inherited onGetLoyalityCards produces from the cards.
		LoyaltCardList result = onGetLoyalityCards(cards);
		return result;
	}

	@Override
	public void AddLoyaltyCard(String goldcard) throws Exception {
		// The card number is the only input. A server error throws from parceResponce, and success
		// returns nothing.
		AddLoyaltyCardRequest request = new AddLoyaltyCardRequest(goldcard);
		String requestJson = gson.toJson(request);
		String response = performRequest(requestJson,"GwpAddLoyaltycards");

		ResponseStatusReply reply = (ResponseStatusReply) parceResponce(
				response, ResponseStatusReply.class);

	}

	@Override
	public boolean cancelTransaction(String transactioid) throws Exception {
		// Cancels by transaction id and returns the reply's status flag.
		CancelTransactionRequest request = new CancelTransactionRequest(
				transactioid);
		String requestJson = gson.toJson(request);
		String response = performRequest(requestJson,"GwpCancelTransaction",false);
		ResponseStatusReply statusReply = parceResponce(response, ResponseStatusReply.class);
		return statusReply.isFlag();
	}

	@Override
	public void getCustomerVerificationStatus() throws Exception {
		CustomerVerificationStatusRequest request = new CustomerVerificationStatusRequest();
// build the json
		String requestJson = gson.toJson(request);

		String response = performRequest(requestJson, "GwpGetCustomerVerificationStatus", false);
		CustomerVerificationReply reply = parceResponce(response, CustomerVerificationReply.class);
		if (reply.getPayment_details() != null && reply.getPayment_details().getCompliance_regulations()!=null){ 
			if(reply.getPayment_details().getCompliance_regulations().equals(ApplicationConstants.DoddFrankFlag)){
				ApplicationConstants.isDoddFrankEnabled = true;
			}else{
				ApplicationConstants.isDoddFrankEnabled = false;
			}
		}else{
			ApplicationConstants.isDoddFrankEnabled = false;
		}
		reply.setData();

	}
	@Override
	public void getCustomerVerificationOptions() throws Exception{
		GetCustomerVerificationOptionsRequest request = new GetCustomerVerificationOptionsRequest();
		prepareGetCustomerVerificationOptionsRequest(request);
		String requestJson = gson.toJson(request);
		String response = performRequest(requestJson,"GwpGetCustomerVerificationOptions", false);
		CustomerVerificationReply reply = (CustomerVerificationReply) parceResponce(
				response, CustomerVerificationReply.class);
		if(TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
			if(reply.getAlternate_payment_types() != null) {
				TransactionFlow.setAlternatePaymentTypes(reply.getAlternate_payment_types());              
			}
		}
		reply.setData();
	}
	
	@Override
	public void addAnalyticsEvent() throws Exception {
// build the json
		AddAnalyticsEventRequest request = new AddAnalyticsEventRequest(context, true);
		String requestJson = gson.toJson(request);
// send the http request
		String response = performRequest(requestJson, "GwpAddAnalyticsEvent", false);
// parce the http response
		ResponseStatusReply reply = (ResponseStatusReply) parceResponce(
				response, ResponseStatusReply.class);

	}

	@Override
	public void add_AnalyticsEvent() throws Exception {
// build the json
		AddAnalyticsEventRequest request = new AddAnalyticsEventRequest(context, false);

		String requestJson = gson.toJson(request);
// send the http request
		String response = performRequest(requestJson, "GwpAddAnalyticsEvent", false);
// parce the http response
		ResponseStatusReply reply = (ResponseStatusReply) parceResponce(
				response, ResponseStatusReply.class);

	}

	@Override
	public boolean updateMigrationProfile(String date_of_birth)
			throws Exception {
		MigrationProfileRequest request = new MigrationProfileRequest(
				date_of_birth);
		request.getGateway_customer().address.country_iso_code = WUDatabaseResolver
				.getInstance(context).getCountryISO(
						UserInfo.getInstance().getAddress().country);
		String requestJson = gson.toJson(request);
		String response = performRequest(requestJson,"GwpUpdateCustomerProfile",false);
		ResponseStatusReply statusReply = parceResponce(response, ResponseStatusReply.class);
		return statusReply.isFlag();
	}

	@Override
	public boolean updateEmailProfile(String email)
			throws Exception {
		UpdateEmailProfileRequest request = new UpdateEmailProfileRequest(email);
		String requestJson = gson.toJson(request);
		String response = performRequest(requestJson,"GwpUpdateCustomerProfile",false);
		ResponseStatusReply statusReply = parceResponce(response, ResponseStatusReply.class);
		return statusReply.isFlag();
	}

}
