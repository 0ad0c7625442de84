package com.wu.service.json;

import com.google.gson.Gson;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.AdditionalPreferredCustomersJson;
import com.wu.model.BankAccount;
import com.wu.model.Name;
import com.wu.model.NameJson;
import com.wu.model.PaymentDetails;
import com.wu.model.PreferredCustomer;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.UserInfo;
import com.wu.service.RequestServiceImpl;
import com.wu.service.account.BankAccountJson;
import com.wu.service.account.BankAccountsJson;
import com.wu.service.account.WalletJson;
import com.wu.service.accountoverview.DestinationJson;
import com.wu.service.accountoverview.FeesJson;
import com.wu.service.accountoverview.IdentificationQuestionJson;
import com.wu.service.accountoverview.OriginationJson;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.accountoverview.PromoCode;
import com.wu.service.accountoverview.TaxesJson;
import com.wu.service.canceltransaction.CancelTransactionRequest;
import com.wu.service.customerprofile.MigrationProfileRequest;
import com.wu.service.customerprofile.UpdateEmailProfileRequest;
import com.wu.service.customerverification.CustomerVerificationReply;
import com.wu.service.customerverification.CustomerVerificationStatusRequest;
import com.wu.service.customerverification.GetCustomerVerificationOptionsRequest;
import com.wu.service.model.AddAnalyticsEventRequest;
import com.wu.service.model.CustomerName;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.model.loyaltycard.AddLoyaltyCardRequest;
import com.wu.service.model.loyaltycard.GetLoyaltyCardsReply;
import com.wu.service.model.loyaltycard.GetLoyaltyCardsRequest;
import com.wu.service.model.loyaltycard.LoyaltCardList;
import com.wu.service.model.loyaltycard.LoyaltyCard;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.phone.PhoneNumberJson;
import com.wu.service.response.registration.ResponseStatusReply;
import com.wu.service.sendmoney.SendMoneyValidateRequest;
import com.wu.service.sendmoney.SenderJson;
import com.wu.util.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestServiceJsonImpl extends RequestServiceImpl {

	private Gson gson;

	private void prepareValidateCustomerVerificationRequest(
			SendMoneyValidateRequest request, KYCDetails kyc) {
		// Resolved once up front and reused for both the sender address and the origination
		// country; null when the user has no address, and those later steps then fall back to "US"
		// and empty fields.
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
		request.getSender().setKyc_details(kyc);

		if (UserInfo.getInstance().getAddress() != null) {
			request.getSender().setAddress(new AddressJson());
			request.getSender().getAddress().addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
			request.getSender().getAddress().setAddr_line2(UserInfo.getInstance().getAddress().getAddrLine2());
			request.getSender().getAddress().city = UserInfo.getInstance().getAddress().getCity();
			request.getSender().getAddress().state = UserInfo.getInstance().getAddress().getState();
			request.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
			request.getSender().getAddress().country_iso_code = senderCountryISO;

			// Any country other than "CA", including a null ISO code, maps to "USD"; for example
			// "MX" yields "USD" and only "CA" yields "CAD".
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

		// The primary preferred customer is created before the gold-card branch and filled in
		// afterwards, so it is always present; the gold card, if any, is sent separately as the
		// single entry of additional_preferred_customers.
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
		// A contact country prefix is sent only when a first phone exists; without one the contact
		// phone is an empty string and the prefix is never set.
		if (UserInfo.getInstance().getPhoneOne() != null) {
			request.getSender().setContact_phone_country_prefix(UserInfo.getInstance().getContact_phone_country_prefix());
			request.getSender().setContact_phone(UserInfo.getInstance().getPhoneOne().getNumberPhone());
		} else
			request.getSender().setContact_phone("");
		request.getSender().setMobile_phone(new PhoneJson());
		request.getSender().getMobile_phone().phone_number = new PhoneNumberJson();

		// Mobile phone fields come from the second phone and become empty strings when it is
		// absent, so the mobile_phone object is always sent.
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

		// Receiver and biller are exclusive here: when both are set, only the receiver goes into
		// the request.
		if (TransactionFlow.receiver != null) {
			request.setReceiver(TransactionFlow.receiver.toReceiverRequestJson());
			
			//bank account details start    
    		if(TransactionFlow.receiver.getBankDetailsInfoForJSONRequest()!=null){
			// The map is copied, so nothing read from it can change the receiver's own bank
			// details.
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
		// Routing code, delivery delay and speed indicator are set only when present, so absent
		// values are left off the product rather than sent as null or empty.
		if (TransactionFlow.getServiceOptions().getWuRoutingCode() != null) {
			request.getWu_product().setRouting_code(TransactionFlow.getServiceOptions().getWuRoutingCode());
		}
		if (!Utils.isEmpty(TransactionFlow.getServiceOptions().getWudelivery_delay())) {
			request.getWu_product().setDelivery_delay(TransactionFlow.getServiceOptions().getWudelivery_delay());
		}
		if (!Utils.isEmpty(TransactionFlow.getServiceOptions().getWuspeed_indicator())) {
			request.getWu_product().setSpeed_indicator(TransactionFlow.getServiceOptions().getWuspeed_indicator());
		}

		// Replaces the PaymentDetailsJson built above, so the origination currency chosen from the
		// sender's country is discarded; the currency sent is always pd.getCurrencyIsoCodeOr().
		request.setPayment_details(new PaymentDetailsJson());
		request.getPayment_details().origination = new OriginationJson();
		
		request.getPayment_details().origination.setCurrency_iso_code(pd.getCurrencyIsoCodeOr());
		request.getPayment_details().origination.setPrincipal_amount(pd.getPrincipalAmountLong());

		
		request.getPayment_details().setTotal_discount(pd.getTotal_discount());
		request.getPayment_details().setTotal_discounted_charges(
				pd.getTotal_discounted_charges());
		request.getPayment_details().setTotal_undiscounted_charges(
				pd.getTotal_undiscounted_charges());

		if (Utils.isBillPay()) {
			request.getPayment_details().origination
					.setGross_amount(pd.getPrincipalAmountLong()
							+ pd.getChargesLong());
		}
		// Runs unconditionally after the bill-pay branch, so for bill pay the
		// principal-plus-charges sum is overwritten and the gross amount sent is always
		// pd.getGrossAmountLong().
		request.getPayment_details().origination
				.setGross_amount(pd.getGrossAmountLong());

		if (UserInfo.getInstance().getAddress() != null) {
			request.getPayment_details().origination
					.setCountry_iso_code(senderCountryISO);
		} else {
			request.getPayment_details().origination.setCountry_iso_code("US");
		}
		request.getPayment_details().destination = new DestinationJson();
		// Narrowing through Double.intValue truncates the expected payout and clamps values
		// outside int range, so an amount above 2147483647 is sent as 2147483647.
		request.getPayment_details().destination
				.setExpected_payout_amount(new Double(pd.getExpectedAmountLong()).intValue());
		request.getPayment_details().destination
				.setCurrency_iso_code(pd.getCurrencyIsoCodeDes());

		request.getPayment_details().destination
				.setActual_payout_amount(pd.getActual_payout_amount());
		// Bill payments take the destination country from the payment details; all other flows use
		// the country chosen for the transaction.
		if (TransactionFlow.biller != null) {
			request.getPayment_details().destination
					.setCountry_iso_code(pd.getCountryIsoCodeDes());
		} else {
			request.getPayment_details().destination
					.setCountry_iso_code(countryIsoDestination);
		}
		if (TransactionFlow.receiver != null) {
			// Expects a receiver always to have an address object; only non-empty state and city
			// values are copied to the destination.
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
		// A null or zero-length tax amount is sent as "0" so the field is never empty.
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
		request.getPayment_details().getFees().setCharges(pd.getChargesLong() + "");
		request.getPayment_details().setExchange_rate(pd.getExchangeRate() + "");
		/*
		 * ADD IF IDEN QUESTION IS REQUIRED
		 */

		if ("REQUIRED".equals(TransactionFlow.getServiceOptions()
				.getIdentQuestionIndicator())) {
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

		// transactionType() must not be null. "CASH" and "ACH" are matched case-insensitively;
		// every other value is treated as a card, "CREDITCARD" as a credit card and anything else
		// as a debit card.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CASH")) {
			request.getPayment_details().setPayment_type("Cash");
		} else if (TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {
			request.getPayment_details().setPayment_type("ACH");
			request.getSender().setWallet(new WalletJson());

			// The bank account holder name is overwritten with the sender's name so the two always
			// match in the request.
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
			if (TransactionFlow.transactionType().equalsIgnoreCase(
					"CREDITCARD")) {
				request.getPayment_details().setPayment_type(
						"CreditCard");
			} else {
				request.getPayment_details().setPayment_type(
						"DebitCard");
			}
			// The card branch needs TransactionFlow.card to be non-null; the CVV is taken from
			// TransactionFlow.cvvii, not from the card object.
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
			
				// For a card not from the profile the name object is replaced with a new one
				// holding the same first and last names, so the name sent is the same either way.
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
		GetLoyaltyCardsRequest request = new GetLoyaltyCardsRequest();
		String requestJson = gson.toJson(request);
		String response = performRequest(requestJson,"GwpGetLoyaltycards");

		// The list stays empty when the reply has no gateway customer or no additional preferred
		// customers, and onGetLoyalityCards still receives it.
		GetLoyaltyCardsReply loyaltyCardsReply = (GetLoyaltyCardsReply) parceResponce(response, GetLoyaltyCardsReply.class);

		List<LoyaltyCard> cards = new ArrayList<LoyaltyCard>();

		if (loyaltyCardsReply.getGateway_customer() != null
				&& loyaltyCardsReply.getGateway_customer().additional_preferred_customers != null
				&& loyaltyCardsReply.getGateway_customer().additional_preferred_customers.getPreferred_customer() != null){
			for (PreferredCustomer cardSource : loyaltyCardsReply.getGateway_customer().additional_preferred_customers.getPreferred_customer()) {
				LoyaltyCard card = new LoyaltyCard();
				// The issue date is stored through setData.
				card.setData(cardSource.getIssue_date());
				card.setNumber(cardSource.account_nbr);
				card.setPoints(cardSource.getTotal_points_earned());
				cards.add(card);
			}
		}
		LoyaltCardList result = onGetLoyalityCards(cards);
		return result;
	}

	@Override
	public void AddLoyaltyCard(String goldcard) throws Exception {
		AddLoyaltyCardRequest request = new AddLoyaltyCardRequest(goldcard);
		String requestJson = gson.toJson(request);
		String response = performRequest(requestJson,"GwpAddLoyaltycards");

		ResponseStatusReply reply = (ResponseStatusReply) parceResponce(
				response, ResponseStatusReply.class);

	}

	@Override
	public boolean cancelTransaction(String transactioid) throws Exception {
		CancelTransactionRequest request = new CancelTransactionRequest(
				transactioid);
		String requestJson = gson.toJson(request);
		// Passes false as the third argument, unlike the two-argument calls used for the loyalty
		// card services.
		String response = performRequest(requestJson,"GwpCancelTransaction",false);
		ResponseStatusReply statusReply = parceResponce(response, ResponseStatusReply.class);
		// The result is only the reply's status flag.
		return statusReply.isFlag();
	}

	@Override
	public void getCustomerVerificationStatus() throws Exception {
		CustomerVerificationStatusRequest request = new CustomerVerificationStatusRequest();
// build the json
		String requestJson = gson.toJson(request);

		String response = performRequest(requestJson, "GwpGetCustomerVerificationStatus", false);
		CustomerVerificationReply reply = parceResponce(response, CustomerVerificationReply.class);
		// isDoddFrankEnabled is reset on every call, so it is true only when the latest reply
		// carries compliance regulations equal to ApplicationConstants.DoddFrankFlag.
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
		// Alternate payment types are stored only after a risk or EDI decline, and only when the
		// reply includes them, so an earlier list is kept otherwise.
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
		// Expects the user to have a stored address; the country is converted to its ISO code
		// before sending.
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
		// Email and migration updates share the same service name; only the request body differs.
		String response = performRequest(requestJson,"GwpUpdateCustomerProfile",false);
		ResponseStatusReply statusReply = parceResponce(response, ResponseStatusReply.class);
		return statusReply.isFlag();
	}

}
