/*
 * Turns a fee inquiry reply into ServiceOptions entries and appends one per service option to the
 * shared ServicesOptionsList, without clearing it first. Besides the channel, product and payment
 * fields, it copies the first additional service option, the identification question indicator,
 * cities, taxes and the payment digest. When the gross amount is missing, it derives one from
 * principal and charges. After the payment fields are copied, Utils.isPayAtLocation may replace
 * the payment type with Cash.
 */
package com.wu.service.sendmoney;

import com.wu.model.PaymentDetails;
import com.wu.model.ServiceOptions;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.service.model.base.SecurityJson;
import com.wu.service.response.BaseReply;
import com.wu.util.Utils;

public class FeeInquiryReply extends BaseReply {

    SecurityJson security;
    ServiceOptionsJson service_options;

    /**
     * The promotion code follows the same order as the estimate reply: the reply's non-empty code
     * first, then a non-empty promocode, otherwise none.
     */
    public void toServicesOptionsList(String promocode) {
        if (service_options != null && service_options.service_option != null) {
            for (ServiceOptionJson serviceOpt : service_options.service_option) {
                ServiceOptions options = new ServiceOptions();
                PaymentDetails paymentDetails = new PaymentDetails();
                // A missing channel gives an empty channel type rather than null.
                options.setChannelType(serviceOpt.channel != null ? serviceOpt.channel.type : "");

                if (serviceOpt.wu_product != null) {
                    options.setWuCode(serviceOpt.wu_product.getCode());
                    options.setWuName(serviceOpt.wu_product.getName());
                    options.setWuType(serviceOpt.wu_product.getType());
                    options.setWuRoutingCode(serviceOpt.wu_product.getRouting_code());
                }

                // Only the first additional service option is used. get(0) runs without a size
                // check, and missing taxes give an empty tax amount.
                if (serviceOpt.additional_service_options != null && serviceOpt.additional_service_options.additional_service_option != null) {
                    options.setAddName(serviceOpt.additional_service_options.additional_service_option.get(0).name);
                    options.setAddCode(serviceOpt.additional_service_options.additional_service_option.get(0).code);
                    options.setAddDiscountedSurch(serviceOpt.additional_service_options.additional_service_option.get(0).discounted_surcharge);
                    options.setAddDiscount(serviceOpt.additional_service_options.additional_service_option.get(0).discount);
                    options.setAddTaxAmount(serviceOpt.additional_service_options.additional_service_option.get(0).taxes != null ? serviceOpt.additional_service_options.additional_service_option.get(0).taxes.getTax_amount() + "" : "");
                }

                // The indicator is set only when present, so otherwise ServiceOptions keeps its
                // own default.
                if (serviceOpt.identification_question_indicator != null) {
                    options.setIdentQuestionIndicator(serviceOpt.identification_question_indicator);
                }

                if (serviceOpt.payment_details != null) {
                    if (serviceOpt.payment_details.origination != null) {
                        paymentDetails.setPrincipalAmount("" + serviceOpt.payment_details.origination.getPrincipal_amount());

                        // Without a gross amount, use principal plus charges
                        if (serviceOpt.payment_details.origination.getGross_amount() == null || serviceOpt.payment_details.origination.getGross_amount().intValue() == 0) {
                            // Example: principal 250, gross null or 0, and charges that convert to
                            // 12 give a gross of "262". Only the integer values of the principal
                            // and charges are added.
                            paymentDetails.setGrossAmount((serviceOpt.payment_details.origination.getPrincipal_amount().intValue() + Utils.convertStringToInt(serviceOpt.payment_details.getFees().getCharges())) + "");
                        } else {
                            paymentDetails.setGrossAmount("" + serviceOpt.payment_details.origination.getGross_amount());
                        }

                        paymentDetails.setCurrencyIsoCodeOr(serviceOpt.payment_details.origination.getCurrency_iso_code());
                        paymentDetails.setCountryIsoCodeOr(serviceOpt.payment_details.origination.getCountry_iso_code());
                        paymentDetails.setCityOr(serviceOpt.payment_details.origination.getCity());
                    }

                    if (serviceOpt.payment_details.destination != null) {
                        paymentDetails.setCurrencyIsoCodeDes(serviceOpt.payment_details.destination.getCurrency_iso_code());
                        paymentDetails.setCountryIsoCodeDes(serviceOpt.payment_details.destination.getCountry_iso_code());
                        paymentDetails.setExpectedPayoutAmount("" + serviceOpt.payment_details.destination.getExpected_payout_amount());
                        paymentDetails.setCityDes(serviceOpt.payment_details.destination.getCity());
                    }

                    // A promotion block sets the discount even when its code is empty; the code
                    // then falls back to promocode.
                    if (serviceOpt.payment_details.getPromotion() != null) {
                        paymentDetails.setPromotionDiscount(serviceOpt.payment_details.getPromotion().getDiscount());
                        if (serviceOpt.payment_details.getPromotion().getCode() != null && !serviceOpt.payment_details.getPromotion().getCode().equals(""))
                            paymentDetails.setPromotionCode(serviceOpt.payment_details.getPromotion().getCode());
                        else if (promocode != null && !promocode.equals(""))
                            paymentDetails.setPromotionCode(promocode);
                    } else if (promocode != null && !promocode.equals(""))
                        paymentDetails.setPromotionCode(promocode);

                    // Missing taxes give an empty tax amount instead of null.
                    paymentDetails.setTaxAmoount(serviceOpt.payment_details.getTaxes() != null ? serviceOpt.payment_details.getTaxes().getTax_amount() + "" : "");
                    paymentDetails.setPaymentType(serviceOpt.payment_details.getPayment_type());
                    // Sets the payout amount again when destination is present.
                    if (serviceOpt.payment_details.destination != null)
                        paymentDetails.setExpectedPayoutAmount("" + serviceOpt.payment_details.destination.getExpected_payout_amount());
                    paymentDetails.setExchangeRate(serviceOpt.payment_details.getExchange_rate());
                    paymentDetails.setCharges("" + serviceOpt.payment_details.getFees().getCharges());
                    // The payment digest is copied as given into PaymentDetails.
                    paymentDetails.setDigest(serviceOpt.payment_details.getPayment_digest());

                    // This check must stay after setPaymentType above, because when
                    // pay-at-location applies it overrides the reply's payment type with "Cash".
                    if (Utils.isPayAtLocation()) {
                        paymentDetails.setPaymentType("Cash");
                    }
                }
                // PaymentDetails is attached even when payment_details is absent, so an entry may
                // carry empty details.
                options.setPaymentDetails(paymentDetails);
                ServicesOptionsList.getInstance().add(options);
            }
        }
    }
}
