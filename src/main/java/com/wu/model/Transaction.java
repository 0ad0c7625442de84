/*
 * Holds one money transfer for display: receiver name and location, product, transfer date,
 * control number, filing date and time, status, a revert flag and a nested PaymentDetails with
 * amounts, currencies and cities. It travels between Android components as a Parcel. writeToParcel
 * writes the receiver strings, the transfer strings, the revert int, fifteen PaymentDetails
 * strings and the wallet in a fixed order. The Parcel constructor, reached through CREATOR, reads
 * them back in that same order. Fields with no slot in that order come back null or false after a
 * round trip: company, gold card, product code, both receiver ids and the inmate flag.
 */
package com.wu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * This Transaction could be parcelable by using Parcelable.
 */
public class Transaction implements Parcelable
{

	private String firstName;
	private String middleName;
	private String lastName;
	/**
	 * Created by the field initializer, which runs before any constructor body, so the Parcel
	 * constructor can call its setters straight away. writeToParcel calls a getter on it for every
	 * payment value, so it must be non-null whenever the object is parceled.
	 */
	private PaymentDetails paymentDetails = new PaymentDetails();
	private String productName;
	private String moneyTransferDate;
	private String status;
	private String moneyTransferMtcn;
	private String filingDate;
	private String filingTime;
	private String receiverCity;
	private String receiverState;
	private String receiverCountry;
	private String receiverCountryCode;
	private String company_name;
	private String receiverMobileNumber;
	private String receiverWallet;
	private String gold_card;
	private String productCode;
	private String receiverid;
	private String receiveruid;

	/**
	 * Held as an int so it can go through Parcel.writeInt and readInt; setIsRevert only ever
	 * stores 1 or 0.
	 */
	private int isRevert;
	private boolean isInmate = false;

	public boolean getIsRevert()
	{
		// Only exactly 1 counts as true, so any other int read from a parcel reads back as false.
		return isRevert == 1 ? true : false;
	}

	public void setIsRevert(boolean isRevert)
	{
		if (isRevert) {
			this.isRevert = 1;
		} else {
			this.isRevert = 0;
		}

	}

	/** Initialize Transaction object */
	public Transaction()
	{

	}

	/**
	 * Each read must match the write at the same position in writeToParcel, in order and in type.
	 * Adding, removing or moving a single read shifts every later value into the wrong field.
	 */
	public Transaction(Parcel source)
	{
		this.firstName = source.readString();
		this.middleName = source.readString();
		this.lastName = source.readString();
		this.receiverCity = source.readString();
		this.receiverState = source.readString();
		this.receiverCountry = source.readString();
		this.receiverCountryCode = source.readString();
		this.receiverMobileNumber = source.readString();

		this.productName = source.readString();
		// Assigned directly rather than through setMoneyTransferDate, so the string that was
		// already formatted before parceling is kept as is instead of being parsed again as
		// milliseconds.
		this.moneyTransferDate = source.readString();
		this.moneyTransferMtcn = source.readString();
		this.filingDate = source.readString();
		this.filingTime = source.readString();
		this.status = source.readString();
		// The one int sits between the status string and the payment strings, in the same place
		// writeToParcel puts it.
		this.isRevert = source.readInt();

		/** Read the Payment Details */
		this.paymentDetails.setCharges(source.readString());
		this.paymentDetails.setCityDes(source.readString());
		this.paymentDetails.setCityOr(source.readString());
		this.paymentDetails.setCountryIsoCodeDes(source.readString());
		this.paymentDetails.setCountryIsoCodeOr(source.readString());
		this.paymentDetails.setCurrencyIsoCodeDes(source.readString());
		this.paymentDetails.setCurrencyIsoCodeOr(source.readString());
		this.paymentDetails.setExchangeRate(source.readString());
		this.paymentDetails.setExpectedPayoutAmount(source.readString());
		this.paymentDetails.setGrossAmount(source.readString());
		this.paymentDetails.setPrincipalAmount(source.readString());
		this.paymentDetails.setPromotionCode(source.readString());
		this.paymentDetails.setPromotionDiscount(source.readString());
		this.paymentDetails.setTaxAmoount(source.readString());

		// Payment type and wallet are the last two values, after the fourteen amount and location
		// strings.
		this.paymentDetails.setPaymentType(source.readString());
		this.receiverWallet = source.readString();

	}

	/** Initialize Transaction object */
	public Transaction(String firstName, String lastName,
			PaymentDetails paymentDetails, String productName,
			String moneyTransferDate, String moneyTransferMtcn)
	{
		this.firstName = firstName;
		this.lastName = lastName;
		// Keeps the caller's PaymentDetails object itself, so later changes made through either
		// reference show up in both.
		this.paymentDetails = paymentDetails;
		this.productName = productName;
		this.moneyTransferDate = moneyTransferDate;
		this.moneyTransferMtcn = moneyTransferMtcn;

	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public PaymentDetails getPaymentDetails()
	{
		return paymentDetails;
	}

	public void setPaymentDetails(PaymentDetails paymentDetails)
	{
		this.paymentDetails = paymentDetails;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public String getMoneyTransferDate()
	{
		return moneyTransferDate;
	}

	public void setMoneyTransferDate(String date)
	{
		try
		{
			// Treats the input as milliseconds since the Unix epoch; for example "0" becomes Date
			// 0, which formats as 01/01/1970.
			Date d = new Date(Long.parseLong(date));
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			// UTC makes the calendar day independent of the device time zone; without it a time
			// near midnight could show as the previous or next day.
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			this.moneyTransferDate = sdf.format(d);
		}

		catch (Exception e)
		{

			// Any input that Long.parseLong rejects, such as text, an already formatted date or
			// null, is stored unchanged, so this field can hold either a formatted date or the raw
			// value.
			this.moneyTransferDate = date;
		}

	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getMoneyTransferMtcn()
	{
		return moneyTransferMtcn;
	}

	public void setMoneyTransferMtcn(String moneyTransferMtcn)
	{
		this.moneyTransferMtcn = moneyTransferMtcn;
	}

	public String getFilingDate()
	{
		return filingDate;
	}

	public void setFilingDate(String filingDate)
	{
		this.filingDate = filingDate;
	}

	public String getFilingTime()
	{
		return filingTime;
	}

	public void setFilingTime(String filingTime)
	{
		this.filingTime = filingTime;
	}

	public String getReceiverCity()
	{
		return receiverCity;
	}

	public void setReceiverCity(String receiverCity)
	{
		this.receiverCity = receiverCity;
	}

	public String getReceiverState()
	{
		return receiverState;
	}

	public void setReceiverState(String receiverState)
	{
		this.receiverState = receiverState;
	}

	public void setReceiverWallet(String wallet)
	{
		this.receiverWallet = wallet;
	}

	public String getReceiverWallet()
	{
		return receiverWallet;
	}

	public String getReceiverCountry()
	{
		return receiverCountry;
	}

	public void setReceiverCountry(String receiverCountry)
	{
		this.receiverCountry = receiverCountry;
	}

	public String getMiddleName()
	{
		return middleName;
	}

	public void setMiddleName(String middleName)
	{
		this.middleName = middleName;
	}

	public String getCompany()
	{
		return company_name;
	}

	public void setCompany(String company_name)
	{
		this.company_name = company_name;
	}

	public boolean isInmate()
	{
		return isInmate;
	}

	public void setisInmate(boolean isInmate)
	{
		this.isInmate = isInmate;
	}

	/**
	 * This provides the full receiver name
	 * 
	 * @return Receiver Full Name
	 */
	public String getFullReceiverName()
	{
		// Appends each non-null part, putting a space before the middle and last names. For
		// example, firstName "Ana", middleName null and lastName "Ruiz" give "Ana Ruiz". A null
		// firstName with lastName "Ruiz" gives " Ruiz" with a leading space, and all three null
		// give the empty string.
		String receiverName = "";

		if (firstName != null)
		{
			receiverName = receiverName + firstName;
		}
		if (middleName != null)
		{
			receiverName = receiverName + " " + middleName;
		}

		if (lastName != null)
		{
			receiverName = receiverName + " " + lastName;
		}

		return receiverName;
	}

	@Override
	public int describeContents()
	{
		// Zero declares that no file descriptors are among the written values.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Each write here needs a matching read at the same position in Transaction(Parcel).
		// writeString accepts null, and the matching readString returns null.
		dest.writeString(this.firstName);
		dest.writeString(this.middleName);
		dest.writeString(this.lastName);
		dest.writeString(this.receiverCity);
		dest.writeString(this.receiverState);
		dest.writeString(this.receiverCountry);
		dest.writeString(this.receiverCountryCode);
		dest.writeString(this.receiverMobileNumber);

		dest.writeString(this.productName);
		dest.writeString(this.moneyTransferDate);
		dest.writeString(this.moneyTransferMtcn);
		dest.writeString(this.filingDate);
		dest.writeString(this.filingTime);
		dest.writeString(this.status);

		dest.writeInt(this.isRevert);

		// Each line here calls a getter on paymentDetails, so a null set through setPaymentDetails
		// or the six-argument constructor throws NullPointerException at this point.
		dest.writeString(this.paymentDetails.getCharges());
		dest.writeString(this.paymentDetails.getCityDes());
		dest.writeString(this.paymentDetails.getCityOr());
		dest.writeString(this.paymentDetails.getCountryIsoCodeDes());
		dest.writeString(this.paymentDetails.getCountryIsoCodeOr());
		dest.writeString(this.paymentDetails.getCurrencyIsoCodeDes());
		dest.writeString(this.paymentDetails.getCurrencyIsoCodeOr());
		dest.writeString(this.paymentDetails.getExchangeRate());
		dest.writeString(this.paymentDetails.getExpectedPayoutAmount());
		dest.writeString(this.paymentDetails.getGrossAmount());
		dest.writeString(this.paymentDetails.getPrincipalAmount());
		dest.writeString(this.paymentDetails.getPromotionCode());
		dest.writeString(this.paymentDetails.getPromotionDiscount());
		dest.writeString(this.paymentDetails.getTaxAmoount());
		dest.writeString(this.paymentDetails.getPaymentType());
		dest.writeString(this.getReceiverWallet());

	}

	/**
	 * This creates the Transaction through Parcelable.
	 */
	public static final Parcelable.Creator<Transaction> CREATOR = new Parcelable.Creator<Transaction>()
	{

		@Override
		public Transaction createFromParcel(Parcel source)
		{
			// Rebuilds the object through the Parcel constructor, which reads values in
			// writeToParcel order.
			return new Transaction(source);
		}

		@Override
		public Transaction[] newArray(int size)
		{
			// Returns an array of nulls of the requested size for the Parcelable framework to
			// fill.
			return new Transaction[size];
		}
	};

	public String getReceiverCountryCode()
	{
		return receiverCountryCode;
	}

	public void setReceiverCountryCode(String receiverCountryCode)
	{
		this.receiverCountryCode = receiverCountryCode;
	}

	public String getReceiverMobileNumber()
	{
		return receiverMobileNumber;
	}

	public void setReceiverMobileNumber(String receiverMobileNumber)
	{
		this.receiverMobileNumber = receiverMobileNumber;
	}

	public String getProductCode()
	{
		return productCode;
	}

	public void setProductCode(String productCode)
	{
		this.productCode = productCode;
	}

	public String getGold_card()
	{
		return gold_card;
	}

	public void setGold_card(String gold_card)
	{
		this.gold_card = gold_card;
	}

	/**
	 * @return the receiverid
	 */
	public String getReceiverid()
	{
		return receiverid;
	}

	/**
	 * @param receiverid
	 *            the receiverid to set
	 */
	public void setReceiverid(String receiverid)
	{
		this.receiverid = receiverid;
	}

	/**
	 * @return the receiveruid
	 */
	public String getReceiveruid()
	{
		return receiveruid;
	}

	/**
	 * @param receiveruid
	 *            the receiveruid to set
	 */
	public void setReceiveruid(String receiveruid)
	{
		this.receiveruid = receiveruid;
	}
}
