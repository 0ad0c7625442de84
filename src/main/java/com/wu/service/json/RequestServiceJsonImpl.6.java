package com.wu.service.json;

import com.google.gson.Gson;
import com.wu.constants.ApplicationConstants;
import com.wu.model.TransactionFlow;
import com.wu.service.RequestServiceImpl;
import com.wu.service.accountoverview.PromoCode;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.sendmoney.SendMoneyValidateReply;
import com.wu.service.sendmoney.SendMoneyValidateRequest;
import com.wu.util.Log;
import com.wu.util.Utils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Request service that sends the send-money validation call as JSON and copies the reply into the
 * shared static TransactionFlow and ApplicationConstants state.
 */
public class RequestServiceJsonImpl extends RequestServiceImpl {

	private Gson gson;

	/**
	 * Builds and sends the validation request, then loads the parsed reply into the transaction
	 * state. It always returns true; failures show up only as exceptions.
	 */
	@Override
	public boolean sendMoneyValidate() throws Exception {

		SendMoneyValidateRequest request = new SendMoneyValidateRequest();
		prepareSendMoneyRequest(request);
		String requestJson = gson.toJson(request);
		String response = performRequest(requestJson, "GwpSendMoneyValidation");
		// The raw response is stored before parsing, so it stays available even if parsing or any
		// later step throws.
		TransactionFlow.send_money_validation_response = response;
		SendMoneyValidateReply reply = parceResponce(response, SendMoneyValidateReply.class);

		if (Utils.isBillPay()) {
			if (reply.getBiller() != null) {
				TransactionFlow.biller = new BillerReceiver();
				TransactionFlow.biller.fromBillerJson(reply.getBiller());
			}
		} else {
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
								// Every account is stored under the same receiver uid, so only the
								// last account in the list is kept. For example, with accounts A
								// and B, the map ends as {uid: DOM of B}.
								recieversBankInformation.put(uid,dom);
							}
						}
						if(recieversBankInformation.size() > 0){
							bankinformation = new HashMap<String, String>(recieversBankInformation);
						}
						if(bankinformation != null){
							// The DOM is looked up by the uid from the typed Receiver, not the uid
							// read from the map, so the two uids must match for bank details to be
							// set.
							String info = bankinformation.get(receiver.getUid());
							if(info != null){
								receiver.setBankDetailsDOM(info);
							}
						}
					}
					// The receiver is published only when the raw JSON has a "receiver" object.
					// Otherwise TransactionFlow.receiver keeps its previous value.
					TransactionFlow.receiver = receiver;
				}
			}
		}

		// A payment instrument id from the reply is copied only when the card has none yet, so an
		// id that is already set is never overwritten.
		if(!Utils.isPayAtLocation() && TransactionFlow.card != null && (TransactionFlow.card.getpaymentInstrumentId() == null || TransactionFlow.card.getpaymentInstrumentId().equals("")) && reply.getPayment_details().getCredit_debit_card().getPaymentInstrumentId() != null) {
			TransactionFlow.card.setpaymentInstrumentId(reply.getPayment_details().getCredit_debit_card().getPaymentInstrumentId());
		}

		// With a risk or EDI decline key set, none of the pricing, promotion or verification steps
		// run, and only any alternate payment types in the reply are recorded.
		if (!TransactionFlow.isRskDeclineKey() && !TransactionFlow.isEdiDeclineKey()) {

			if(reply.getPayment_details() != null && reply.getPayment_details().getCompliance_regulations() != null) {
				// The flag is recomputed on every call. It is true only when
				// compliance_regulations equals DoddFrankFlag, and false when the value differs or
				// is absent.
				if (reply.getPayment_details().getCompliance_regulations().equals(ApplicationConstants.DoddFrankFlag)) {
					ApplicationConstants.isDoddFrankEnabled = true;
				} else {
					ApplicationConstants.isDoddFrankEnabled = false;
				}
			} else {
				ApplicationConstants.isDoddFrankEnabled = false;
			}

			if(Utils.getDouble(reply.getPayment_details().getExchange_rate()) != null) {
				TransactionFlow.getCurrency().setExchangeRate(Utils.getDouble(reply.getPayment_details().getExchange_rate()));
			}
			if(reply.getPayment_details() != null) {
				TransactionFlow.getServiceOptions().getPaymentDetails().setActual_payout_amount(reply.getPayment_details().getDestination().getActual_payout_amount());
				TransactionFlow.getServiceOptions().getPaymentDetails().setTotal_discount(reply.getPayment_details().getTotal_discount());
				TransactionFlow.getServiceOptions().getPaymentDetails().setTotal_discounted_charges(reply.getPayment_details().getTotal_discounted_charges());
				TransactionFlow.getServiceOptions().getPaymentDetails().setTotal_undiscounted_charges(reply.getPayment_details().getTotal_undiscounted_charges());
				if(reply.getPayment_details().getDestination_fees() != null) {
					TransactionFlow.getServiceOptions().getPaymentDetails().setDestination_fees(reply.getPayment_details().getDestination_fees().getCharges());
				}
			}
			if(reply.getPayment_details().getFees() != null) {
				if(!Utils.isEmpty(reply.getPayment_details().getTotal_undiscounted_charges())) {
					// The undiscounted total is preferred over the fee charges whenever it is
					// non-empty.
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
				// String concatenation turns a null value into the text "null" instead of leaving
				// the field null.
				TransactionFlow.getServiceOptions().getPaymentDetails().setExpectedPayoutAmount(""+ reply.getPayment_details().destination.getExpected_payout_amount()); 
				TransactionFlow.getServiceOptions().getPaymentDetails().setCountryIsoCodeDes(reply.getPayment_details().destination .getCountry_iso_code());
				TransactionFlow.getServiceOptions().getPaymentDetails().setCurrencyIsoCodeDes(reply.getPayment_details().destination .getCurrency_iso_code());
			}

			if(reply != null && reply.getWu_product() != null) {
				if(!Utils.isEmpty(reply.getWu_product().getSpeed_indicator())) {
					TransactionFlow.getServiceOptions().setWuspeed_indicator(reply.getWu_product().getSpeed_indicator());
				}
				if(!Utils.isEmpty(reply.getWu_product().getDelivery_delay())) {
					TransactionFlow.getServiceOptions().setWudelivery_delay(reply.getWu_product().getDelivery_delay());
				}

			}
			if (reply.getPayment_details().origination != null) {
				// This overwrites the gross amount set in the fees block above whenever
				// origination is present.
				TransactionFlow.getServiceOptions().getPaymentDetails().setGrossAmount("" + reply.getPayment_details().origination.getGross_amount());
			}

			if(reply != null && reply.getPayment_details() != null) {
				// The reply's fixed_on_send value is copied on every call that has payment
				// details, so it replaces any earlier value.
				TransactionFlow.fix_on_send = reply.getPayment_details().getFixed_on_send();
			}

			if(reply != null && reply.getPayment_details() != null && reply.getPayment_details().getPromotion() != null){
				TransactionFlow.promoCode = new PromoCode();
				// The pending flag is true only when the reply carries a promotion code and the
				// request had none. If the request supplied a code, or the reply has no code, it
				// is false.
				if(!Utils.isEmpty(request.getPayment_details().getPromotion().getCode()) || Utils.isEmpty(reply.getPayment_details().getPromotion().getCode())) {
					ApplicationConstants.PENDING_PROMO_FLAG = false;
				}else {
					ApplicationConstants.PENDING_PROMO_FLAG = true;
				}

				if(reply.getPayment_details().getPromotion().getCode() != null && !reply.getPayment_details().getPromotion().getCode().equals("")) {
					TransactionFlow.getServiceOptions().getPaymentDetails().setPromotionCode(reply.getPayment_details().getPromotion().getCode());
					// The reply's promotion replaces TransactionFlow.promoCode only when it is not
					// pending. Otherwise the empty PromoCode created above stays.
					if(!ApplicationConstants.PENDING_PROMO_FLAG) {
						TransactionFlow.promoCode = reply.getPayment_details().getPromotion();
					}

				}else {
					// With no code in the reply, the discount comes from total_discount when that
					// is non-empty, and from the promotion's own discount otherwise.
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

			// Each branch calls onSendMoneyVerification with the same tax and fee strings. Only a
			// card transaction whose reply has pinpad params also passes the pin-debit
			// availability and key data; every other case passes nulls there.
			if (TransactionFlow.transactionType().equalsIgnoreCase("CASH")) {
				onSendMoneyVerification(reply.getTemp_transaction_id(), reply.getTransaction_digest(), ""
						+ reply.getPayment_details().getTaxes().getMunicipal_tax(), "" + reply.getPayment_details().getTaxes().getState_tax(), ""
								+ reply.getPayment_details().getTaxes().getCounty_tax(),"" + reply.getPayment_details().getFees().getDelivery_charges(), "" + reply.getPayment_details().getFees().getOther_charges(), null,
								null,null,null,null);
			} else {
				if (TransactionFlow.transactionType() != null && TransactionFlow.transactionType().equalsIgnoreCase("ACH")) {

					if(reply.getSender() != null && reply.getSender().getWallet() != null) {
						if(reply.getSender().getWallet().bank_accounts != null && reply.getSender().getWallet().bank_accounts.bank_account != null){
							// Only the first sender bank account in the reply is used.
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

			if (reply.getAlternate_payment_types() != null) {
				// Alternate payment types are recorded only when the reply lists some. Otherwise
				// the previous value stays.
				TransactionFlow.setAlternatePaymentTypes(reply.getAlternate_payment_types());
			}
		}

		return true;
	}
}
