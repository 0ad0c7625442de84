package com.wu.service.json;

import com.google.gson.Gson;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.model.PaymentDetails;
import com.wu.model.TransactionFlow;
import com.wu.model.TransactionStatus;
import com.wu.model.holder.UserInfo;
import com.wu.service.RequestServiceImpl;
import com.wu.service.accountoverview.FullName;
import com.wu.service.accountoverview.MoneyTransferControlJson;
import com.wu.service.accountoverview.ObjectNameJson;
import com.wu.service.accountoverview.OriginationJson;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.json.response.DeliveryMethodJson;
import com.wu.service.model.base.SecurityJson;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.kyc.GetVerificationStatusReply;
import com.wu.service.model.kyc.GetVerificationStatusRequest;
import com.wu.service.model.kyc.InitiateCustomerVerificationReply;
import com.wu.service.model.kyc.InitiateCustomerVerificationRequest;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.response.Captcha;
import com.wu.service.response.session.SessionJson;
import com.wu.service.sendmoney.PinDebitJson;
import com.wu.service.sendmoney.PinPadParamsJson;
import com.wu.service.sendmoney.SendMoneyStoreHandler;
import com.wu.service.tracktransfer.TrackTransfer;
import com.wu.service.tracktransfer.TransactionStatusJson;
import com.wu.service.tracktransfer.TransactionStatusReply;
import com.wu.util.KYCUtils;
import com.wu.util.Log;
import com.wu.util.Utils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class RequestServiceJsonImpl extends RequestServiceImpl {

	private Gson gson;

	@Override
	public Boolean getTransactionStatus(TrackTransfer sender, String sessionId, String retreiveBy) throws Exception {
		// Clears the shared static status first, so values from an earlier inquiry never mix with
		// this reply.
		TransactionStatus.clear();
		TransactionStatusJson json = new TransactionStatusJson();
		json.setSecurity(new SecurityJson());
		json.getSecurity().session = new SessionJson();
		json.setMoney_transfer_control(new MoneyTransferControlJson());
		json.getMoney_transfer_control().setMtcn(TrackTransfer.getMtcn());
		
		if(sender != null) {
			// For a money transfer lookup, the sender name is sent when a sender first name is
			// present. The receiver name is sent only when the sender first name is empty. If
			// neither is present, only the MTCN is sent.
			if(retreiveBy.equalsIgnoreCase("MONEY_TRANSFER")) {
				if(sender.getFirstNameSender() != null && sender.getFirstNameSender().length() > 0) {
					json.setSender(new ObjectNameJson());
					json.getSender().setName(new FullName());
					json.getSender().getName().setFirst_name(sender.getFirstNameSender() != null && sender.getFirstNameSender().length() > 0 ? sender.getFirstNameSender() : "");
					// An empty middle name becomes null rather than "", so Gson leaves the field
					// out by default. First and last names fall back to "".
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
				// The transfer amount must be a whole-number string such as "150". A value like
				// "150.00" or an empty string throws NumberFormatException before any request is
				// sent.
				json.getPayment_details().origination.setPrincipal_amount(Long.parseLong(sender.getTransferAmount()));
				// Falls back to "US" when the user's address has no country code.
				json.getPayment_details().origination.setCountry_iso_code(UserInfo.getInstance().getAddress().country_iso_code != null ? UserInfo.getInstance().getAddress().country_iso_code : "US");
				json.getPayment_details().origination.setCurrency_iso_code(sender.getTransferCurrency());
			}
		}
		
		String requestJson = gson.toJson(json);
		// The reply is parsed before the try block, so request or parse failures propagate to the
		// caller. Only failures while copying reply fields are caught below.
		String status = performRequest(requestJson, "GwpTransactionInquiry");
		TransactionStatusReply reply = parceResponce(status, TransactionStatusReply.class);
		// Any exception here is printed and the method still returns true. Fields of
		// TransactionStatus assigned before the failure keep their new values, and the rest stay
		// as left by clear().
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
		// Only the exact, case-sensitive value "ACTIVE" counts as activated. Any other value,
		// including "active", gives false.
		boolean activated = "ACTIVE".equals(reply.getGateway_customer().getActivation_status());
		// Session id and PCP number come from the reply, not from the arguments, so the stored
		// session follows the one the server returns.
		onVerificationStatus(reply.getSecurity().session.id, reply.getGateway_customer().preferred_customer.pcp_nbr, activated);
		return activated;
	}
	
	/**
	 * Hook that stores the verification result in the session and user singletons. Subclasses can
	 * override it to react differently.
	 */
	protected void onVerificationStatus(String sessionId, String pcpNumber, boolean activated) {
		Session.getInstance().setSessionId(sessionId);
		UserInfo.getInstance().setActivate(activated);
		UserInfo.getInstance().setPcpNumber(pcpNumber);
	}

	@Override
	public void initiateCustomerVerification(KYCDetails kyc) throws Exception {
		InitiateCustomerVerificationRequest request = new InitiateCustomerVerificationRequest();
		prepareInitiateCustomerVerificationRequest(request, kyc);
		// The captcha block is attached only when an answer has been collected for this
		// transaction.
		if (TransactionFlow.transactionCaptchaAnswer != null) {			
			request.security.captcha = new Captcha();
			request.security.captcha.answer = TransactionFlow.transactionCaptchaAnswer;
		}
		
		request.setTemp_transaction_id(TransactionFlow.tempTransactionId);
		request.setTransaction_digest(TransactionFlow.transactionDigest);
		
		// PIN debit parameters are added only when the feature is enabled and the flag holds the
		// exact string "false".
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
		if(ApplicationConstants.isDoddFrankEnabled)
		{
			request.getPayment_details().setCompliance_regulations(ApplicationConstants.DoddFrankFlag);
		}
		
		String requestJson = gson.toJson(request);
		String status = performRequest(requestJson, "GwpInitiateCustomerVerification");
		InitiateCustomerVerificationReply reply = parceResponce(status, InitiateCustomerVerificationReply.class);
		DeliveryMethodJson method = null;
		String status2 = null;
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
			onInitiateCustomerVerification(method, status2, initiationTimestamp, initiationChannel);
		}
		
		// Add to Reciever funds transfer and Bill Pay
		if(Utils.isBillPay()) {
			if(reply.getBiller() != null) {
				TransactionFlow.biller = new BillerReceiver();
				TransactionFlow.biller.fromBillerJson(reply.getBiller());
			} 
		} else {
			Receiver receiver = new Receiver();
			if(reply.getReceiver() != null) {
				receiver.fromReceiverJson(reply.getReceiver());
				
				// Create receiver bank details DOM
				final ObjectMapper mapper = new ObjectMapper();
				// The same response body is read a second time as a raw map. This exposes the
				// receiver's wallet bank accounts as generic maps for building the DOM string.
				@SuppressWarnings("rawtypes")
				Map map = mapper.readValue(status, Map.class);
				Map temp = (Map)map.get("receiver");
				// TransactionFlow.receiver is replaced only when the raw JSON also has a
				// "receiver" object. Otherwise it keeps its earlier value.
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
								// Every account is stored under the same receiver uid, so each
								// iteration overwrites the last. With several bank accounts, only
								// the last one's DOM is kept.
								bankMapDom.put(uuid, dom);
							}
						}
						

						if(bankMapDom.size() > 0)
							recieversBankInformation = new HashMap<String, String>(bankMapDom);
						
						if(recieversBankInformation != null) {
							// The DOM is attached only when receiver.getUid() equals the raw "uid"
							// string read above. A null uid on both sides also matches, because
							// HashMap accepts a null key.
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
					// A payment instrument id from the reply is copied only when the card has none
					// yet, so an existing id is never replaced.
					if(reply.getPayment_details().getCredit_debit_card().getPaymentInstrumentId() != null)
						TransactionFlow.card.setpaymentInstrumentId(reply.getPayment_details().getCredit_debit_card().getPaymentInstrumentId());
				}
		
		String mtcn = null;
		String paymentInstrument = null;
		if( reply.getMoney_transfer_control() != null )
			mtcn = reply.getMoney_transfer_control().getMtcn();
		if( reply.getMoney_transfer_control() != null ){
			// The WU Pay account is read only when money transfer control is present. Otherwise
			// paymentInstrument stays null.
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
			// For WU Pay, the value passed on as the MTCN is the WU Pay account number, which may
			// be null.
			mtcn = paymentInstrument;
		}
		
		String authStatusCode = null;
		// earnedPoints stays "" when the reply has no sender, and becomes "0" when there is a
		// sender but no preferred customer data.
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
			// If the date cannot be parsed, including when it is "" or null, the exception is
			// swallowed and the source text is passed on unchanged.
			expectedPayoutDate = SendMoneyStoreHandler.tgtDateFormatter.format(SendMoneyStoreHandler.srcDateFormatter.parse(expectedPayoutDate));
		} catch (Exception e) {}
		// The exchange rate is overwritten only when it parses to a number. Otherwise the earlier
		// rate stays.
		if(Utils.getDouble(reply.getPayment_details().getExchange_rate()) != null){
			TransactionFlow.getCurrency().setExchangeRate(Utils.getDouble(reply.getPayment_details().getExchange_rate()));
		}
		
		if(reply.getPayment_details() != null && reply.getPayment_details().getDestination().getActual_payout_amount() != null){
			TransactionFlow.getServiceOptions().getPaymentDetails().setActual_payout_amount(reply.getPayment_details().getDestination().getActual_payout_amount());	
		}
		
		if(reply.getPayment_details().getFees() != null){
			// Total undiscounted charges take priority over the fee charges when present, so the
			// charge shown is the one before any discount.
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
		// Alternate payment types are stored only after a risk or EDI decline, so that the user
		// can choose another method.
		if(( TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey() ) && reply.getAlternate_payment_types() != null){
			TransactionFlow.setAlternatePaymentTypes(reply.getAlternate_payment_types());
		}
		
		// Load bureau information
		if(reply.getConsumer_bureaus() != null)
			TransactionFlow.consumer_bureau = reply.getConsumer_bureaus();
		
		// These three are always overwritten, even with null, so values from an earlier
		// transaction never carry over.
		TransactionFlow.transfer_date = reply.getFiling_date();
		TransactionFlow.transfer_time = reply.getFiling_time();
		TransactionFlow.available_date = reply.getDestination_available_date();
		
		if(reply.getPayment_details() != null && reply.getPayment_details().getDestination_fees() != null)
			TransactionFlow.getServiceOptions().getPaymentDetails().setDestination_fees(reply.getPayment_details().getDestination_fees().getCharges());
		
		// Runs last, after TransactionFlow has been updated from the reply, so the store handler
		// sees the current amounts, receiver and card. authStatusCode is always null here.
		onSendMoneyStore(mtcn, authStatusCode, null, earnedPoints, payment_type, expectedPayoutDate);
	}

}
