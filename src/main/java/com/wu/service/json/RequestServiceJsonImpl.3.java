package com.wu.service.json;

import com.google.gson.Gson;
import com.wu.analytics.ApplicationStateStore;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.AdditionalPreferredCustomersJson;
import com.wu.model.BankAccount;
import com.wu.model.Currency;
import com.wu.model.NameJson;
import com.wu.model.PreferredCustomer;
import com.wu.model.TransactionFlow;
import com.wu.model.TransactionLimit;
import com.wu.model.holder.ServicesOptionsList;
import com.wu.model.holder.UserInfo;
import com.wu.service.RequestServiceImpl;
import com.wu.service.accountoverview.DestinationJson;
import com.wu.service.accountoverview.OriginationJson;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.biller.ui.Biller;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.holder.session.Session;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.phone.PhoneNumberJson;
import com.wu.service.payment.AddBankAccountJsonRequest;
import com.wu.service.payment.DeleteBankAccountRequest;
import com.wu.service.payment.GetBankAccountsJsonReply;
import com.wu.service.payment.GetBankAccountsJsonRequest;
import com.wu.service.reciever.ui.BillerReceiver;
import com.wu.service.response.registration.ResponseStatusReply;
import com.wu.service.sendmoney.CurrenciesReply;
import com.wu.service.sendmoney.CurrenciesRequest;
import com.wu.service.sendmoney.CurrencyJson;
import com.wu.service.sendmoney.FeeInquiryEstimateReply;
import com.wu.service.sendmoney.FeeInquiryReply;
import com.wu.service.sendmoney.FeeInquiryRequest;
import com.wu.service.sendmoney.GetLimitsRequest;
import com.wu.service.sendmoney.ReferenceLocationJson;
import com.wu.service.sendmoney.SenderJson;
import com.wu.service.sendmoney.TransactionLimitReply;
import com.wu.util.Log;
import com.wu.util.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RequestService implementation for sending requests in JSON format.
 */
public class RequestServiceJsonImpl extends RequestServiceImpl {

  private Gson gson;

  @Override
  public boolean updateBankAccount(String pcpNumber, String sessionId, BankAccount account) throws Exception {
    AddBankAccountJsonRequest addBankAccountRequest = new AddBankAccountJsonRequest();
    addBankAccountRequest.setAccount(account);
    String request = gson.toJson(addBankAccountRequest);
    String response = performRequest(request, "GwpUpdateBanks");
    GetBankAccountsJsonReply getBankAccountsJsonReply = parceResponce(response, GetBankAccountsJsonReply.class);
    Log.e("respone:", response);
    return getBankAccountsJsonReply.isFlag();
  }

  /**
   * Asks the service to remove the given account and returns the reply's status flag.
   */
  @Override
  public Boolean deleteBankAccount(String pcpNumber, String sessionId, BankAccount bankAccount) throws Exception {
    DeleteBankAccountRequest deleteBankAccountRequest = new DeleteBankAccountRequest(bankAccount);
    String request = gson.toJson(deleteBankAccountRequest);
    String response = performRequest(request, "GwpDeleteBanks");
    ResponseStatusReply reply = parceResponce(response, ResponseStatusReply.class);
    return reply.isFlag();
  }

  /**
   * Fetches the stored bank accounts. The map returned is the one carried in the reply. The
   * session and PCP arguments are not used to build the request.
   */
  @Override
  public HashMap<String, ArrayList<BankAccount>> getBankAccountsList(String sessionId, String pcpNumber) throws Exception {
    GetBankAccountsJsonRequest request = new GetBankAccountsJsonRequest();
    String jsonRequest = gson.toJson(request);
    String response = performRequest(jsonRequest, "GwpGetBanks");
    GetBankAccountsJsonReply getBankAccountsJsonReply = parceResponce(response, GetBankAccountsJsonReply.class);
    Log.e("respone:", response);
    return getBankAccountsJsonReply.getBankAccounts();
  }

  /**
   * Finds the currency code for a country, first from countryAndCurrency and then from a
   * GwpGetCurrencies call. A found code is cached, so each country is asked for at most once while
   * the cache holds it. An empty result is returned but not cached, so the next call for that
   * country asks again.
   */
  private String getCurrencyForCurrenciesRequest(String countryFrom) throws Exception {
    String currencyString = null;
    currencyString = countryAndCurrency.get(countryFrom);
    if (currencyString == null) {
      CurrenciesRequest req = new CurrenciesRequest();
      req.setDestination(new DestinationJson());
      req.setOrigination(new OriginationJson());
      // The country is sent as the destination, and the origination is taken from the
      // ApplicationConstants values current at call time.
      req.getDestination().setCountry_iso_code(countryFrom);
      req.getOrigination().setCountry_iso_code(ApplicationConstants.ORIGINATION_COUNTRY_CODE);
      req.getOrigination().setCurrency_iso_code(ApplicationConstants.ORIGINATION_CURRENCY_CODE);
      String json = gson.toJson(req);
      String response = performRequest(json, "GwpGetCurrencies");
      CurrenciesReply currienciesReply = parceResponce(response, CurrenciesReply.class);
      Currency tmpCurr = new Currency();
      // Only the first currency in the reply is used.
      if (currienciesReply != null && currienciesReply.getCurrencies() != null
          && currienciesReply.getCurrencies().getCurrency().get(0) != null) {
        tmpCurr.setName(currienciesReply.getCurrencies().getCurrency().get(0).getName());
        tmpCurr.setCode(currienciesReply.getCurrencies().getCurrency().get(0).getCurrency_iso_code());
        tmpCurr.setExchangeRate(currienciesReply.getCurrencies().getCurrency().get(0).getExchange_rate());
        countryAndCurrency.put(countryFrom, tmpCurr.getCode());
        currencyString = tmpCurr.getCode();
      } else {
        currencyString = "";
      }
    }
    return currencyString;
  }

  /**
   * Builds a currency list for a corridor. Side effect: the ApplicationConstants origination
   * country and currency are overwritten. Other requests that read them, such as the lookup above,
   * then use these values.
   */
  @Override
  public List<Currency> getCurrencies(String countryFrom, String countryCodeTo, String zip) throws Exception {
    CurrenciesRequest req = new CurrenciesRequest();
    req.setDestination(new DestinationJson());
    req.setOrigination(new OriginationJson());
    req.setReference_location(new ReferenceLocationJson());
    req.getDestination().setCountry_iso_code(countryCodeTo);
    // This must run before the two constants are overwritten, because the lookup reads the
    // previous origination values when it is not served from the cache.
    req.getOrigination().setCurrency_iso_code(getCurrencyForCurrenciesRequest(countryFrom));
    ApplicationConstants.ORIGINATION_COUNTRY_CODE = countryFrom;
    ApplicationConstants.ORIGINATION_CURRENCY_CODE = req.getOrigination().getCurrency_iso_code();
    req.getOrigination().setCountry_iso_code(countryFrom);
    req.getReference_location().setAddress(new AddressJson());
    // A logged-in user is located by the full profile address. Otherwise only the given zip is
    // sent.
    if (Session.getInstance().isLogin()) {
      req.getReference_location().getAddress().addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
      req.getReference_location().getAddress().setAddr_line2(UserInfo.getInstance().getAddress().getAddrLine2());
      req.getReference_location().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
      req.getReference_location().getAddress().city = UserInfo.getInstance().getAddress().getCity();
      req.getReference_location().getAddress().state = UserInfo.getInstance().getAddress().getState();
      req.getReference_location().getAddress().country_iso_code = countryFrom;
    } else {
      req.getReference_location().getAddress().postal_code = zip;
    }
    String json = gson.toJson(req);
    String response = performRequest(json, "GwpGetCurrencies");
    CurrenciesReply currenciesReply = parceResponce(response, CurrenciesReply.class);
    List<Currency> messageList = new ArrayList<Currency>();
    // An empty list, never null, is returned when the reply or its currencies are missing. Each
    // entry keeps name, code and exchange rate.
    if (currenciesReply != null && currenciesReply.getCurrencies() != null
        && currenciesReply.getCurrencies().getCurrency() != null) {
      for (CurrencyJson currencyJson : currenciesReply.getCurrencies().getCurrency()) {
        Currency tmpCurr = new Currency();
        tmpCurr.setName(currencyJson.getName());
        tmpCurr.setCode(currencyJson.getCurrency_iso_code());
        tmpCurr.setExchangeRate(currencyJson.getExchange_rate());
        messageList.add(tmpCurr);
      }
    }
    return messageList;
  }
  
  /**
   * Requests transfer limits keyed as in the reply. The origination country comes from the profile
   * when logged in and is "US" otherwise. The currency is "CAD" only for "CA" and "USD" for every
   * other country.
   */
  @Override
  public Map<String, TransactionLimit> getTransactionLimit(String destinationCurrency, String destinationCountry)
      throws Exception {
    GetLimitsRequest getLimits = new GetLimitsRequest();
    String currentCountry = UserInfo.getInstance().getAddress().getCountry();
    String isoCode = "";
    if (Session.getInstance().isLogin()) {
      isoCode = WUDatabaseResolver.getInstance(context).getCountryISO(currentCountry);
    } else {
      isoCode = "US";
    }
    String originationCurrency = "";
    if (!"CA".equals(isoCode)) {
      originationCurrency = "USD";
    } else {
      originationCurrency = "CAD";
    }
    getLimits.payment_details = new PaymentDetailsJson();
    getLimits.payment_details.origination = new OriginationJson();
    getLimits.payment_details.origination.setCountry_iso_code(isoCode);
    getLimits.payment_details.origination.setCurrency_iso_code(originationCurrency);
    getLimits.payment_details.destination = new DestinationJson();
    getLimits.payment_details.destination.setCountry_iso_code(destinationCountry);
    getLimits.payment_details.destination.setCurrency_iso_code(destinationCurrency);
    getLimits.payment_details.setPayment_type("ALL");

    String json = gson.toJson(getLimits);
    String response = performRequest(json, "GwpGetLimits");
    TransactionLimitReply transactionLimitReply = parceResponce(response, TransactionLimitReply.class);
    return transactionLimitReply.getLimits();
  }

  /**
   * Fee inquiry for the send flow. The result is written into the shared ServicesOptionsList
   * singleton, and that same instance is returned, so callers holding an earlier reference see it
   * replaced.
   */
  @Override
  public ServicesOptionsList feeInqueryTransactionFlowRequest(String countryCodeFrom, String countryCodeTo,
      Currency currency, String amount, String promotion) throws Exception {
    FeeInquiryRequest req = new FeeInquiryRequest(context, countryCodeFrom, countryCodeTo, currency, amount, promotion);
    // Pay at location: cash payment to the destination country with blank state and city. The
    // sender is reduced to the destination country and the profile postal code.
    if (Utils.isPayAtLocation()) {
      req.getOrigination_channels().fillForPayAtAgent();
      req.inquiry_accuracy = "EXACT";
      req.getPayment_details().setPayment_type("Cash");
      req.getPayment_details().destination = new DestinationJson();
      req.getPayment_details().destination.setState_code("");
      req.getPayment_details().destination.setCity("");
      req.getPayment_details().destination.setCountry_iso_code(countryCodeTo);
      req.getPayment_details().destination.setCurrency_iso_code(currency.getCode());

      // The amount is parsed as a double and truncated to whole units, so "12.75" becomes 12. A
      // non-numeric amount throws NumberFormatException.
      if (ApplicationConstants.isReciverExpectedAmount)
        req.getPayment_details().destination.setExpected_payout_amount(new Double(amount).intValue());
      // A biller set on TransactionFlow turns the inquiry into a bill payment. Otherwise it is a
      // money transfer.
      if (TransactionFlow.biller != null) {
        req.inquiry_type = "BILL_PAYMENT_FEE";
      } else {
        req.inquiry_type = "MONEY_TRANSFER_FEE";
      }

      req.setSender(new SenderJson());
      req.getSender().setAddress(new AddressJson());
      req.getSender().getAddress().country_iso_code = countryCodeTo;
      req.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
    } else {
      // A logged-in sender is described in full from UserInfo, so the inquiry is EXACT. The
      // reference location is dropped because the sender address replaces it.
      if (Session.getInstance().isLogin()) {
        req.inquiry_accuracy = "EXACT";
        req.setReference_location(null);
        req.setSender(new SenderJson());
        req.getSender().setName(new NameJson());
        req.getSender().getName().first_name = UserInfo.getInstance().getFirstName();
        req.getSender().getName().last_name = UserInfo.getInstance().getLastName();
        req.getSender().setAddress(new AddressJson());
        req.getSender().getAddress().addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
        req.getSender().getAddress().setAddr_line2(UserInfo.getInstance().getAddress().getAddrLine2());
        req.getSender().getAddress().state = UserInfo.getInstance().getAddress().getState();
        req.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
        req.getSender().getAddress().city = UserInfo.getInstance().getAddress().getCity();
        String isoCode = WUDatabaseResolver.getInstance(context).getCountryISO(countryCodeFrom);
        req.getSender().getAddress().country_iso_code = isoCode;
        req.getSender().setPreferred_customer(new PreferredCustomer());

        // A gold card is sent as the only additional preferred customer, next to the profile's own
        // PCP and account numbers.
        if (TransactionFlow.goldCard != null) {
          PreferredCustomer preferredCustomerElement = new PreferredCustomer();
          preferredCustomerElement.account_nbr = TransactionFlow.goldCard.getNumber();
          ArrayList<PreferredCustomer> preferredCustomer = new ArrayList<PreferredCustomer>();
          preferredCustomer.add(preferredCustomerElement);
          AdditionalPreferredCustomersJson adtnPrefCust = new AdditionalPreferredCustomersJson();
          adtnPrefCust.setPreferred_customer(preferredCustomer);
          req.getSender().setAdditional_preferred_customers(adtnPrefCust);
        }

        req.getSender().getPreferred_customer().pcp_nbr = UserInfo.getInstance().getPcpNumber();
        req.getSender().getPreferred_customer().account_nbr = UserInfo.getInstance().getAccountNumber();
        req.getSender().setEmail(UserInfo.getInstance().getEmail());

        // Without a first phone, the contact phone is sent as an empty string. The mobile phone is
        // omitted entirely when there is no second phone.
        if (UserInfo.getInstance().getPhoneOne() != null) {
          req.getSender().setContact_phone_country_prefix(UserInfo.getInstance().getContact_phone_country_prefix());
          req.getSender().setContact_phone(UserInfo.getInstance().getPhoneOne().getNumberPhone());
        } else req.getSender().setContact_phone("");

        if (UserInfo.getInstance().getPhoneTwo() != null) {
          req.getSender().setMobile_phone(new PhoneJson());
          req.getSender().getMobile_phone().phone_number = new PhoneNumberJson();
          req.getSender().getMobile_phone().phone_number.country_code = UserInfo.getInstance().getPhoneTwo()
              .getCountryCode();
          req.getSender().getMobile_phone().phone_number.national_number = UserInfo.getInstance().getPhoneTwo()
              .getNumberPhone();
        }
      } else {
        req.inquiry_accuracy = "EXACT";
      }
      req.getPayment_details().setPayment_type("ALL");
      req.getOrigination_channels().fillForTransactionFlow();
      if (TransactionFlow.biller != null) {
        BillerReceiver billerReceiver = TransactionFlow.biller;
        if (billerReceiver != null) {
          req.setBiller(billerReceiver.toBillerJson());
          // The biller account number is copied over only when it is not blank after trimming.
          if (billerReceiver.getAccount_no() != null && billerReceiver.getAccount_no().trim().length() > 0) {
            req.getBiller().setAccount_no(billerReceiver.getAccount_no());
          }
        }
        req.inquiry_type = "BILL_PAYMENT_FEE";
      } else {
        // A destination already built by the FeeInquiryRequest constructor is kept. Otherwise one
        // is made from the target country and the currency code.
        if (req.getPayment_details().destination != null) {
          req.inquiry_type = "MONEY_TRANSFER_FEE";
        } else {
          req.getPayment_details().destination = new DestinationJson();
          req.getPayment_details().destination.setCountry_iso_code(countryCodeTo);
          req.getPayment_details().destination.setCurrency_iso_code(currency.getCode());
          req.inquiry_type = "MONEY_TRANSFER_FEE";
        }
        req.setSender(new SenderJson());
        req.getSender().setAddress(new AddressJson());
        req.getSender().getAddress().country_iso_code = countryCodeTo;
        req.getSender().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
      }
    }
    String json = gson.toJson(req);
    String response = performRequest(json, "GwpFeeInquiry");
    FeeInquiryReply feeInquiryReply = parceResponce(response, FeeInquiryReply.class);
    // The singleton is cleared before the reply fills it, so options from an earlier inquiry never
    // mix with these.
    ServicesOptionsList.getInstance().clear();
    feeInquiryReply.toServicesOptionsList(promotion);
    return ServicesOptionsList.getInstance();
  }

  /**
   * Estimate fee inquiry for the profile screens. The singleton is cleared up front, so it is
   * already empty if the request or parsing throws.
   */
  @Override
  public ServicesOptionsList feeInqueryRequest(String paymentType, String countryCodeFrom, String countryCodeTo,
      Currency currency, String amount, String code, Biller biller, String promotion) throws Exception {
    ServicesOptionsList.getInstance().clear();
    FeeInquiryRequest req = new FeeInquiryRequest(context, countryCodeFrom, countryCodeTo, currency, amount, promotion);
    req.getOrigination_channels().fillForMyProfile(paymentType);
    if (biller != null) {
      String _curencyCode = biller.getCurrencyCode();
      if (Utils.isEmpty(_curencyCode)) {
      } 
      req.setBiller(biller.toBillerJson());
      // For a biller, the accuracy is EXACT only when an account number is present and the current
      // state is not "EstimatePrice". In every other case it is ESTIMATED.
      if (biller.getAccount_no() != null && biller.getAccount_no().trim().length() > 0) {
        req.getBiller().setAccount_no(biller.getAccount_no());
        if (ApplicationStateStore.getInstance().currentContext().equals("EstimatePrice")) {
          req.inquiry_accuracy = "ESTIMATED";
        } else {
          req.inquiry_accuracy = "EXACT";
        }
      } else {
        req.inquiry_accuracy = "ESTIMATED";
      }
      req.inquiry_type = "BILL_PAYMENT_FEE";
    } else {
      if (req.getPayment_details().destination != null) {
        req.inquiry_type = "MONEY_TRANSFER_FEE";
        req.inquiry_accuracy = "ESTIMATED";
      } else {
        req.getPayment_details().destination = new DestinationJson();
        // The currency falls back to an empty string when no currency is given, and the country
        // falls back to "US" when the target is null or empty.
        req.getPayment_details().destination
            .setCurrency_iso_code((currency != null && currency.getCode().length() > 0) ? currency.getCode() : "");
        if (countryCodeTo != null && countryCodeTo.length() > 0) {
          req.getPayment_details().destination.setCountry_iso_code(countryCodeTo);
        } else {
          req.getPayment_details().destination.setCountry_iso_code("US");
        }

        req.inquiry_type = "MONEY_TRANSFER_FEE";
        req.inquiry_accuracy = "ESTIMATED";
      }
    }
    // The payment type is set to "ALL" last, so it overrides anything set above.
    req.getPayment_details().setPayment_type("ALL");
    String json = gson.toJson(req);
    String response = performRequest(json, "GwpFeeInquiry");
    FeeInquiryEstimateReply feeInquiryEstimateReply = parceResponce(response, FeeInquiryEstimateReply.class);
    feeInquiryEstimateReply.toServicesOptionsList(promotion);
    return ServicesOptionsList.getInstance();
  }

  /**
   * Fee inquiry for the bill pay flow, taking a BillerReceiver. A biller with an account number
   * gets EXACT only when logged in. Otherwise the accuracy stays as the FeeInquiryRequest
   * constructor left it.
   */
  @Override
  public ServicesOptionsList feeInqueryForBillPayFlow(String paymentType, String countryCodeFrom, String countryCodeTo,
      Currency currency, String amount, String code, BillerReceiver biller, String promotion)
      throws Exception {
    ServicesOptionsList.getInstance().clear();
    FeeInquiryRequest req = new FeeInquiryRequest(context, countryCodeFrom, countryCodeTo, currency, amount, promotion);
    req.getOrigination_channels().fillForMyProfile(paymentType);
    if (biller != null) {
      req.setBiller(biller.toBillerJson());
      if (biller.getAccount_no() != null && biller.getAccount_no().trim().length() > 0) {
        req.getBiller().setAccount_no(biller.getAccount_no());
        if (Session.getInstance().isLogin()) {
          req.inquiry_accuracy = "EXACT";
        }
      } else {
        req.inquiry_accuracy = "ESTIMATED";
      }
      req.inquiry_type = "BILL_PAYMENT_FEE";
    } else {
      // Without a biller, a new destination always replaces any the constructor built, using the
      // same currency and "US" country fallbacks as feeInqueryRequest.
      req.getPayment_details().destination = new DestinationJson();
      req.getPayment_details().destination
          .setCurrency_iso_code((currency != null && currency.getCode().length() > 0) ? currency.getCode() : "");
      if (countryCodeTo != null && countryCodeTo.length() > 0) {
        req.getPayment_details().destination.setCountry_iso_code(countryCodeTo);
      } else {
        req.getPayment_details().destination.setCountry_iso_code("US");
      }

      req.inquiry_type = "MONEY_TRANSFER_FEE";
      req.inquiry_accuracy = "ESTIMATED";
    }

    req.getPayment_details().setPayment_type("ALL");
    String json = gson.toJson(req);
    String response = performRequest(json, "GwpFeeInquiry");
    FeeInquiryEstimateReply feeInquiryEstimateReply = parceResponce(response, FeeInquiryEstimateReply.class);
    feeInquiryEstimateReply.toServicesOptionsList(promotion);
    return ServicesOptionsList.getInstance();
  }
}
