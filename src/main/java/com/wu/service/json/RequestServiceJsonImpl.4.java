package com.wu.service.json;

import android.location.Location;

import com.google.gson.Gson;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.AdditionalPreferredCustomersJson;
import com.wu.model.AgentLocator;
import com.wu.model.AgentLocatorFilter;
import com.wu.model.BankAccount;
import com.wu.model.Hours;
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
import com.wu.service.findagent.AgentLocationJson;
import com.wu.service.findagent.AgentLocationsReply;
import com.wu.service.findagent.AgentLocatorGpsRequest;
import com.wu.service.findagent.AgentLocatorRequest;
import com.wu.service.findagent.Day;
import com.wu.service.model.CustomerName;
import com.wu.service.model.address.Address;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.holder.AgentLocatorList;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.phone.PhoneNumberJson;
import com.wu.service.sendmoney.SendMoneyValidateRequest;
import com.wu.service.sendmoney.SenderJson;
import com.wu.util.Utils;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class RequestServiceJsonImpl extends RequestServiceImpl {

	private Gson gson;

	/**
	 * Get Addresses of Agent Locators
	 */
	@Override
	public List<Address> getAgentLacators(AgentLocatorFilter getAddSer, String sessionId, Location userLocation) throws Exception {
		// The shared AgentLocatorList is emptied before every call, so callers never see results
		// left over from an earlier search, even when this call ends up returning addresses or
		// nothing.
		AgentLocatorList.getInstance().clear();

		String requestJson;
		// The flag on the filter picks the request shape: a GPS request when location is in use,
		// otherwise the address-based request.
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
			// Each location is expected to carry an address and operating hours, since both are
			// read below without null checks; geo coordinates and products are optional.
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

						// Both MOBILE_MONEY_TRANSFER and MOBILE_TRANSFER turn on the same
						// mobile-transfer flag. Names not listed here set no flag.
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
						
						// Every product name is kept in the list, including ones that matched no
						// flag above.
						listNameProduct.add(object.name);
					}

				}

				// Opening hours come as numbers like 930 or 1700; shown as h:mm on a 12-hour clock
				for (Day object : pointOfServiceJson.getOperating_hours().getDay()) {
					String open1 = "";
					String close1 = "";
					Hours hours = new Hours();
					// The last two digits are the minutes and the rest is the hour, with hours
					// above 12 reduced by 12. For example, 930 gives "9:30" and 1700 gives "5:00".
					// A single-digit value such as 0 becomes "0:00". A two-digit value such as 45
					// leaves an empty hour, so parsing throws and the catch produces "45:00".
					open1 = ""+object.getOpen();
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
					
					// The closing time uses the same conversion as the opening time, e.g. 2130
					// gives "9:30".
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
									
					hours.setDayOfWeek(object.getName());					
					listHours.add(hours);
				}

				try{					
				    // The absolute distance is shown with at most two fraction digits, in the
				    // device locale's format (e.g. 3.14159 gives "3.14"). If this throws, for
				    // example on a null distance, the raw value is stored as text instead.
				    final NumberFormat decimalFormat = DecimalFormat.getInstance();
				    decimalFormat.setMaximumFractionDigits(2);
				    final String formattedDistance = decimalFormat.format(Math.abs(pointOfServiceJson.getDistance().doubleValue()));
				    al.setDistance(formattedDistance);
				} catch (Exception e){
					al.setDistance("" +pointOfServiceJson.getDistance());
				}
									
				al.setName(pointOfServiceJson.getName());
				
				// Coordinates are optional, so without them the latitude and longitude stay unset.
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
			
			// Here the results are in AgentLocatorList, not in the return value; callers must read
			// the singleton.
			return null;
		}

		// This branch runs only when the reply had no agent locations.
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
	 * Fills the send-money validate request from the UserInfo singleton and the static
	 * TransactionFlow state. The service options and their payment details must already be set,
	 * since both are read without null checks.
	 */
	private void prepareSendMoneyRequest(SendMoneyValidateRequest sendMoneyRequest) {
		// The sender's country is stored as a name and converted to an ISO code through the local
		// database. That code is used for both the sender address and the origination country.
		String isoCountry = WUDatabaseResolver.getInstance(context).getCountryISO(
				UserInfo.getInstance().getAddress().getCountry());
		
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
			// When a state description exists, the state ISO code is looked up from it for the
			// sender's country; otherwise the stored state value is sent as it is.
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
			// Canada sends CAD. Every other country sends USD and truncates the postal code to its
			// first five characters, e.g. "12345-6789" becomes "12345". The postal code must
			// therefore have at least five characters here.
			if (!"CA".equals(isoCountry)) {
				currencyIsoCode = "USD";
				sendMoneyRequest.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode().substring(0, 5);
			} else {
				currencyIsoCode = "CAD";
			}
			sendMoneyRequest.getPayment_details().origination.setCurrency_iso_code(currencyIsoCode);
		} else {
			sendMoneyRequest.getSender().getAddress().addr_line1 = "";
			sendMoneyRequest.getSender().getAddress().setAddr_line2("");
			sendMoneyRequest.getSender().getAddress().city = "";
			sendMoneyRequest.getSender().getAddress().state = "";
			sendMoneyRequest.getSender().getAddress().postal_code = "";
			sendMoneyRequest.getSender().getAddress().country_iso_code = "";
			sendMoneyRequest.getPayment_details().origination.setCurrency_iso_code("USD");
		}		

		// The signed-in user is always the primary preferred customer. A gold card, when present,
		// goes only into the additional preferred customers list.
		sendMoneyRequest.getSender().setPreferred_customer(new PreferredCustomer());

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
		
	    // The contact phone country prefix is sent only together with a phone number; without a
	    // phone, the number is an empty string.
	    if (UserInfo.getInstance().getPhoneOne() != null){
	    	sendMoneyRequest.getSender().setContact_phone(  UserInfo.getInstance().getPhoneOne().getNumberPhone() );
	    	sendMoneyRequest.getSender().setContact_phone_country_prefix(UserInfo.getInstance().getContact_phone_country_prefix());
	    }else{
	    	sendMoneyRequest.getSender().setContact_phone("");
	    }
		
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
		    // When the second phone has no country code of its own, the contact phone country
		    // prefix is used for the mobile number instead.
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
		
		// A receiver takes precedence; the biller is sent only when there is no receiver.
		if (TransactionFlow.receiver != null) {
			sendMoneyRequest.setReceiver(TransactionFlow.receiver.toReceiverRequestJson_validate());
		} else if (TransactionFlow.biller != null) {
			sendMoneyRequest.setBiller(TransactionFlow.biller.toBillerJsonReceiver());
		}
		
		
		sendMoneyRequest.setWu_product(new Name());
		sendMoneyRequest.getWu_product().name = TransactionFlow.getServiceOptions().getWuName();
		sendMoneyRequest.getWu_product().setCode(TransactionFlow.getServiceOptions().getWuCode());
		sendMoneyRequest.getWu_product().setType(TransactionFlow.getServiceOptions().getWuType());
		if (TransactionFlow.getServiceOptions().getWuRoutingCode() != null) {
			sendMoneyRequest.getWu_product().setRouting_code(TransactionFlow.getServiceOptions().getWuRoutingCode());
		}
		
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
		// The expected payout amount is truncated to an int.
		sendMoneyRequest.getPayment_details().destination.setExpected_payout_amount(new Double(pd.getExpectedAmountLong()).intValue());
		sendMoneyRequest.getPayment_details().destination.setCurrency_iso_code(pd.getCurrencyIsoCodeDes());
		
		
		// Bill payments take the destination country from the payment details; other flows use the
		// destination ISO code chosen in the flow.
		if (TransactionFlow.biller!=null) {
			sendMoneyRequest.getPayment_details().destination.setCountry_iso_code(pd.getCountryIsoCodeDes());
		}else 
			
			sendMoneyRequest.getPayment_details().destination.setCountry_iso_code(countryIsoDestination);
		
		
		// The destination state is sent only for a receiver, and that receiver's address must be
		// non-null. The city is always sent empty.
		if (TransactionFlow.receiver != null) {
			sendMoneyRequest.getPayment_details().destination.setState_code(TransactionFlow.receiver.getAddress().getState());
		}
		sendMoneyRequest.getPayment_details().destination.setCity("");
		
		sendMoneyRequest.getPayment_details().setPromotion(new PromoCode());
		// The promotion is sent only when a code exists and either no promo is pending or the
		// pending promo differs. Otherwise an empty promotion object is still attached.
		if ((ApplicationConstants.PENDING_PROMO_FLAG == false || ApplicationConstants.DIFF_PENDING_PROMO_FLAG == true) && !Utils.isEmpty(pd.getPromotionCode())) {
			sendMoneyRequest.getPayment_details().getPromotion().setCode(pd.getPromotionCode());
			sendMoneyRequest.getPayment_details().getPromotion().setDiscount(""+pd.getPromotionDiscountLong());
		}
		sendMoneyRequest.getPayment_details().setTaxes(new TaxesJson());
		// A missing or empty tax amount is sent as "0".
		if (TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount() != null && TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount().length() != 0) {
			sendMoneyRequest.getPayment_details().getTaxes().setTax_amount(TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount());
		} else {
			sendMoneyRequest.getPayment_details().getTaxes().setTax_amount("0");
		} 

		sendMoneyRequest.getPayment_details().setFees(new FeesJson());
		sendMoneyRequest.getPayment_details().getFees().setCharges(String.valueOf(pd.getChargesLong()));
		sendMoneyRequest.getPayment_details().getFees().setAccuracy(pd.getFeesAccuracy());
		
		sendMoneyRequest.getPayment_details().setExchange_rate(pd.getExchangeRate());

		// The security question and answer are attached only when the service options mark them
		// REQUIRED.
		if ("REQUIRED".equals(TransactionFlow.getServiceOptions().getIdentQuestionIndicator())) {
			sendMoneyRequest.getPayment_details().setIdentification_question(
					new IdentificationQuestionJson());
			sendMoneyRequest.getPayment_details().getIdentification_question().setQuestion(TransactionFlow.securityQuestion);
			sendMoneyRequest.getPayment_details().getIdentification_question()
					.setAnswer(TransactionFlow.securityAnswer);
		}
		sendMoneyRequest.getPayment_details().setPayment_digest(TransactionFlow.getServiceOptions().getPaymentDetails().getDigest());
		
		// The transaction type is matched without regard to case and must not be null. CASH, ACH
		// and card types map to their own payment types, and anything else is treated as WUPay.
		if (TransactionFlow.transactionType().equalsIgnoreCase("CASH")) {
			sendMoneyRequest.getPayment_details().setPayment_type("Cash");
		} else if (TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {
			sendMoneyRequest.getPayment_details().setPayment_type("ACH");
			sendMoneyRequest.getSender().setWallet(new WalletJson());
			sendMoneyRequest.getSender().getWallet().bank_accounts = new BankAccountsJson();
			// ACH sends only the selected bank account, wrapped in a new wallet.
			sendMoneyRequest.getSender().getWallet().bank_accounts.bank_account.add(BankAccountJson.getBankAccountJSON(BankAccount.selectedBankAccount));
		} else if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
			if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
				sendMoneyRequest.getPayment_details().setPayment_type("CreditCard");
			} else {
				sendMoneyRequest.getPayment_details().setPayment_type("DebitCard");
			}
			sendMoneyRequest.getPayment_details().setCredit_debit_card(new CreditDebitCardJson());
			// The card fields all come from TransactionFlow.card, which must be set for card
			// payments.
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setCard_number(TransactionFlow.card.getCardNumber());
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setCvvii_code(TransactionFlow.cvvii);
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setExpiration_date(TransactionFlow.card.getExpirationDate());
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setCard_type(TransactionFlow.card.getCardType());		
			sendMoneyRequest.getPayment_details().getCredit_debit_card().setCard_digest(TransactionFlow.card.getCardDigest());
			// The payment instrument id and card id are sent only when they are non-empty.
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
			// The conversion type and temporary transaction id are sent together, and only when a
			// non-empty conversion type exists.
			if (TransactionFlow.convType != null && !TransactionFlow.convType.equals("")) {
				sendMoneyRequest.setWupay_conv_type(TransactionFlow.convType);
				sendMoneyRequest.setWupay_conv_transaction_id(TransactionFlow.tempTransactionId);
			}
		}
	}

}
