/*
 * Describes one transfer service option: codes, names, routing and extra-charge strings, plus a
 * PaymentDetails and a PaymentDetailsJson that each start empty. equals compares only wuCode,
 * wuName, wuRoutingCode and wuType, treating nulls as equal to each other. A Parcel carries only
 * the eleven String fields, so after a round trip the two payment objects are new empty ones and
 * wuspeed_indicator and wudelivery_delay are null.
 */
package com.wu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.wu.service.accountoverview.PaymentDetailsJson;

/**
 * POJO class used to store service options of a transfer.
 */
public class ServiceOptions implements Parcelable {
	/**
	 * Starts empty rather than null; the Parcel constructor replaces it with whatever value was
	 * written.
	 */
	private String channelType = "";
	
    private String wuName;
  	private String wuCode;
  	private String wuType;
  	private String wuRoutingCode;
  	private String identQuestionIndicator;
  	private String addName;
  	private String addCode;
  	private String addDiscount;
  	private String addDiscountedSurch;
  	private String addTaxAmount;
  	/**
  	 * Field initializers run for every constructor, including the Parcel one, so these are always
  	 * fresh empty objects there, not the sender's data.
  	 */
  	private PaymentDetails paymentDetails = new PaymentDetails();
    private PaymentDetailsJson payment_details = new PaymentDetailsJson();
    private String wuspeed_indicator;
    private String wudelivery_delay;

    public ServiceOptions() {
  	}
  
  	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public PaymentDetails getPaymentDetails() {
		return paymentDetails;
	}

	public void setPaymentDetails(PaymentDetails paymentDetails) {
		this.paymentDetails = paymentDetails;
	}

	public String getWuName() {
		return wuName;
	}

	public void setWuName(String wuName) {
		this.wuName = wuName;
	}

	public String getWuCode() {
		return wuCode;
	}
	/**
	 * Returns wuCode as an int, or -1 when it is not a number: "500" gives 500 and "abc" gives -1.
	 * A null wuCode also gives -1, because new Integer(null) throws NumberFormatException.
	 */
	public int getWuCodeInt(){
		Integer wuCode=-1;
		try {
			wuCode = new Integer(getWuCode());
		}catch (NumberFormatException ex){
			wuCode = -1;
		}
		return wuCode;
	}
    /**
     * Always returns an empty string, whatever the service.
     */
    public String getLimitNameForService() {
        return "";
    }

	/**
	 * True only when wuCode parses to exactly 500; "0500" also parses to 500.
	 */
	public boolean isD2BTransaction(){
		return getWuCodeInt() == 500;
	}
	
	/**
	 * The same check, for 600.
	 */
	public boolean isMMTTransaction(){
		return getWuCodeInt() == 600;
	}

	public void setWuCode(String wuCode) {
		this.wuCode = wuCode;
	}

	public String getWuType() {
		return wuType;
	}

	public void setWuType(String wuType) {
		this.wuType = wuType;
	}

	public String getWuRoutingCode() {
		return wuRoutingCode;
	}

	public void setWuRoutingCode(String wuRoutingCode) {
		this.wuRoutingCode = wuRoutingCode;
	}
	
	
	public String getIdentQuestionIndicator() {
		return identQuestionIndicator;
	}

	public void setIdentQuestionIndicator(String identQuestionIndicator) {
		this.identQuestionIndicator = identQuestionIndicator;
	}

	public String getAddName() {
		return addName;
	}

	public void setAddName(String addName) {
		this.addName = addName;
	}

	public String getAddCode() {
		return addCode;
	}

	public void setAddCode(String addCode) {
		this.addCode = addCode;
	}

	public String getAddDiscount() {
		return addDiscount;
	}

	public void setAddDiscount(String addDiscount) {
		this.addDiscount = addDiscount;
	}

	public String getAddDiscountedSurch() {
		return addDiscountedSurch;
	}

	public void setAddDiscountedSurch(String addDiscountedSurch) {
		this.addDiscountedSurch = addDiscountedSurch;
	}

	public String getAddTaxAmount() {
		return addTaxAmount;
	}

	public void setAddTaxAmount(String addTaxAmount) {
		this.addTaxAmount = addTaxAmount;
	}

	/**
	 * Maps known service names to display labels, and any other name is returned unchanged. A null
	 * wuName is returned as null.
	 */
	public String getWuNameUserFriendly() {
		if ("DIRECT_TO_BANK".equals(wuName))
			return "2-5 Day - To Bank Account";
		// Matches by prefix, so every name that begins with MONEY maps here; the match is
		// case-sensitive, so a name beginning with lowercase "money" falls through.
		if (wuName != null && wuName.startsWith("MONEY"))
			return "In Minutes - To Agent";
		if ("OVERNIGHT_HOME_DELIVERY".equals(wuName))
			return "Home Delivery";
		if ("NEXT_DAY".equals(wuName))
			return "Next Day - To Agent";
        if ("GIFTCARD_ECONOMY".equals(wuName))
            return "Gift Card Economy";
        if ("GIFTCARD_SECOND_DAY".equals(wuName))
            return "Gift Card Second Day";
        if ("GIFTCARD_NEXT_DAY".equals(wuName))
            return "Gift Card Next Day";
		return wuName;
	}

	/**
	 * Two nulls are equal, a null and a non-null are not, and otherwise String.equals decides.
	 */
	private boolean compareStrings(String value1, String value2){
		if(value1 == null){
			return value2 == null;
		}
		return  value1.equals(value2);
	}
	
	@Override
	public boolean equals(Object obj) {

        if(obj!= null && obj instanceof ServiceOptions) {
            ServiceOptions service = (ServiceOptions) obj;
            // Two options with the same four identifying fields are equal even when their amounts,
            // channel or payment details differ.
            if(compareStrings(service.getWuCode(), getWuCode()) && compareStrings(service.getWuName(), getWuName()) 
            	&& compareStrings(service.getWuRoutingCode(), getWuRoutingCode()) && compareStrings(service.getWuType(), getWuType())) {
                return true;
            }
        }

        return false;
	}

	/** Recreates ServiceOptions objects from a Parcel. */
	public static final Parcelable.Creator<ServiceOptions> CREATOR = new Creator<ServiceOptions>() {

		@Override
		public ServiceOptions createFromParcel(Parcel source) {
			return new ServiceOptions(source);
		}

		@Override
		public ServiceOptions[] newArray(int size) {
			return new ServiceOptions[size];
		}
	};

	/**
	 * Reads in the same order writeToParcel writes, addCode first and wuType last; changing one
	 * side alone shifts every value into the wrong field.
	 */
	public ServiceOptions(Parcel source) {
		addCode = source.readString();
		addDiscount = source.readString();
		addDiscountedSurch = source.readString();
		addName = source.readString();
		addTaxAmount = source.readString();
		channelType = source.readString();
		identQuestionIndicator = source.readString();
		wuCode = source.readString();
		wuName = source.readString();
		wuRoutingCode = source.readString();
		wuType = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(addCode);
		dest.writeString(addDiscount);
		dest.writeString(addDiscountedSurch);
		dest.writeString(addName);
		dest.writeString(addTaxAmount);
		dest.writeString(channelType);
		dest.writeString(identQuestionIndicator);
		dest.writeString(wuCode);
		dest.writeString(wuName);
		dest.writeString(wuRoutingCode);
		dest.writeString(wuType);
	}

    public PaymentDetailsJson getPaymentDetailsJson() {
        return payment_details;
    }

    public void setPaymentDetailsJson(PaymentDetailsJson payment_details) {
        this.payment_details = payment_details;
    }

    public String getWuspeed_indicator() {
        return wuspeed_indicator;
    }

    public void setWuspeed_indicator(String wuspeed_indicator) {
        this.wuspeed_indicator = wuspeed_indicator;
    }

    public String getWudelivery_delay() {
        return wudelivery_delay;
    }

    public void setWudelivery_delay(String wudelivery_delay) {
        this.wudelivery_delay = wudelivery_delay;
    }
}
