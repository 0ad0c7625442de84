/*
 * Turns a fee estimate reply into ServiceOptions entries and appends one per service option to the
 * shared ServicesOptionsList. It also copies any biller routing parameters into the
 * RoutingParameter singleton. Each entry gets a channel type and product codes. Its PaymentDetails
 * gets the origination and destination amounts and codes, the promotion, payment type, exchange
 * rate and charges. The list is not cleared here, so each call adds entries after those already
 * present.
 */
package com.wu.service.sendmoney;

import com.wu.model.PaymentDetails;
import com.wu.model.ServiceOptions;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.service.biller.RoutingParameter;
import com.wu.service.biller.ui.Biller;
import com.wu.service.model.base.SecurityJson;
import com.wu.service.response.BaseReply;
import com.wu.util.Log;

public class FeeInquiryEstimateReply extends BaseReply{

	SecurityJson security;
	Biller biller;
	ServiceOptionsJson service_options;


	/**
	 * Promo is the caller's promotion code. It is used only when the reply has no promotion block
	 * or that block's code is null or empty, and it is itself non-empty. Example: reply code "X1"
	 * with Promo "ABC" stores "X1"; reply code "" with Promo "ABC" stores "ABC"; if both are
	 * empty, no code is set.
	 */
	public void toServicesOptionsList(String Promo){
        if(service_options!=null){
            if(service_options.service_option!=null){
                for(ServiceOptionJson serviceOpt : service_options.service_option){
                    ServiceOptions options= new ServiceOptions();
                    PaymentDetails paymentDetails = new PaymentDetails();

                    // A missing channel gives an empty channel type rather than null.
                    options.setChannelType(serviceOpt.channel!=null?serviceOpt.channel.type:"");

                    if(serviceOpt.wu_product!=null){
                        options.setWuCode(serviceOpt.wu_product.getCode());
                        options.setWuName(serviceOpt.wu_product.getName());
                        options.setWuType(serviceOpt.wu_product.getType());
                        options.setWuRoutingCode(serviceOpt.wu_product.getRouting_code());
                    }

                    if(serviceOpt.payment_details!=null){
                        if(serviceOpt.payment_details.origination!=null){
                            // Amounts are stored as text by concatenation, so a getter returning
                            // null would store the text "null".
                            paymentDetails.setPrincipalAmount(""+serviceOpt.payment_details.origination.getPrincipal_amount());
                            paymentDetails.setGrossAmount(""+serviceOpt.payment_details.origination.getGross_amount());
                            paymentDetails.setCurrencyIsoCodeOr(serviceOpt.payment_details.origination.getCurrency_iso_code());
                            paymentDetails.setCountryIsoCodeOr(serviceOpt.payment_details.origination.getCountry_iso_code());
                        }

                        if(serviceOpt.payment_details.destination!=null){
                            paymentDetails.setCurrencyIsoCodeDes(serviceOpt.payment_details.destination.getCurrency_iso_code());
                            paymentDetails.setCountryIsoCodeDes(serviceOpt.payment_details.destination.getCountry_iso_code());
                            paymentDetails.setExpectedPayoutAmount(""+serviceOpt.payment_details.destination.getExpected_payout_amount());
                        }

                        if(serviceOpt.payment_details.getPromotion()!=null){
                        	// The discount is copied whenever a promotion block exists, whether or
                        	// not it has a code.
                        	paymentDetails.setPromotionDiscount (serviceOpt.payment_details.getPromotion().getDiscount());
	                        if(serviceOpt.payment_details.getPromotion().getCode() != null && !serviceOpt.payment_details.getPromotion().getCode().equals(""))
	                        	paymentDetails.setPromotionCode (serviceOpt.payment_details.getPromotion().getCode());
	                        else if(Promo != null && !Promo.equals(""))
                        		paymentDetails.setPromotionCode (Promo);
                        }else if(Promo != null && !Promo.equals(""))
                    		paymentDetails.setPromotionCode (Promo);
                        paymentDetails.setPaymentType(serviceOpt.payment_details.getPayment_type());
                        paymentDetails.setExchangeRate(serviceOpt.payment_details.getExchange_rate());
                        paymentDetails.setCharges(""+serviceOpt.payment_details.getFees().getCharges());
                    }
                    // PaymentDetails is attached even when payment_details is absent, so every
                    // entry has one, which may be empty.
                    options.setPaymentDetails(paymentDetails);
                    ServicesOptionsList.getInstance().add(options);
                }
            }
        }

        // Routing parameters are copied only when both the biller and its routing params are
        // present; otherwise RoutingParameter keeps its earlier values.
        if(biller!=null){
        	Log.sysout("I am here");
        	if(biller.getRouting_params()!=null){
        		RoutingParameter.getInstance().setRoutingType(biller.getRouting_params().getRoutingType());
        		RoutingParameter.getInstance().setRoutingParam(biller.getRouting_params().getRoutingParam());
        		Log.sysout("I am here");

        	}
        }
	}
}
