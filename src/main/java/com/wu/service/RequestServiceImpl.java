/*
 * Base class for the request services: it posts JSON bodies to the configured server, retries on
 * one certificate error, and copies parsed replies into shared singletons and static flow state.
 * Subclasses build the bodies, call performRequest, parse the reply, and then call the protected
 * on… hooks, which write into UserInfo, CreditDebitList, Session, TransactionFlow and
 * LoyaltCardList. A new session stores its id and service URLs and then syncs each listed lookup
 * table into the local database through downloadDatabaseTable, which calls the subclass's
 * getDataBaseRequest. The activity in context is used for preferences, assets, strings and the
 * database, so it must be set before any request.
 */
package com.wu.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.URLUtil;

import com.torbetia.android.mtapp.R;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.database.IWUDatabaseResolver;
import com.wu.database.WUDatabaseResolver;
import com.wu.database.model.TableColumn;
import com.wu.internalisation.Internalizator;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.ServiceOptions;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.CreditDebitList;
import com.wu.model.holder.UserInfo;
import com.wu.service.json.response.DeliveryMethodJson;
import com.wu.service.model.address.Address;
import com.wu.service.model.creditdebitcard.CreditCard;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.loyaltycard.LoyaltCardList;
import com.wu.service.model.loyaltycard.LoyaltyCard;
import com.wu.service.model.phone.Phone;
import com.wu.ui.BaseActivity;
import com.wu.util.Log;
import com.wu.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.UnsupportedCharsetException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.BasicManagedEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.xml.sax.SAXException;

public abstract class RequestServiceImpl implements RequestService {

	/**
	 * Replaced by setContext, so it always refers to the activity most recently handed to the
	 * factory.
	 */
	protected BaseActivity context;

	/**
	 * Retry budget for the certificate error in sendRequest; performRequest resets it to 5 before
	 * each send so one call's retries do not use up the next call's.
	 */
	int reapeatCount = 1;

	/**
	 * Recomputed together with context so the credential choice in sendRequest follows the current
	 * activity's configuration.
	 */
	boolean isProd;

	public RequestServiceImpl(BaseActivity context_) {
		context = context_;
		isProd = ApplicationConfiguration.isProduction(context_);
	}

	public void setContext(BaseActivity logicalContext) {
		context = logicalContext;
		isProd = ApplicationConfiguration.isProduction(logicalContext);
	}

	/**
	 * When tablesStructure is null, only the session id and URLs are stored and no table is
	 * synced.
	 */
	protected void onCreateSession(String pseudoSession,
			Map<String, String> services, Map<String, Integer> tablesStructure)
					throws Exception {
		Session.getInstance().setSessionId(pseudoSession);

		Session.getInstance().setUrls(services);

		if (tablesStructure == null) {
			return;
		}

		// iterating through each table
		for (String tableID : tablesStructure.keySet()) {
			// The map value is the server's version for the table; it is passed on as text and
			// compared with the stored version there.
			int version = tablesStructure.get(tableID);
			downloadDatabaseTable(tableID, Integer.toString(version),
					UserSettingsUtil.getUserCountryCode(context), UserSettingsUtil.getUserLaunguageCode(context));
		}
	}

	/**
	 * Syncs a table only when it is missing locally or its stored version is lower than the given
	 * one. For example, stored "3" and given "5" fetch changes since 3, update the rows and store
	 * "5"; stored "5" and given "5" do nothing. A stored or given version that is not an integer
	 * makes parseInt throw.
	 */
	public Void downloadDatabaseTable(String tableID, String version,
			String countryISO, String langISO) throws Exception {

		// getting oldVersion from data base if any
		String tableVersion = WUDatabaseResolver.getInstance(context)
				.getTableVersion(tableID);

		// Checking the version
		if (tableVersion == null || (Integer.parseInt(tableVersion) < Integer.parseInt(version))) {

			// A table with no stored version is requested from version "0".
			GetDataBaseInterface resolverResponse = getDataBaseRequest(tableID,
					tableVersion==null?"0":new StringBuilder(tableVersion).toString(), countryISO, langISO);

			IWUDatabaseResolver dataBaseMaster = WUDatabaseResolver
					.getInstance(context);

			// Creating data base if needed
			if (tableVersion == null) {

				// get Columns
				Map<Integer, TableColumn> columnsMap = resolverResponse
						.getColumns();

				// Column order follows the map's iteration order, which for a HashMap is not the
				// order of its integer keys.
				List<TableColumn> columnsList = new ArrayList<TableColumn>(
						columnsMap.values());

				Log.d("Request","START: creating table");
				// Create a table
				dataBaseMaster.createTable(tableID, columnsList);
				Log.d("Request","END: creating table");
				
				Log.d("Request","START: actioning table");
				dataBaseMaster.actionTable(resolverResponse.getDataBaseName(),
						resolverResponse.getRecords(),
						resolverResponse.getColumns(), true);
				
				Log.d("Request","END: actioning table");
				
			} else {
				// updating table
				dataBaseMaster.actionTable(resolverResponse.getDataBaseName(),
						resolverResponse.getRecords(),
						resolverResponse.getColumns(), false);
			}

			// Setting version for the table
			dataBaseMaster.setTableVersion(tableID, new StringBuilder(String.valueOf(version)).toString());
			// Labels are cached in memory; the next lookup reads the new ones.
			if ("LABELS_LIST".equals(tableID)) {
				Internalizator.getInstance(context).resetLabelsTable();
			}
		}


		// Declared Void, so there is nothing to return; failures reach the caller as exceptions.
		return null;
	}

	protected String performRequest(String conteNT, String callTimestamp,
			String requestName_) throws IOException, SAXException {
		Log.analytics("", "UI Activity = "+context);
			Log.analytics("", "requestName = "+requestName_);
		
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		String defaultPath = ApplicationConfiguration.getServerUrl(context);
		// A "server_url" preference overrides the configured address.
		String target = sharedPrefs.getString("server_url",  defaultPath);

		// Targets containing "RSI2" are used as they are; any other target gets the request name
		// appended, so a base ending in "/svc" with request "GetSession" becomes
		// ".../svc/GetSession".
		if(!target.contains("RSI2"))
			target+='/'+requestName_;
		Utils.printToLog("Request-URL",target!=null?target:"");
		Utils.printToLog("Request-Method",requestName_!=null?requestName_:"");
		//checking for url validation
		if (!URLUtil.isValidUrl(target)) {
			// A malformed target fails here with a localized message, before any connection is
			// tried.
			throw new ReplyException(context.getString(R.string.M1843));
		}

		HttpParams httpParams = new BasicHttpParams();
		// Both the connection timeout and the read timeout are 90000 ms, or 90 seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 90000);
		HttpConnectionParams.setSoTimeout(httpParams, 90000);
		HttpPost httppost = new HttpPost(target);
		boolean prodBuild=ApplicationConfiguration.isProduction(context);
		// Request bodies are written to the log only outside production.
		if(!prodBuild)
		{
			Log.e("", "REQUEST: >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> :START");
			Log.analytics("", "request = "+conteNT);
			Log.e("", "REQUEST: >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> :END");
		}

		

		try {
			// The body is encoded as UTF-8. That encoding is always supported, so the exception is
			// wrapped only for completeness.
			StringEntity se  = new StringEntity(conteNT, "UTF-8");
			se.setContentType("application/json");
			httppost.setHeader("Content-Type", "application/json");
			httppost.setHeader("Accept", "application/json");
			if(requestName_!=null)
			{
				httppost.setHeader("RequestTransactionName", requestName_);
			}
			httppost.setHeader("User-Agent", ApplicationConstants.BROWSER_USER_AGENT_STRING);
			httppost.setEntity(se);
		
		} catch (UnsupportedCharsetException ex) {
			throw new RuntimeException(ex);
		}

		// Allows up to five retries after the first try, so at most six attempts.
		reapeatCount = 5;
		HttpResponse response = sendRequest(target, httpParams, httppost);
		
		
		
		// The cast requires the client to return a BasicManagedEntity; any other entity type
		// raises ClassCastException.
		InputStream content = ((BasicManagedEntity)response.getEntity()).getContent();

		String convertStreamToString = Utils.convertStreamToString(content);




		Utils.printToLog("Raw Response",convertStreamToString);
		//start: it is for mock response
		sharedPrefs.getBoolean("standalone",false);
		boolean isStandAlone = false;
		boolean isStandAloneNeeded = ApplicationConstants.isIgnoreBackEnd|| isStandAlone;
		// When the back end is ignored, the live body is replaced by a bundled asset file and the
		// status check below is skipped.
		if(isStandAloneNeeded)
		{
			convertStreamToString=getResponseFromFile(requestName_);
		}
		//end: it is for mock response
		if (!isStandAloneNeeded && response.getStatusLine().getStatusCode() != 200) {
			throw new ConnectException((response.getStatusLine().getStatusCode())+"");
		}

		
		return convertStreamToString;

	}




	/**
	 * Reads "MockResponse-DEV/<requestName>.response" from the app assets and returns null when
	 * that asset cannot be opened.
	 */
	private String getResponseFromFile(String requestName_)
	{

		String folderNamwe = "MockResponse-DEV";
		String responseText = null;

		try{

			String filePathInAssets = folderNamwe +"/"+requestName_+".response";

			InputStream is =context.getAssets().open(filePathInAssets);

			responseText = Utils.convertStreamToString(is);
		}catch(IOException ex)
		{
			ex.printStackTrace();
		}

		return responseText;
	}

	HttpResponse sendRequest(String target, HttpParams httpParams,
			HttpPost httppost) throws ConnectException, IOException {
		HttpResponse response;
		HttpClient httpclient = Utils
				.prepareHttpClient(context,target, httpParams);
		// Outside production, basic-auth credentials are registered for any host and any port.
		if (!isProd) {
	        AuthScope as = new AuthScope(null, AuthScope.ANY_PORT);
			UsernamePasswordCredentials upc = new UsernamePasswordCredentials("mobiliser", "PASSWORD_PLACEHOLDER");
			((AbstractHttpClient) httpclient).getCredentialsProvider().setCredentials(as, upc);
		}
		try {
			response = httpclient.execute(httppost);
		} catch (SSLException e) {
			Log.d("SSL ISSUE","e.toString() = "+e.toString());
			// Only an SSLException whose message is exactly "Not trusted server certificate",
			// ignoring case, is retried, one second apart, by a recursive call that shares the
			// same counter and request object. Any other SSL failure, and any other IOException
			// below, is rethrown as ConnectException with the original message.
			if (reapeatCount-- > 0 && e.getMessage().toString().equalsIgnoreCase("Not trusted server certificate")) {
				// wait before retrying
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				response = sendRequest(target, httpParams, httppost);
			} else {
				throw new ConnectException(e.getMessage());
			}
		}catch(IOException e){
			throw new ConnectException(e.getMessage());
		}

		return response;
	}

	/**
	 * Replaces the signed-in user's shared state: UserInfo and the card list are cleared first so
	 * nothing from a previous user remains, then refilled from the sign-on reply.
	 */
	protected void onCustomerSignOnRequest(List<CreditCard> creditCards,String status, String email, Phone mobilePhone, Phone contactPhone, Address loginAddress, String session, String accountNumber, String pcpNumber, String firstName, String lastName, String userName, boolean activate,String contact_phone_country_prefix,int ixrerex_max_retries)
	{

		UserInfo.getInstance().clear();

		// The shared CreditDebitList is cleared, then filled with this user's cards.
		CreditDebitList.getInstance().clear();
		CreditDebitList.getInstance().addAll(creditCards);

		UserInfo.getInstance().setEmail(email);
		UserInfo.getInstance().setDeviceStatus(status);
		UserInfo.getInstance().setMobilePhone(mobilePhone);
		UserInfo.getInstance().setContactPhone(contactPhone);
		UserInfo.getInstance().setAddress(loginAddress);

		Session.getInstance().setSessionId(session);

		UserInfo.getInstance().setAccountNumber(accountNumber);
		UserInfo.getInstance().setPcpNumber(pcpNumber);

		UserInfo.getInstance().setFirstName(firstName);
		UserInfo.getInstance().setLastName(lastName);

		UserInfo.getInstance().setContactPhone(contactPhone);
		UserInfo.getInstance().setActivate(activate);
		UserInfo.getInstance().setContact_phone_country_prefix(contact_phone_country_prefix);

		// Swaps the address's country code for the country name found in the local database, so
		// the address must already be set above and must not be null.
		String currentCountryName = WUDatabaseResolver.getInstance(context).getCountryName(UserInfo.getInstance().getAddress().getCountry());
		UserInfo.getInstance().getAddress().setCountry(currentCountryName);
		UserInfo.getInstance().setIxrerex_max_retries(ixrerex_max_retries);
	}

	protected abstract Void customerSignOnRequestWithoutRecreateSession(String username,	String password, String sessionId) throws Exception;
	
	/**
	 * Keeps the verification reply in TransactionFlow's static fields, where later steps of the
	 * same send read them; each call overwrites the previous transaction's values.
	 */
	protected void onSendMoneyVerification(String tempTransactionId,
			String transactionDigest, String taxMunicipal, String taxState,
			String taxCounty, String chargesDelivery, String chargesOther, String accuAvaliable,  
			String accuTransactionId,
			String accuGuid,
			String accuModulus, 
			String accuExponent)
	{
		TransactionFlow.tempTransactionId = tempTransactionId;
		TransactionFlow.transactionDigest = transactionDigest;
		TransactionFlow.taxMunicipal = taxMunicipal;
		TransactionFlow.taxState = taxState;
		TransactionFlow.taxCounty = taxCounty;
		TransactionFlow.chargesDelivery = chargesDelivery;
		TransactionFlow.chargesOther = chargesOther;
		TransactionFlow.accuAvaliable=accuAvaliable;
		TransactionFlow.accuTransactionId=accuTransactionId;
		TransactionFlow.accuGuid=accuGuid;
		TransactionFlow.accuModulus=accuModulus;
		TransactionFlow.accuExponent=accuExponent;
	}
	protected void onSendMoneyStore(String mtcnOrAccountNumber,
			String statusCode, String pin,String earnedGoldCardPoints, String paymentType,String expectedPayoutDate)
	{
		TransactionFlow.mtcnOrAccountNumber = mtcnOrAccountNumber;
		TransactionFlow.statusCode = statusCode;
		TransactionFlow.pin = pin;
		TransactionFlow.earnedGoldCardPoints = earnedGoldCardPoints;
		// Payment type and expected date are stored only when a service option with payment
		// details has already been selected; otherwise they are dropped.
		ServiceOptions product = TransactionFlow.getServiceOptions();
		if(product != null && product.getPaymentDetails() != null){
			product.getPaymentDetails().setPaymentType(paymentType);
			product.getPaymentDetails().setExpectedPaymentDate(expectedPayoutDate);
		}
	}
	
	/**
	 * Same as the overload above, and also stores the second account number.
	 */
	protected void onSendMoneyStore(String mtcnOrAccountNumber, String wuPayAccountNumber,
			String statusCode, String pin,String earnedGoldCardPoints, String paymentType,String expectedPayoutDate)
	{
		TransactionFlow.mtcnOrAccountNumber = mtcnOrAccountNumber;
		TransactionFlow.wuPayAccountNumber = wuPayAccountNumber;
		TransactionFlow.statusCode = statusCode;
		TransactionFlow.pin = pin;
		TransactionFlow.earnedGoldCardPoints = earnedGoldCardPoints;
		ServiceOptions product = TransactionFlow.getServiceOptions();
		if(product != null && product.getPaymentDetails() != null){
			product.getPaymentDetails().setPaymentType(paymentType);
			product.getPaymentDetails().setExpectedPaymentDate(expectedPayoutDate);
		}
	}
	/**
	 * Only the delivery method and status are kept; the timestamp and channel are not stored.
	 */
	protected void onInitiateCustomerVerification(DeliveryMethodJson kycDeliveryMethod,
			String kycStatus, String initiationTimestamp,String initiationChannel)
	{
		TransactionFlow.kyc_delivery_method = kycDeliveryMethod;
		TransactionFlow.kycStatus = kycStatus;
	}
	/**
	 * Replaces the contents of the shared list and returns that same instance, so every caller
	 * sees the latest cards.
	 */
	protected LoyaltCardList onGetLoyalityCards(List<LoyaltyCard> loyaltyCard)
	{
		LoyaltCardList.getInstance().clear();
		LoyaltCardList.getInstance().addAll(loyaltyCard);
		return LoyaltCardList.getInstance();
	}

	/**
	 * Maps a country code to its currency code; only "US" and "CA" are present, so get returns
	 * null for any other country.
	 */
	protected static final Map<String, String> countryAndCurrency  = new HashMap<String, String>();
	static
	{
		countryAndCurrency.put("US", "USD");
		countryAndCurrency.put("CA", "CAD");
	}





}
