package com.wu.service.json;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.wu.config.ApplicationConfiguration;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.SecurityQuestion;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.msgprocessor.MessageProcessor;
import com.wu.request.GetDatabaseRequest;
import com.wu.service.GetDataBaseInterface;
import com.wu.service.ReplyException;
import com.wu.service.RequestServiceImpl;
import com.wu.service.customersignon.CustomerSignOnRequest;
import com.wu.service.forgotpassword.GetSecurityQuestionsRequest;
import com.wu.service.forgotpassword.ResetPasswordRequest;
import com.wu.service.model.address.Address;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.model.holder.messagedigest.Message_Digest;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.phone.Phone;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.session.CreateSessionRequest;
import com.wu.service.model.session.Identities;
import com.wu.service.model.session.Identity;
import com.wu.service.reciever.response.ReceiversReply;
import com.wu.service.registration.RegisterCustomerRequest;
import com.wu.service.registration.validateTokenRequest;
import com.wu.service.response.BaseReply;
import com.wu.service.response.DataBase;
import com.wu.service.response.DataBasesObj;
import com.wu.service.response.GetDataBaseListReply;
import com.wu.service.response.GetDatabaseReply;
import com.wu.service.response.ServiceLocation;
import com.wu.service.response.customersignon.CustomerSignOnReply;
import com.wu.service.response.forgotpassword.GetSecurityQuestionsReply;
import com.wu.service.response.forgotpassword.ValidateUserChallengeReply;
import com.wu.service.response.registration.ResponseStatusReply;
import com.wu.service.response.session.CreateSessionReply;
import com.wu.service.security.QuestionAnswerJson;
import com.wu.ui.BaseActivity;
import com.wu.util.DeviceInfo;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.xml.sax.SAXException;

/**
 * Sends requests and parses replies as JSON through the shared transport in RequestServiceImpl.
 * Every reply goes through parceResponce, which records error state in TransactionFlow and
 * UserInfo before it returns or throws.
 */
public class RequestServiceJsonImpl extends RequestServiceImpl {

	private Gson gson;
	public RequestServiceJsonImpl(BaseActivity context) {
		super(context);
		// Pretty printing applies to both outgoing request bodies and the non-production response
		// log. PhoneJson is registered here so every request that holds a phone uses its own
		// Serializer.
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.setPrettyPrinting();
		gson = gsonBuilder.registerTypeAdapter(PhoneJson.class, new PhoneJson.Serializer())
				.create();
	}

	private String performRequest(final String requestJson, String requestID) throws IOException, SAXException {
		return performRequest(requestJson, requestID, true);
	}

	/**
	 * Posts as "text/json" under the given request ID. Only one leading character is removed, so a
	 * reply of "[{...}]" becomes "{...}]". MessageProcessor sees the trimmed text before any
	 * caller parses it.
	 */
	private String performRequest(final String requestJson, String requestID, boolean usingGateway)
			throws IOException, SAXException {
		String result = super.performRequest(requestJson, "text/json", requestID);
		// Drop a leading array bracket from the reply
		if (result.substring(0, 1).equals("[")) {
			result = result.substring(1);
		}
		MessageProcessor.preprocess(context, result);
		return result;
	}

	@Override
	public Void getSession() throws Exception {
		CreateSessionRequest request = new CreateSessionRequest();
		DeviceInfo deviceInfo = new DeviceInfo(context);
		
	    request.device.identities = new Identities();
        request.device.identities.identity = new ArrayList<Identity>();

        request.device.identities.identity.add(new Identity("MODEL_NO", deviceInfo.getModel()));
        request.device.identities.identity.add(new Identity("MAC_ADDR", deviceInfo.getMacAddress()));
        request.device.identities.identity.add(new Identity("IP_ADDR", Utils.getLocalIpAddress()));
        request.device.identities.identity.add(new Identity("NAME", deviceInfo.getDevice()));
        request.device.identities.identity.add(new Identity("CARRIER_NAME", deviceInfo.getCarrierName()));
        request.device.identities.identity.add(new Identity("DEVICE_OS", deviceInfo.getOSName()));
        request.device.identities.identity.add(new Identity("DEVICE_OS_VERSION", deviceInfo.getOSVersion()));
        
        // The logged UDID comes from getUDID, while the ID sent to the server comes from
        // getDeviceId.
        request.device.setId(deviceInfo.getDeviceId());
        System.out.println("deviceid:"+deviceInfo.getUDID());
        System.out.println("Locale.getDefault().getLanguage():"+Locale.getDefault().getLanguage());
        System.out.println("Locale.getDefault().getLanguage():"+Locale.getDefault().getCountry());
        request.getLocale().setCountry_code(Utils.getLocale(context).getCountry());
        request.getLocale().setLanguage_code(Utils.getLocale(context).getLanguage());
        
        final String requestJson = gson.toJson(request);
        String response = performRequest(requestJson, "GwpCreateSession", false);
        CreateSessionReply createSessionReply = (CreateSessionReply) parceResponce(response,
			CreateSessionReply.class);

        // The session ID and its timestamp change only when the whole security.session.id path is
        // present. Otherwise the earlier session stays in place.
        if (createSessionReply.security != null && createSessionReply.security.session != null && createSessionReply.security.session.id != null) {
            Session.getInstance().setSessionId(createSessionReply.security.session.id);
            Session.getInstance().setLastUpdatedTimestamp(System.currentTimeMillis());
		}

        Map<String, String> services = new HashMap<String, String>();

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
        
        String server_url;
        
        // The server URL is chosen in this order: GATEWAY plus GATEWAY_CONTEXT_JSON concatenated
        // with no separator (for example "A" + "/b" gives "A/b"), then GATEWAY alone, then the URL
        // already configured. Whichever is chosen is written back.
        if (services.get("GATEWAY") != null && services.get("GATEWAY_CONTEXT_JSON") != null) {
            server_url = services.get("GATEWAY") + services.get("GATEWAY_CONTEXT_JSON");
        } else if (services.get("GATEWAY") != null ) {
            server_url = services.get("GATEWAY");
        } else {
        	server_url = ApplicationConfiguration.getServerUrl(context);
        }
        
        ApplicationConfiguration.setServerUrl(context, server_url);
        // This runs after the server URL update, so table downloads go through the new gateway.
        downloadDataBasesFromServer(createSessionReply.databases);
		return null;
	}

    /**
     * Records with an empty name are skipped. A null databases block still calls onCreateSession,
     * but with an empty map, so nothing is downloaded.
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
        onCreateSession(database);
    }

    /**
     * Requests each table at the version the server reported, for the user's saved country and
     * language. The map's iteration order is not defined.
     */
    protected void onCreateSession(Map<String, Integer> dataBase) throws Exception {
        if (dataBase != null) {
            for (String tableName : dataBase.keySet()) {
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
        // A reply without databases returns at once. Unlike the session path, names here are not
        // checked for emptiness.
        if (getDataBaseListReply.databases == null) return null;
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
     * Parses a reply and turns its error block into flags or an exception. Codes in the decline
     * list, C9998, and the routing, birth date and migration cases return the object normally with
     * a flag set, so callers must check those flags. Any other code throws ReplyException.
     */
    protected <T extends BaseReply> T parceResponce(String response,
            Class<T> objectClass) throws ReplyException {
        // Repeats the bracket trim for replies that did not come through performRequest. Only the
        // first character is dropped.
        if (response != null && response.startsWith("[")){
           response = response.substring(1);
        }
        T object = gson.fromJson(response, objectClass);

        // The risk error code and message are recorded for every error, whether or not the call
        // later throws.
        if (object.error != null) {
            TransactionFlow.setRskErrorCode(object.error.code);
            TransactionFlow.setRskErrorMsg(object.error.message);
            //----------------------------------------
            if (object.security != null
                && object.security.captcha != null
                    && object.security.captcha.image != null
                        && object.security.captcha.image.length()>0) {
                UserInfo.getInstance().setCaptcha(object.security.captcha.image);
            } else if (UserInfo.getInstance().getCaptcha()!=null){
                UserInfo.getInstance().setCaptcha(null);
            }
            //----------------------------------------

            if (object.error.code.equalsIgnoreCase("C2001")
                    &&
                    object.error.message.equalsIgnoreCase("KYC REQUIRED"))
            {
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

                // Declines return normally. The code and message are written again here alongside
                // the decline flag.
                TransactionFlow.setRskDeclineKey(true);
                TransactionFlow.setRskErrorCode(object.error.code);
                TransactionFlow.setRskErrorMsg(object.error.message);

			}
            else if(object.error.code.equalsIgnoreCase("C9998"))
            {
                TransactionFlow.setEdiDeclineKey(true);
                TransactionFlow.setEdiErrorCode(object.error.code);
                TransactionFlow.setEdiErrorMsg(object.error.message);
            }
            else if(object.error.code.equalsIgnoreCase("C1538") && object.error.message.equalsIgnoreCase("PLEASE SELECT CORRECT ROUTING PARAMTER"))
            {
                TransactionFlow.setRoutingParameterKey(true);
            }
            else if(object.error.code.equalsIgnoreCase("C1133")
                    && object.error.message.equalsIgnoreCase("DATE OF BIRTH MISSING IN SIGNON"))
            {
                TransactionFlow.setMigration(true);
            }
            else if(object.error.code.equalsIgnoreCase("C1132")
               && object.error.message.equalsIgnoreCase("MIGRATION FAILED DUE TO UNSUPPORTED STATUS"))
            {
                TransactionFlow.setMigrationSupport(false);
            }
            else if(object.error.code.equalsIgnoreCase("C1124")){
                // Without customer data this error is not raised
                if (object.gateway_customer != null) {
                    UserInfo.getInstance().setEmail(object.gateway_customer.email);
                    UserInfo.getInstance().setAccountNumber(object.gateway_customer.getPreferred_customer().getAccount_nbr());
                    throw new ReplyException(object.error.message, object.error);
                }
            }
            else
            {
                throw new ReplyException(object.error.message, object.error);
            }
		} else { //success
            UserInfo.getInstance().setCaptcha(null);
        }

        //Parse bank information from response manually.
        if (objectClass.equals(ReceiversReply.class)) {
            try {
                ObjectMapper mapper = new ObjectMapper();
                Map robj = mapper.readValue(response, Map.class);
                Map receiversObj = (Map) robj.get("receivers");

                if (receiversObj != null) {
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
		                            for (int j = 0; j < bankaccountsArray.size(); j++) {
		                                Map bankaccount = (Map) bankaccountsArray.get(j);
		                                String dom = getDOMfromMap("bank_account", bankaccount);
		                                Log.e("VERBOSE", "Bank Details DOM:" + dom);
		                                // Each put overwrites the earlier one for the same uid, so
		                                // only the last bank account of a receiver is kept. For
		                                // example, two accounts under uid "7" leave just the
		                                // second.
		                                recieversBankInformation.put(uid, dom);
		                            }
								}
							}
                        }
                    }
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
        // Logging happens only outside production. If re-serialising the object fails, the
        // placeholder text is logged instead.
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
		return object;
	}

	@Override
	public Void customerSignOnRequest(String username, String password,
			String captchaAnswer) throws Exception {
		CustomerSignOnRequest customerSignOnRequest = new CustomerSignOnRequest(Session
				.getInstance().getSessionId(), username, password);
		String requestJson = gson.toJson(customerSignOnRequest);

		String response = performRequest(requestJson, "GwpCustomerSignon", false);
		CustomerSignOnReply customerSignOnReply = (CustomerSignOnReply) parceResponce(response,
			CustomerSignOnReply.class);

		try {
            // A message count that is missing or not numeric is stored as 0.
            UserInfo.getInstance().setNoOfMessages(customerSignOnReply.message_count != null ? Integer.parseInt(customerSignOnReply.message_count) : 0);
        } catch (Exception ex) {
            UserInfo.getInstance().setNoOfMessages(0);
        }

        // Both phones default to empty Phone objects when the reply has no usable number. The
        // contact phone carries no extension or country code.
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
        if (!Utils.isEmpty(customerSignOnReply.gateway_customer.getContact_phone())) {
            contactPhone = new Phone(customerSignOnReply.gateway_customer.getContact_phone(), "", "");
        }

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

        return null;
	}

    @Override
    public Boolean registerUser(UserInfo userInfo, String sessionId,  Location locationO)
            throws Exception {

        RegisterCustomerRequest registerCustomerRequest = new RegisterCustomerRequest(
        		context, locationO);
        final String requestJson = gson.toJson(registerCustomerRequest);
        // The reply text is parsed here, and the returned flag is the registration result.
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


        // The digest from the reply is kept in the shared Message_Digest singleton for later
        // requests in the same flow.
        Message_Digest messageDigest = Message_Digest.getInstance();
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

		// Redelivery replaces the stored digest, so only the newest token's digest is kept.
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

        // A false flag means the server declined without raising an error block.
        return response.isFlag();
    }

}
