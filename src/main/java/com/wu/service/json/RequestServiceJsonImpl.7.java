package com.wu.service.json;

import com.google.gson.Gson;
import com.wu.analytics.ApplicationStateStore;
import com.wu.config.ApplicationConfiguration;
import com.wu.model.TransactionFlow;
import com.wu.model.holder.CreditDebitList;
import com.wu.service.RequestServiceImpl;
import com.wu.service.account.WalletJson;
import com.wu.service.model.ComplianceDetails;
import com.wu.service.payment.GetCreditCardsRequest;
import com.wu.service.payment.GetPaymentInstrumentReply;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.response.Captcha;
import com.wu.service.sendmoney.PinDebitJson;
import com.wu.service.sendmoney.PinPadParamsJson;
import com.wu.service.sendmoney.SendMoneyStoreHandler;
import com.wu.service.sendmoney.SendMoneyStoreReply;
import com.wu.service.sendmoney.SendMoneyStoreRequest;
import com.wu.util.KYCUtils;
import com.wu.util.Log;
import com.wu.util.Utils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stored send-money validation data back as a store request and copies the reply's
 * results into the static TransactionFlow state before handing them to onSendMoneyStore.
 */
public class RequestServiceJsonImpl extends RequestServiceImpl {
    private Gson gson;

    @Override
    public void sendMoneyStore(String notificationPhone) throws Exception {

        SendMoneyStoreRequest request = new SendMoneyStoreRequest();

        JSONObject sendMoneyValidationResponse = new JSONObject(
                TransactionFlow.send_money_validation_response);

        // The stored validation response is reused as the request body, so its error and Status
        // fields are cleared first; putting null with org.json removes the key.
        sendMoneyValidationResponse.put("error", null);

        sendMoneyValidationResponse.put("Status", null);

        HashMap<String, Object> analytics = ApplicationStateStore.getInstance().analyticsJSON();
        // The analytics "state" map is wrapped into a fresh JSONObject so the request carries only
        // the state portion under "analytics".
        JSONObject jsonInnerAnalytics = new JSONObject((HashMap<String, Object>)analytics.get("state"));
        HashMap<String, Object> analyticsMap = new HashMap<String, Object>();
        analyticsMap.put("state", jsonInnerAnalytics);
        JSONObject jsonAnalytics = new JSONObject(analyticsMap);
        sendMoneyValidationResponse.put("analytics", jsonAnalytics);

        // A captcha answer from the earlier step is copied into the security block; without one
        // the security block is still sent, just without a captcha.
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
        // A missing sender.compliance_details makes getJSONObject throw, so the exception is
        // swallowed and null marks the absent object.
        try{
            objectInQuestion = sendMoneyValidationResponse.getJSONObject("sender")
                    .getJSONObject("compliance_details");
        } catch (JSONException e){}

        // Either way the request always goes out with third_party_indicator set to false. When the
        // object is missing a new one is built with the string "false"; when it is present the
        // boolean false is written.
        if(objectInQuestion == null) {
            ComplianceDetails comp = new ComplianceDetails();
            comp.setThird_party_indicator("false");

            String compJson = gson.toJson(comp);

            JSONObject newSec = new JSONObject(compJson);

            // This still throws if the response has no "sender" object at all; only
            // compliance_details is treated as optional.
            sendMoneyValidationResponse.getJSONObject("sender")
                    .put("compliance_details",newSec);
        } else {
            sendMoneyValidationResponse.getJSONObject("sender")
                    .getJSONObject("compliance_details").put("third_party_indicator",false);
        }



        //for credit card or debit card transactions add the cvvii_code element

        if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") ||
                TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD")) {
            // Both card types need payment_details.credit_debit_card to exist, otherwise
            // getJSONObject throws and the request is never sent.
            sendMoneyValidationResponse.getJSONObject("payment_details")
                    .getJSONObject("credit_debit_card").put("cvvii_code",
                    TransactionFlow.cvvii);
        }

        // The pin_debit block is sent only when Dalnorex is enabled and the card was reported as
        // not available for it, matched by the exact string "false".
        if(ApplicationConfiguration.isDalnorexEnabled(context)&&("false".equals(TransactionFlow.accuAvaliable))) { //if card is not accuAvaliable


            PinDebitJson pindebit = new PinDebitJson();
            pindebit.available="false";
            pindebit.setPinpad_params(new PinPadParamsJson());

            pindebit.getPinpad_params().setTrans_id(TransactionFlow.accuTransactionId);

            pindebit.getPinpad_params().setGuid(  TransactionFlow.accuGuid);


            pindebit.getPinpad_params().setModulus( TransactionFlow.accuModulus);

            pindebit.getPinpad_params().setExponent(TransactionFlow.accuExponent);

            // The entry result is sent as a string, so -1 becomes "-1".
            pindebit.getPinpad_params().setEntry_result( ""+TransactionFlow.accuResult) ;

            String pin_debitJson = gson.toJson(pindebit);
            JSONObject newPinDebitJson = new JSONObject(pin_debitJson);

            sendMoneyValidationResponse.getJSONObject("payment_details").getJSONObject("credit_debit_card").put("pin_debit",newPinDebitJson);

            // Entry result -1 also switches the stored transaction type to DEBITCARD, so the later
            // WUPAY and card checks see the new type.
            if( TransactionFlow.accuResult==-1) {   //entry result -1: send as a plain debit card
                sendMoneyValidationResponse.getJSONObject("payment_details").put("payment_type","DebitCard");

                TransactionFlow.setTransactionType("DEBITCARD");
            }

        }

        // Everything above has to be written into the JSON before this call, since toString()
        // captures the payload at this point.
        String response = this.performRequest(sendMoneyValidationResponse.toString(), "GwpSendMoneyStore");
        SendMoneyStoreReply reply = this.parceResponce(response, SendMoneyStoreReply.class);

        String MTCN1 = null;
        if (reply.getMoney_transfer_control() != null) {

            MTCN1 = reply.getMoney_transfer_control().getMtcn();
        }
        String WUPayAcc_number = null;

        // The WU Pay account is read only when money_transfer_control is present. It is blanked
        // further down unless the transaction type is WUPAY.
        if (reply.getMoney_transfer_control() != null) {
            WUPayAcc_number = reply.getWUPayAccount();
        }

        // Receiver and bank details are rebuilt only for non-bill-pay flows.
        if (!Utils.isBillPay()) {
            Receiver recFromReceSendRep = new Receiver();
            if (reply.getReceiver() != null) {

                recFromReceSendRep.fromReceiverJson(reply.getReceiver());
                //Obtain the bank information from the JSON String

                ObjectMapper objectMapper = new ObjectMapper();
                // The raw response is parsed again as a generic map because the bank_account
                // entries are read from the untyped structure rather than from the typed reply.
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
                                // Every bank account is keyed by the same receiver uid, so when
                                // there are several accounts only the last one is kept.
                                recieversBankInformation.put(uid, bank_Details);
                            }
                        }
                        if (recieversBankInformation.size() > 0) {
                            bankinformation = new HashMap<String, String>(recieversBankInformation);
                        }
                        // Set the bank information for a receiver.
                        if (bankinformation != null) {
                            // The bank DOM is attached only when the uid read from the raw JSON
                            // matches the uid of the receiver built from the typed reply.
                            String recieversBankDetailsDom = bankinformation.get(recFromReceSendRep.getUid());
                            if (recieversBankDetailsDom != null) {
                                recFromReceSendRep.setBankDetailsDOM(recieversBankDetailsDom);
                            }
                        }
                    }
                    // TransactionFlow.receiver is replaced whenever a receiver object exists, even
                    // if no bank details were found.
                    TransactionFlow.receiver = recFromReceSendRep;
                }
            }
        }


        if (reply.getMoney_transfer_control() != null) {
            TransactionFlow.setMtcn(reply.getMoney_transfer_control());
        }

        if (!TransactionFlow.transactionType()
                .equalsIgnoreCase("WUPAY")) {
            WUPayAcc_number = "";
        }

        String code_SendMoneyStore = null;

        if (reply.getAuthorization_status() != null) {
            code_SendMoneyStore = "" + reply.getAuthorization_status().getCode();
        }

        String pointsEarned = "";
        if (reply.getSender() != null) {
            if (reply.getSender().getPreferred_customer() != null) {
                // Points are "0" when the sender has no preferred_customer block and stay empty
                // when the reply has no sender at all.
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
            responseDate = SendMoneyStoreHandler.tgtDateFormatter.format(SendMoneyStoreHandler.srcDateFormatter
                    .parse(responseDate));
        } catch (Exception e) {
        }

        // The reply was already dereferenced above, so these reply != null checks never fail at
        // this point.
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
                    // This assumes that any payment_details carries a destination; a missing
                    // destination throws here. The same value is set again further down.
                    TransactionFlow.getServiceOptions().getPaymentDetails().setActual_payout_amount(reply.getPayment_details().getDestination().getActual_payout_amount());
                }
            }
        }

        if (reply != null) {
            if (reply.getPayment_details() != null) {
                if (reply.getPayment_details().getFees() != null) {
                    // When the total undiscounted charges are present they take the place of the
                    // fee block's charges.
                    if (Utils.isEmpty(reply.getPayment_details().getTotal_undiscounted_charges()) == false) {
                        TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getTotal_undiscounted_charges());
                    } else {
                        TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getFees().getCharges());
                    }

                    TransactionFlow.getServiceOptions().getPaymentDetails()
                            .setFeesAccuracy(reply.getPayment_details().getFees().getAccuracy());

                    // The origination amounts are read only inside the fees check, and they assume
                    // an origination object is present.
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

        // The alternate payment types are always overwritten, even with null; the decline-key
        // branch below sets them again only when they are non-null.
        TransactionFlow.alternatePaymentTypes = reply.getAlternate_payment_types();
        //Get Displayed  Kyc Elements from server.
        if (TransactionFlow.isKycRequired()) {
            // When KYC is required, the reply must include a sender, otherwise this throws.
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
                    // The stored promotion is replaced only when the reply's promotion has a code,
                    // so an existing promo is not cleared by a reply that lacks one.
                    if (reply.getPayment_details().getPromotion().getCode() != null) {//If there is  a valid promo code don't reset it
                        TransactionFlow.promoCode = reply.getPayment_details().getPromotion();

                        // The total discount is preferred over the promotion's own discount when
                        // it is non-empty.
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

        // The WUPAY callback variant also receives the WU Pay account number; all other types use
        // the overload without it.
        if (TransactionFlow.transactionType()
                .equalsIgnoreCase("WUPAY")) {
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


        // Clears the shared card list before the instruments are fetched again, so stale entries
        // are gone even if the request then throws.
        CreditDebitList.getInstance().clear();

        GetCreditCardsRequest request = new GetCreditCardsRequest();



        String requestJson = gson.toJson(request);

        String response = this.performRequest(requestJson,"GwpGetPaymentInstruments");

        GetPaymentInstrumentReply reply = this.parceResponce(response, GetPaymentInstrumentReply.class);
        return  reply.towallet();
    }

}
