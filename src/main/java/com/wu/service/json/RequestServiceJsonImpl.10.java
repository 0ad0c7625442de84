package com.wu.service.json;

import com.google.gson.Gson;
import com.wu.config.ApplicationConfiguration;
import com.wu.constants.ApplicationConstants;
import com.wu.model.TransactionFlow;
import com.wu.service.RequestServiceImpl;
import com.wu.service.model.kyc.InitiateCustomerVerificationRequest;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.reciever.ui.Receiver;
import com.wu.service.response.Captcha;
import com.wu.service.sendmoney.PinDebitJson;
import com.wu.service.sendmoney.PinPadParamsJson;
import com.wu.service.sendmoney.SendMoneyStoreHandler;
import com.wu.service.sendmoney.SendMoneyStoreReply;
import com.wu.util.Log;
import com.wu.util.Utils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class RequestServiceJsonImpl extends RequestServiceImpl {

    private Gson gson;

    @Override
    public void validateCustomerVerification(KYCDetails kyc)
            throws Exception {
        InitiateCustomerVerificationRequest request = new InitiateCustomerVerificationRequest();
        prepareValidateCustomerVerificationRequest(request, kyc);
        // The captcha is sent only when an answer has been stored for this transaction.
        if (TransactionFlow.transactionCaptchaAnswer != null) {
            request.security.captcha = new Captcha();
            request.security.captcha.answer = TransactionFlow.transactionCaptchaAnswer;
        }
        request.setTemp_transaction_id(TransactionFlow.tempTransactionId);
        request.setTransaction_digest(TransactionFlow.transactionDigest);
        // The pin debit block is built only when the feature is enabled and the flow marks it as
        // not available; all pinpad values come from TransactionFlow.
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

        // Adds the compliance flag to payment details only when the switch is on.
        if (ApplicationConstants.isDoddFrankEnabled) {
            request.getPayment_details().setCompliance_regulations(ApplicationConstants.DoddFrankFlag);
        }

        String requestJson = gson.toJson(request);
        String response = performRequest(requestJson, "GwpValidateCustomerVerification");

        SendMoneyStoreReply reply = parceResponce(response, SendMoneyStoreReply.class);

        Receiver receiver = new Receiver();
        if (reply.getReceiver() != null) {
            receiver.fromReceiverJson(reply.getReceiver());
            // The response is parsed a second time as a plain map because the bank account list is
            // read as raw nested maps and lists, not through the typed reply.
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
                            // Keyed only by the receiver uid, so when several bank accounts are
                            // listed each put replaces the last and only the final account's
                            // details survive.
                            recieversBankInformation.put(uid, bankDetailsDOM);
                        }
                    }

                    if (recieversBankInformation.size() > 0)
                        bankinformation = new HashMap<String, String>(
                                recieversBankInformation);
                    if (bankinformation != null) {
                        // Details are attached only when the uid in the raw response matches the
                        // uid that fromReceiverJson set on the receiver; otherwise the receiver
                        // keeps no bank details.
                        bankDetailsDOM = bankinformation.get(receiver
                                .getUid());
                        if (bankDetailsDOM != null) {
                            receiver.setBankDetailsDOM(bankDetailsDOM);
                        }
                    }
                }
                // Only replaced when the response carries a receiver object, so a reply without
                // one leaves any earlier TransactionFlow.receiver in place.
                TransactionFlow.receiver = receiver;
            }
        }

        String mtcn = (reply.getMoney_transfer_control() != null ? reply.getMoney_transfer_control().getMtcn() : null);
        // The account number is read only when a money transfer control block exists, so WUPay
        // gets null here whenever that block is absent.
        String accountNumber = (reply.getMoney_transfer_control() != null ? reply.getWUPayAccount() : null);

        if (reply.getMoney_transfer_control() != null) {
            TransactionFlow.setMtcn(reply.getMoney_transfer_control());

        }

        // WUPay transfers report the account number in place of the MTCN
        mtcn = (TransactionFlow.getServiceOptions().getPaymentDetails().getPaymentType().equalsIgnoreCase("WUPay")) ? accountNumber : mtcn;

        // Null when the reply has no authorization status, otherwise the code turned into text.
        String authStatusCode = reply.getAuthorization_status() != null ? "" + reply.getAuthorization_status().getCode() : null;
        String earnedPoints = "";
        if (reply.getPayment_details() != null && reply.getPayment_details().getDestination() != null) {
            TransactionFlow.getServiceOptions().getPaymentDetails().setActual_payout_amount(reply.getPayment_details().getDestination().getActual_payout_amount());
        }
        // With no sender in the reply the points stay an empty string rather than "0".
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
        // A null or unparseable date makes parse throw; the value then stays as received, which is
        // an empty string when payment details or destination are missing.
        try {
            expectedPayoutDate = SendMoneyStoreHandler.tgtDateFormatter.format(SendMoneyStoreHandler.srcDateFormatter.parse(expectedPayoutDate));
        } catch (Exception e) {
            // keep the date as received when it cannot be reformatted
        }
        // Only a value Utils.getDouble can turn into a number replaces the stored exchange rate,
        // so an unusable rate keeps the previous one.
        if (reply.getPayment_details() != null && Utils.getDouble(reply.getPayment_details().getExchange_rate()) != null) {
            TransactionFlow.getCurrency().setExchangeRate(Utils.getDouble(reply.getPayment_details().getExchange_rate()));
        }
        if (reply.getPayment_details() != null) {
            if (reply.getPayment_details().getFees() != null) {
                // Total undiscounted charges take precedence; the fee block's charges are used
                // only when that total is empty.
                if (!Utils.isEmpty(reply.getPayment_details().getTotal_undiscounted_charges()))
                    TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getTotal_undiscounted_charges());
                else
                    TransactionFlow.getServiceOptions().getPaymentDetails().setCharges(reply.getPayment_details().getFees().getCharges());

                TransactionFlow.getServiceOptions().getPaymentDetails().setFeesAccuracy(reply.getPayment_details().getFees().getAccuracy());
                // Assumes origination is present whenever fees are; a reply with fees but no
                // origination throws here.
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
                // Overwrites the actual payout amount set earlier from the same destination, this
                // time as text built by concatenation.
                TransactionFlow.getServiceOptions().getPaymentDetails().setActual_payout_amount(reply.getPayment_details().destination.getActual_payout_amount() + "");

            }
        }
        // Alternate payment types are taken only after a risk or EDI decline, so other replies
        // leave the stored list unchanged.
        if (TransactionFlow.isRskDeclineKey() || TransactionFlow.isEdiDeclineKey()) {
            if (reply.getAlternate_payment_types() != null) {
                TransactionFlow.setAlternatePaymentTypes(reply.getAlternate_payment_types());
            }
        }

        if (reply.getConsumer_bureaus() != null) {
            TransactionFlow.consumer_bureau = reply.getConsumer_bureaus();
        }
        // Assigned without null checks, so a reply lacking these fields clears the stored dates
        // and times.
        TransactionFlow.transfer_date = reply.getFiling_date();
        TransactionFlow.transfer_time = reply.getFiling_time();
        TransactionFlow.available_date = reply.getDestination_available_date();

        if (reply.getPayment_details() != null) {
            if (reply.getPayment_details().getDestination_fees() != null)
                TransactionFlow.getServiceOptions().getPaymentDetails().setDestination_fees(reply.getPayment_details().getDestination_fees().getCharges());
        }

        // Receives the account number as mtcn for WUPay payments, and null when the reply had no
        // transfer control block.
        onSendMoneyStore(mtcn, authStatusCode, reply.getStaged_pin(), earnedPoints, paymentType, expectedPayoutDate);
    }

}
