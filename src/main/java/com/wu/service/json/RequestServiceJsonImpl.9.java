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
import com.wu.service.accountoverview.IdentificationQuestionJson;
import com.wu.service.accountoverview.OriginationJson;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.accountoverview.PromoCode;
import com.wu.service.accountoverview.TaxesJson;
import com.wu.service.model.CustomerName;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.creditdebitcard.CreditDebitCardJson;
import com.wu.service.model.kyc.KYCDetails;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.phone.PhoneNumberJson;
import com.wu.service.sendmoney.SendMoneyValidateRequest;
import com.wu.service.sendmoney.SenderJson;
import com.wu.util.Utils;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills a send-money validate request from the signed-in user, the current transaction flow and
 * the chosen payment method; the KYC details passed in are attached to the sender unchanged.
 */
public class RequestServiceJsonImpl extends RequestServiceImpl {
    // Pre-fill Sender info
    private void prepareInitiateCustomerVerificationRequest(SendMoneyValidateRequest request, KYCDetails kyc){
        //getting AddressCountryISO code
        String senderCountryISO = WUDatabaseResolver.getInstance(context).getCountryISO(UserInfo.getInstance().getAddress().getCountry());
        // Payment details are read once here; the amounts, currencies and promotion below all come
        // from this object.
        PaymentDetails pd = TransactionFlow.getServiceOptions().getPaymentDetails();

        //sets the sender name
        request.setSender(new SenderJson());
        request.getSender().setName(new NameJson());
        request.getSender().getName().first_name = UserInfo.getInstance().getFirstName();
        request.getSender().getName().last_name = UserInfo.getInstance().getLastName();

        request.setPayment_details(new PaymentDetailsJson());
        request.getPayment_details().origination = new OriginationJson();

// sets the sender KYC
        request.getSender().setKyc_details(kyc);

        // With no address on file the sender country lookup result is not used and origination
        // falls back to US defaults.
        if (UserInfo.getInstance().getAddress()!=null) {
            request.getSender().setAddress(new AddressJson());
            request.getSender().getAddress().addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
            request.getSender().getAddress().setAddr_line2(UserInfo.getInstance().getAddress().getAddrLine2());
            request.getSender().getAddress().city = UserInfo.getInstance().getAddress().getCity();
            request.getSender().getAddress().state = UserInfo.getInstance().getAddress().getState();
            request.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
            request.getSender().getAddress().country_iso_code = senderCountryISO;

            // Any sender country other than "CA", including a null lookup result, gives "USD", so
            // only Canadian senders originate in "CAD".
            final String currencyIsoCode = (!"CA".equals(senderCountryISO))?"USD":"CAD";
            request.getPayment_details().origination.setCurrency_iso_code(currencyIsoCode);
        }else{
            request.getSender().getAddress().addr_line1 = "";
            request.getSender().getAddress().setAddr_line2("");
            request.getSender().getAddress().city = "";
            request.getSender().getAddress().state = "";
            request.getSender().getAddress().postal_code = "";
            request.getSender().getAddress().country_iso_code = "";
            request.getPayment_details().origination.setCurrency_iso_code("USD");
        }
        // The primary preferred customer carries the user's account number and, further down, the
        // PCP number.
        request.getSender().setPreferred_customer(new PreferredCustomer());
        request.getSender().getPreferred_customer().account_nbr = UserInfo.getInstance().getAccountNumber();

        /**
         * Gold card supported here
         */
        if(TransactionFlow.goldCard != null){
            PreferredCustomer prefCust = new PreferredCustomer();
            prefCust.account_nbr = TransactionFlow.goldCard.getNumber();
            ArrayList<PreferredCustomer> customers = new ArrayList<PreferredCustomer>();
            customers.add(prefCust);
            AdditionalPreferredCustomersJson adtnPrefCust = new AdditionalPreferredCustomersJson();
            adtnPrefCust.setPreferred_customer(customers);
            request.getSender().setAdditional_preferred_customers(adtnPrefCust);
        }
        /**
         * End of Gold card
         */

        request.getSender().getPreferred_customer().pcp_nbr = UserInfo.getInstance().getPcpNumber();
        request.getSender().setEmail(UserInfo.getInstance().getEmail());

        // The contact phone prefix is only set when a first phone exists; without one the number
        // is sent as an empty string.
        if (UserInfo.getInstance().getPhoneOne() != null){
            request.getSender().setContact_phone_country_prefix(UserInfo.getInstance().getContact_phone_country_prefix());
            request.getSender().setContact_phone(UserInfo.getInstance().getPhoneOne().getNumberPhone());
        }else{
            request.getSender().setContact_phone("");
        }

        request.getSender().setMobile_phone(new PhoneJson());
        request.getSender().getMobile_phone().phone_number = new PhoneNumberJson();

        // The mobile phone comes from the second phone; without it both parts are empty strings,
        // not null.
        if(UserInfo.getInstance().getPhoneTwo() != null) {
            request.getSender().getMobile_phone().phone_number.country_code = UserInfo.getInstance().getPhoneTwo().getCountryCode();
            request.getSender().getMobile_phone().phone_number.national_number = UserInfo.getInstance().getPhoneTwo().getNumberPhone();
        }else{
            request.getSender().getMobile_phone().phone_number.country_code = "";
            request.getSender().getMobile_phone().phone_number.national_number = "";
        }

        String countryIsoDestination = TransactionFlow.countryDestinationIso;

        //sets the receiver/Biller info
        if(TransactionFlow.receiver != null){
            request.setReceiver(TransactionFlow.receiver.toReceiverRequestJson());
            if(TransactionFlow.receiver.getBankDetailsInfoForJSONRequest()!= null){
                HashMap bank_accountsMap = new HashMap(TransactionFlow.receiver.getBankDetailsInfoForJSONRequest());
                if (bank_accountsMap.get("bank_accounts") != null) {
                    bank_accountsMap = (HashMap) bank_accountsMap.get("bank_accounts");
                }
            }
        } else if (TransactionFlow.biller != null){
            request.setBiller(TransactionFlow.biller.toBillerJsonReceiver());
        }

        request.setWu_product(new Name());
        request.getWu_product().name = TransactionFlow.getServiceOptions().getWuName();
        request.getWu_product().setCode(TransactionFlow.getServiceOptions().getWuCode());
        request.getWu_product().setType(TransactionFlow.getServiceOptions().getWuType());
        // Delivery delay and speed indicator are only sent when non-empty, routing code only when
        // non-null, so absent values stay unset.
        if(!Utils.isEmpty(TransactionFlow.getServiceOptions().getWudelivery_delay()))
            request.getWu_product().setDelivery_delay(TransactionFlow.getServiceOptions().getWudelivery_delay());
        if(!Utils.isEmpty(TransactionFlow.getServiceOptions().getWuspeed_indicator()))
            request.getWu_product().setSpeed_indicator(TransactionFlow.getServiceOptions().getWuspeed_indicator());
        if(TransactionFlow.getServiceOptions().getWuRoutingCode() != null)
            request.getWu_product().setRouting_code(TransactionFlow.getServiceOptions().getWuRoutingCode());

        //request payment details
        request.setPayment_details(new PaymentDetailsJson());
        // Origination is rebuilt here from the payment details, so its currency comes from those
        // details rather than from the sender country chosen above.
        request.getPayment_details().origination = new OriginationJson();
        request.getPayment_details().origination.setCurrency_iso_code(pd.getCurrencyIsoCodeOr());
        request.getPayment_details().origination.setPrincipal_amount(pd.getPrincipalAmountLong());

        if (Utils.isBillPay()) {
            request.getPayment_details().origination.setGross_amount(pd.getPrincipalAmountLong() + pd.getChargesLong());
        }
        request.getPayment_details().origination.setGross_amount(pd.getGrossAmountLong());

        // Origination country follows the same rule as the sender address: the looked-up ISO code
        // with an address, "US" without.
        if (UserInfo.getInstance().getAddress()!=null) {
            request.getPayment_details().origination.setCountry_iso_code(senderCountryISO);
        }else{
            request.getPayment_details().origination.setCountry_iso_code("US");
        }
        request.getPayment_details().destination = new DestinationJson();
        // The expected payout is turned into an int through a Double, so any part beyond the int
        // range or fraction is not kept.
        request.getPayment_details().destination.setExpected_payout_amount(new Double(pd.getExpectedAmountLong()).intValue());
        request.getPayment_details().destination.setCurrency_iso_code(pd.getCurrencyIsoCodeDes());
        request.getPayment_details().destination.setCountry_iso_code(countryIsoDestination);
        request.getPayment_details().destination.setActual_payout_amount(pd.getActual_payout_amount());
        request.getPayment_details().setTotal_discount(pd.getTotal_discount());
        request.getPayment_details().setTotal_discounted_charges(pd.getTotal_discounted_charges());
        request.getPayment_details().setTotal_undiscounted_charges(pd.getTotal_undiscounted_charges());

        // A biller takes its destination country from the payment details; otherwise the flow's
        // destination country is used.
        if(TransactionFlow.biller != null) {
            request.getPayment_details().destination.setCountry_iso_code(pd.getCountryIsoCodeDes());
        }else{
            request.getPayment_details().destination.setCountry_iso_code(countryIsoDestination);
        }
        if(TransactionFlow.receiver!= null){
            // Assumes a receiver always has an address; a null address here throws.
            request.getPayment_details().destination.setState_code(TransactionFlow.receiver.getAddress().getState());
        }

        // set City to blank field
        request.getPayment_details().destination.setCity("");

        request.getPayment_details().setPromotion(new PromoCode());
        request.getPayment_details().getPromotion().setCode(pd.getPromotionCode());
        // The promotion discount goes out as the decimal string of the long value, for example 250
        // becomes "250".
        request.getPayment_details().getPromotion().setDiscount(new StringBuilder(String.valueOf(pd.getPromotionDiscountLong())).toString());
        request.getPayment_details().setTaxes(new TaxesJson());
        // A null or empty tax amount is sent as "0" so the field is never blank.
        if(TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount() == null || TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount().length()==0){
            request.getPayment_details().getTaxes().setTax_amount("0");
        }else{
            request.getPayment_details().getTaxes().setTax_amount(TransactionFlow.getServiceOptions().getPaymentDetails().getTaxAmoount());
        }
        request.getPayment_details().setFees(new FeesJson());
        // Charges are sent as the decimal string of the long value.
        request.getPayment_details().getFees().setCharges(String.valueOf(pd.getChargesLong()));
        // The exchange rate is sent as the string form of its value.
        request.getPayment_details().setExchange_rate(new StringBuilder(String.valueOf(pd.getExchangeRate())).toString());

        // The security question and answer are only sent when the service option marks them
        // "REQUIRED".
        if("REQUIRED".equals(TransactionFlow.getServiceOptions().getIdentQuestionIndicator())){
            request.getPayment_details().setIdentification_question(new IdentificationQuestionJson());
            request.getPayment_details().getIdentification_question().setQuestion(TransactionFlow.securityQuestion);
            request.getPayment_details().getIdentification_question().setAnswer(TransactionFlow.securityAnswer);
        }
        request.getPayment_details().setPayment_digest(TransactionFlow.getServiceOptions().getPaymentDetails().getDigest());

        //sets the payment options --Cash, CC ..
        if (TransactionFlow.transactionType().equalsIgnoreCase("CASH")){
            request.getPayment_details().setPayment_type("Cash");
        }else if(TransactionFlow.transactionType().equalsIgnoreCase("ACH")){
            request.getPayment_details().setPayment_type("ACH");
            request.getSender().setWallet(new WalletJson());
            // The ACH wallet holds exactly one account, the one currently selected, carrying the
            // sender's name as set at the start.
            BankAccountJson bankAccJson = BankAccountJson.getBankAccountJSON(BankAccount.selectedBankAccount);
            bankAccJson.getCustomer_name().setFirst_name(request.getSender().getName().first_name);
            bankAccJson.getCustomer_name().setLast_name(request.getSender().getName().last_name);
            WalletJson wallet = new WalletJson();
            BankAccountsJson bankAcc = new BankAccountsJson();
            bankAcc.bank_account.add(bankAccJson);
            wallet.bank_accounts = bankAcc;
            request.getSender().setWallet(wallet);
        }else if (TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD") || TransactionFlow.transactionType().equalsIgnoreCase("DEBITCARD") ){
            if(TransactionFlow.transactionType().equalsIgnoreCase("CREDITCARD")){
                request.getPayment_details().setPayment_type("CreditCard");
            }else{
                request.getPayment_details().setPayment_type("DebitCard");
            }
            request.getPayment_details().setCredit_debit_card(new CreditDebitCardJson());
            // TransactionFlow.card must be set for card payments, or these calls throw.
            request.getPayment_details().getCredit_debit_card().setCard_number(TransactionFlow.card.getCardNumber());
            request.getPayment_details().getCredit_debit_card().setCvvii_code(TransactionFlow.cvvii);
            request.getPayment_details().getCredit_debit_card().setExpiration_date(TransactionFlow.card.getExpirationDate());
            request.getPayment_details().getCredit_debit_card().setCard_type(TransactionFlow.card.getCardType());
            request.getPayment_details().getCredit_debit_card().setCard_digest(TransactionFlow.card.getCardDigest());
            request.getPayment_details().getCredit_debit_card().setPaymentInstrumentId(TransactionFlow.card.getpaymentInstrumentId());
            request.getPayment_details().getCredit_debit_card().setCard_id(TransactionFlow.card.getId());

            //Send address card details instead of sender address
            request.getPayment_details().getCredit_debit_card().setAddress(TransactionFlow.card.getAddress());

            CustomerName custName = new CustomerName();
            custName.setFirst_name(TransactionFlow.card.getFirstName());
            custName.setLast_name(TransactionFlow.card.getLastName());
            request.getPayment_details().getCredit_debit_card().setName(custName);

            // Cards not taken from the profile get a fresh name object, but with the same first
            // and last name as above.
            if (!TransactionFlow.card.isCardFromProfile()) {
                request.getPayment_details().getCredit_debit_card().setName(new CustomerName());
                request.getPayment_details().getCredit_debit_card().getName().setFirst_name(TransactionFlow.card.getFirstName());
                request.getPayment_details().getCredit_debit_card().getName().setLast_name(TransactionFlow.card.getLastName());
            }
        }
    }
}
