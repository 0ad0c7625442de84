/*
 * Holds one payment's amounts, currencies, countries, cities, fees and promotion data as strings,
 * plus a payment type taken from the constants below. The *Long getters turn the string amounts
 * into numbers through convertStringToLong, which returns 0 and logs a warning when a value is
 * null or not a whole number. Because of that, callers can't tell a missing amount from a real
 * zero. getPromotionDiscount and getExchangeRate return "0" instead of null, and every other
 * getter returns the stored value unchanged. The no-argument constructor sets the type to
 * PAYMENT_TYPE_CARD; the long constructor leaves it null.
 */
package com.wu.model;

import com.wu.util.Log;

public class PaymentDetails  {

	/**
	 * Tag used for the warnings the conversion helpers log.
	 */
	private static final String LOG_TAG = "PaymentDetails";
	
	/**
	 * Values stored in paymentType; String comparison is case-sensitive, so these exact spellings,
	 * mixed case included, are what must match.
	 */
	public static final String PAYMENT_TYPE_CASH = "Cash";
	public static final String PAYMENT_TYPE_CARD = "CREDITCARD";
	public static final String PAYMENT_TYPE_DEBIT = "DEBITCARD";
	public static final String PAYMENT_TYPE_WUPAY = "WUPay";
    public static final String PAYMENT_TYPE_ALL = "ALL";
    public static final String PAYMENT_TYPE_ACH = "ACH";

	
	private String paymentType;
	/**
	 * Amounts are kept as text; the *Long getters read them as whole numbers only.
	 */
	private String principalAmount;
	private String grossAmount;
	private String currencyIsoCodeOr;
	private String countryIsoCodeOr;
	private String expectedPayoutAmount;
	private String currencyIsoCodeDes;
	private String countryIsoCodeDes;
	private String cityOr;
	private String cityDes;
	private String promotionCode;
	private String promotionDiscount;
	private String taxAmount;
	private String charges;
	private String exchangeRate;
    private String digest;

	/**
	 * Starts null and is set to null again in the no-argument constructor; it is read and written
	 * through getExpectedPaymentDate and setExpectedPaymentDate.
	 */
	private String expPayoutDate = null;

	private String feesAccuracy;
    private String stateDes;

    public PaymentDetails() {
        paymentType = PAYMENT_TYPE_CARD;
        expPayoutDate = null;
    }

	
	/**
	 * Fills every amount and place field but leaves paymentType, digest, expPayoutDate,
	 * feesAccuracy, stateDes and the total, destination and payout fields null, because the card
	 * default is set only in the no-argument constructor.
	 */
	public PaymentDetails(String pPrincipalAmount, String pGrossAmount,
			String pCurrencyIsoCodeOr, String pCountryIsoCodeOr,
			String pExpectedPayoutAmount,
			String pCurrencyIsoCodeDes, String pCountryIsoCodeDes,
			String pCityOr, String pCityDes, String pPromotionCode,
			String pPromotionDiscount, String pTaxAmount, String pCharges,
			String pExchangeRate) {
		principalAmount=pPrincipalAmount;
		grossAmount=pGrossAmount;
		currencyIsoCodeOr=pCurrencyIsoCodeOr;
		countryIsoCodeOr=pCountryIsoCodeOr;
		expectedPayoutAmount=pExpectedPayoutAmount;
		currencyIsoCodeDes=pCurrencyIsoCodeDes;
		countryIsoCodeDes=pCountryIsoCodeDes;
		cityOr=pCityOr;
		cityDes=pCityDes;
		promotionCode=pPromotionCode;
		promotionDiscount=pPromotionDiscount;
		taxAmount=pTaxAmount;
		charges=pCharges;
		exchangeRate=pExchangeRate;
	
	}
	private int convertStringToInt(String number){
		int result = 0;
		if(number!=null)
			try{
				result = Integer.parseInt(number);
			}catch (NumberFormatException ex){
				Log.w(LOG_TAG,"May be error: Can't convert string to int (NumberFormat)");
			}catch (NullPointerException ex){
				Log.w(LOG_TAG,"May be error: Can't convert string to int (Nullpointer)");
			}
		else{
			result = 0;
		}
		
		return result;
	}
	
	/**
	 * Returns 0 whenever parsing fails: "1500" gives 1500, while "15.00", "" or a value above
	 * Long.MAX_VALUE give 0 and log a warning. Null also gives 0, because Long.parseLong rejects
	 * it with NumberFormatException.
	 */
	private long convertStringToLong(String number){
		long result = 0;
		try{
			result = Long.parseLong(number);
		}catch (NumberFormatException ex){
			Log.w(LOG_TAG,"May be error: Can't convert string to double (NumberFormat)");
		}catch (NullPointerException ex){
			Log.w(LOG_TAG,"May be error: Can't convert string to int (Nullpointer)");
		}
		return result;
	}
	/**
	 * Like every *Long getter here, a decimal amount such as "10.99" reads as 0, not 10, because
	 * only whole numbers parse.
	 */
	public long getPrincipalAmountLong(){
		return convertStringToLong(getPrincipalAmount());
	}
	/**
	 * Reads the field directly, so a null discount gives 0 here, consistent with the "0" that
	 * getPromotionDiscount returns.
	 */
	public long getPromotionDiscountLong(){
		return convertStringToLong(promotionDiscount);
	}
	public long getGrossAmountLong(){
		return convertStringToLong(getGrossAmount());
	}
	public long getExpectedAmountLong(){
		return convertStringToLong(getExpectedPayoutAmount());
	}
	public long getTaxAmountLong(){
		// getTaxAmoount returns taxAmount, so this parses the tax field.
		return convertStringToLong(getTaxAmoount());
	}
	public long getChargesLong(){
		return convertStringToLong(charges);
	}
	
	
	public String getStateDes() {
		return stateDes;
	}
	public void setStateDes(String stateDes) {
		this.stateDes = stateDes;
	}	
	
	/**
	 * @return the paymentType
	 */
	public String getPaymentType() {
		return paymentType;
	}
	/**
	 * @param paymentType the paymentType to set
	 */
	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
	
	
	/**
	 * @return the principalAmount
	 */
	public String getPrincipalAmount() {
		return principalAmount;
	}
	/**
	 * @param principalAmount the principalAmount to set
	 */
	public void setPrincipalAmount(String principalAmount) {
		this.principalAmount = principalAmount;
	}
	/**
	 * @return the grossAmount
	 */
	public String getGrossAmount() {
		return grossAmount;
	}
	/**
	 * @param grossAmount the grossAmount to set
	 */
	public void setGrossAmount(String grossAmount) {
		this.grossAmount = grossAmount;
	}
	/**
	 * @return the currencyIsoCodeOr
	 */
	public String getCurrencyIsoCodeOr() {
		return currencyIsoCodeOr;
	}
	/**
	 * @param currencyIsoCodeOr the currencyIsoCodeOr to set
	 */
	public void setCurrencyIsoCodeOr(String currencyIsoCodeOr) {
		this.currencyIsoCodeOr = currencyIsoCodeOr;
	}
	
	public String getCountryIsoCodeOr() {
		return countryIsoCodeOr;
	}
	/**
	 * @param value the countryIsoCodeOr to set
	 */
	public void setCountryIsoCodeOr(String value) {
		this.countryIsoCodeOr = value;
	}
	/**
	 * @return the expectedPayoutAmount
	 */
	public String getExpectedPayoutAmount() {
		return expectedPayoutAmount;
	}
	/**
	 * @param expectedPayoutAmount the expectedPayoutAmount to set
	 */
	public void setExpectedPayoutAmount(String expectedPayoutAmount) {
		this.expectedPayoutAmount = expectedPayoutAmount;
	}
	/**
	 * @return the currencyIsoCodeDes
	 */
	public String getCurrencyIsoCodeDes() {
		return currencyIsoCodeDes;
	}
	/**
	 * @param currencyIsoCodeDes the currencyIsoCodeDes to set
	 */
	public void setCurrencyIsoCodeDes(String currencyIsoCodeDes) {
		this.currencyIsoCodeDes = currencyIsoCodeDes;
	}
	/**
	 * @return the countryIsoCodeDes
	 */
	public String getCountryIsoCodeDes() {
		return countryIsoCodeDes;
	}
	/**
	 * @param countryIsoCodeDes the countryIsoCodeDes to set
	 */
	public void setCountryIsoCodeDes(String countryIsoCodeDes) {
		this.countryIsoCodeDes = countryIsoCodeDes;
	}
	/**
	 * @return the cityOr
	 */
	public String getCityOr() {
		return cityOr;
	}
	/**
	 * @param cityOr the cityOr to set
	 */
	public void setCityOr(String cityOr) {
		this.cityOr = cityOr;
	}
	/**
	 * @return the cityDes
	 */
	public String getCityDes() {
		return cityDes;
	}
	/**
	 * @param cityDes the cityDes to set
	 */
	public void setCityDes(String cityDes) {
		this.cityDes = cityDes;
	}
	/**
	 * @return the promotionCode
	 */
	public String getPromotionCode() {
		return promotionCode;
	}
	/**
	 * @param promotionCode the promotionCode to set
	 */
	public void setPromotionCode(String promotionCode) {
		this.promotionCode = promotionCode;
	}
	/**
	 * @return the promotionDiscount
	 */
	public String getPromotionDiscount() {
		// Never returns null; an unset discount reads as "0".
		return (promotionDiscount!=null?promotionDiscount:"0");
	}

    /**
     * @return the destination fees
     */
    public String getDestination_fees() {
        // destination_fees is declared further down with the other total fields; a method body may
        // use a field declared later in the class.
        return destination_fees;
    }

    /**
     * @param destination_fees the destination fees
     */
    public void setDestination_fees(String destination_fees) {
        this.destination_fees = destination_fees;
    }

    /**
     * Returns a boxed Long, unlike the primitive-long getters above, but never null, because
     * convertStringToLong always yields a number.
     */
    public Long getDestination_feesLong() {
        return convertStringToLong(getDestination_fees());
    }

    /**
     * @param promotionDiscount the promotionDiscount to set
     */
	public void setPromotionDiscount(String promotionDiscount) {
		this.promotionDiscount = promotionDiscount;
	}
	/**
	 * @return the taxAmoount
	 */
	public String getTaxAmoount() {
		return taxAmount;
	}
	/**
	 * @param taxAmoount the taxAmoount to set
	 */
	public void setTaxAmoount(String taxAmoount) {
		this.taxAmount = taxAmoount;
	}
	/**
	 * @return the charges
	 */
	public String getCharges() {
		return charges;
	}
	/**
	 * @param charges the charges to set
	 */
	public void setCharges(String charges) {
		this.charges = charges;
	}
	
	/**
	 * @return the exchangeRate
	 */
	public String getExchangeRate() {
        // Never returns null; an unset rate reads as "0", so a caller that parses it gets zero
        // instead of an exception.
        return (exchangeRate != null ? exchangeRate : "0");
	}
	/**
	 * @param exchangeRate the exchangeRate to set
	 */
	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

    /**
     * @return the digest
     */
    public String getDigest() {
        return digest;
    }

    /**
     * @param digest the digest to set
     */
    public void setDigest(String digest) {
        this.digest = digest;
    }


    /**
     * Expected payment date
     */
    public String getExpectedPaymentDate() {
        return expPayoutDate;
    }

    /**
     * Expected Payment Date
     */
    public void setExpectedPaymentDate(String expectedPaymentDate) {
        this.expPayoutDate = expectedPaymentDate;
    }

	public String getFeesAccuracy() {
		return feesAccuracy;
	}

	public void setFeesAccuracy(String feesAccuracy) {
		this.feesAccuracy = feesAccuracy;
	}

    /**
     * These five fields start null and are touched only through their getters and setters;
     * destination_fees and actual_payout_amount also have Long getters.
     */
    private String total_undiscounted_charges;
    private String total_discount;
    private String total_discounted_charges;
    private String destination_fees;
    private String actual_payout_amount;

    public String getTotal_undiscounted_charges() {
        return total_undiscounted_charges;
    }

    public void setTotal_undiscounted_charges(String total_undiscounted_charges) {
        this.total_undiscounted_charges = total_undiscounted_charges;
    }

    public String getTotal_discount() {
        return total_discount;
    }

    public void setTotal_discount(String total_discount) {
        this.total_discount = total_discount;
    }

    public String getTotal_discounted_charges() {
        return total_discounted_charges;
    }

    public void setTotal_discounted_charges(String total_discounted_charges) {
        this.total_discounted_charges = total_discounted_charges;
    }

    public String getActual_payout_amount() {
        return actual_payout_amount;
    }

    public void setActual_payout_amount(String actual_payout_amount) {
        this.actual_payout_amount = actual_payout_amount;
    }

    /**
     * Boxed Long that is never null: 0 when the payout amount is null or not a whole number.
     */
    public Long getActual_payout_amountLong() {
        return convertStringToLong(getActual_payout_amount());
    }

}
