package com.wu.service.json;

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
import com.wu.service.accountoverview.OriginationJson;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.accountoverview.PromoCode;
import com.wu.service.accountoverview.TaxesJson;
import com.wu.service.customerverification.GetCustomerVerificationOptionsRequest;
import com.wu.service.model.CustomerName;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.phone.PhoneNumberJson;
import com.wu.service.sendmoney.SenderJson;
import com.wu.util.Utils;
import java.util.ArrayList;

public class RequestServiceJsonImpl extends RequestServiceImpl {

	// Fills in a customer verification options request from the current user,
	// transaction flow, payment details and card data.
	private void prepareGetCustomerVerificationOptionsRequest(GetCustomerVerificationOptionsRequest request)
	{
		// Resolved once and reused for the sender address, the origination country and the CA/USD
		// choice; stays null when the user has no address.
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
				String postalCode = UserInfo.getInstance().getAddress().getPostalCode();
				// A ZIP+4 value such as "12345-6789" becomes "12345"; null or short codes pass
				// through unchanged.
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
			// With no user address every sender address field is sent as an empty string, not left
			// null.
			request.getSender().setAddress(new AddressJson());
			request.getSender().getAddress().addr_line1 = "";
			request.getSender().getAddress().setAddr_line2("");
			request.getSender().getAddress().city = "";
			request.getSender().getAddress().state = "";
			request.getSender().getAddress().postal_code = "";
			request.getSender().getAddress().country_iso_code = "";
			request.getPayment_details().origination.setCurrency_iso_code("USD");
		}
		// The primary preferred customer object must exist before account_nbr and pcp_nbr are
		// written into it further down.
		request.getSender().setPreferred_customer(new PreferredCustomer());
		
		// The gold card number goes in as the single entry of additional_preferred_customers,
		// separate from the user's own account number.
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
		
		// The country prefix is set only when phone one exists; otherwise the contact phone is an
		// empty string and the prefix is left unset.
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
		
		// The mobile phone comes from phone two, and both parts are empty strings when it is
		// absent.
		if(UserInfo.getInstance().getPhoneTwo()!=null)
		{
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
			// Without a receiver the request has no receiver object.
			request.setReceiver(TransactionFlow.receiver.toCustomerRequestJson());
		}
		request.setWu_product(new Name());
		request.getWu_product().name = TransactionFlow.getServiceOptions().getWuName(); //name
		
		request.getWu_product().setCode(TransactionFlow.getServiceOptions().getWuCode());
		request.getWu_product().setType(TransactionFlow.getServiceOptions().getWuType());
		// The routing code is set only when present, so a null never replaces the product's
		// default.
		if(TransactionFlow.getServiceOptions().getWuRoutingCode() != null)
			request.getWu_product().setRouting_code(TransactionFlow.getServiceOptions().getWuRoutingCode());
		
		// Replaces the payment details and origination built above, so the sender currency set
		// from the address is dropped; origination currency ends up as pd.getCurrencyIsoCodeOr().
		request.setPayment_details(new PaymentDetailsJson());
		request.getPayment_details().origination = new OriginationJson();
		request.getPayment_details().origination.setCurrency_iso_code(pd.getCurrencyIsoCodeOr());
		request.getPayment_details().origination.setPrincipal_amount(pd.getPrincipalAmountLong());//principalAmount
		if(Utils.isBillPay()){
			request.getPayment_details().origination.setGross_amount(pd.getPrincipalAmountLong()+pd.getChargesLong());
		}
		// Always overwrites the bill-pay gross amount set just above, so the request carries
		// pd.getGrossAmountLong() whatever the flow.
		request.getPayment_details().origination.setGross_amount(pd.getGrossAmountLong());//grossAmount
		// Falls back to "US" as origination country when the user has no address.
		if(UserInfo.getInstance().getAddress()!=null)
		request.getPayment_details().origination.setCountry_iso_code(senderCountryISO);
		else
			request.getPayment_details().origination.setCountry_iso_code("US");
		request.getPayment_details().destination = new DestinationJson();
		// The expected payout long is converted through Double to int, so values beyond the int
		// range do not survive the conversion.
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
		request.getPayment_details().getPromotion().setCode(pd.getPromotionCode());//promotionCode
		// The discount is sent as the text of the long, e.g. 250 becomes "250".
		request.getPayment_details().getPromotion().setDiscount(pd.getPromotionDiscountLong()+"");//promotionDiscount
		request.getPayment_details().setTaxes(new TaxesJson());
		
		// A null or empty tax amount is sent as "0".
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
			// The wallet holds just the selected bank account, turned into JSON.
			request.getSender().getWallet().bank_accounts.bank_account.add(BankAccountJson.getBankAccountJSON(BankAccount.selectedBankAccount));
		}
		else if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")
				|| TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD"))
		{
			// Both card types share the fields below and differ only in the payment_type label.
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
			request.getPayment_details().getCredit_debit_card().setPaymentInstrumentId(TransactionFlow.card.getpaymentInstrumentId());
			request.getPayment_details().getCredit_debit_card().setCard_id(TransactionFlow.card.getId());
			request.getPayment_details().getCredit_debit_card().setAddress(TransactionFlow.card.getAddress());
			CustomerName custName = new CustomerName();
			custName.setFirst_name(TransactionFlow.card.getFirstName());
			custName.setLast_name(TransactionFlow.card.getLastName());
			request.getPayment_details().getCredit_debit_card().setName(custName);
			// For cards not from the profile the name is rebuilt as a new object with the same
			// first and last name values, replacing the one set just above.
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
			request.getPayment_details().setPayment_type("WUPay");
		}
		
		// Set last, once all parts of the request have been filled in.
		request.setTemp_transaction_id(TransactionFlow.tempTransactionId);
	}
}
