/*
 * Card model that crosses an Android Parcel as eight strings and two ints, in a fixed order shared
 * by the Parcel constructor and writeToParcel. The getters for first name, last name, nickname and
 * payment instrument id turn null into "", while the other getters return fields as stored.
 * toString builds a fixed-width display line from the card type, the last four digits and the
 * expiry date.
 */
package com.wu.service.model.creditdebitcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.wu.service.model.address.Address;

/**
 * Only some fields cross a Parcel; id, nickName, issuerPhone, address, paymentInstrumentId and
 * ixrerexInfo are dropped and return as null after unparceling.
 */
public class CreditCard implements Parcelable {
	private String cardNumber;
	private String expirationDate;
	private String cvviiCode;

	private String cardType;
	private String cardDigest;
	private String id;

	private String paymentInstrumentId;

	/**
	 * Returns "" rather than null, so callers can concatenate or compare without a null check.
	 */
	public String getpaymentInstrumentId() {
		return paymentInstrumentId != null ? paymentInstrumentId : "";
	}

	public void setpaymentInstrumentId(String paymentInstrumentId) {
		this.paymentInstrumentId = paymentInstrumentId;
	}

	private String firstName;
	private String lastName;
	private String middleInitial;

	/**
	 * True by default, and reset from the Parcel when a card is rebuilt.
	 */
	private boolean cardFromProfile = true;
	private String nickName;
	private String issuerPhone;

	private Address address;

	private int position;

	private IxrerexInfo ixrerexInfo;

	public CreditCard() {
	}

	/**
	 * Reads values in the order writeToParcel writes them, cvviiCode before expirationDate; if one
	 * read moves, every later field gets the wrong value and the two ints are read from string
	 * slots.
	 */
	public CreditCard(Parcel source) {
		cardNumber = source.readString();
		cvviiCode = source.readString();
		expirationDate = source.readString();
		cardType = source.readString();
		cardDigest = source.readString();
		firstName = source.readString();
		lastName = source.readString();
		middleInitial = source.readString();
		position = source.readInt();
		// Only 1 is read as true; any other int, including 0, gives false.
		cardFromProfile = (source.readInt() == 1) ? true : false;
	}

	/**
	 * Names, nickname and phone stay null here, but their string getters other than
	 * getMiddleInitial and getIssuerPhone still return "".
	 */
	public CreditCard(String cardnumber, String expirationDate, String cardType, String cardDigest) {
		super();
		this.cardNumber = cardnumber;
		this.expirationDate = expirationDate;
		this.cardType = cardType;
		this.cardDigest = cardDigest;

	}

	/**
	 * The phoneNumber argument is stored as issuerPhone.
	 */
	public CreditCard(String cardnumber, String expirationDate, String cardType, String cardDigest, String firstName,
			String lastName, String middleInitial, String nickName, String phoneNumber)

	{
		super();
		this.cardNumber = cardnumber;
		this.expirationDate = expirationDate;
		this.cardType = cardType;
		this.cardDigest = cardDigest;
		this.firstName = firstName;
		this.lastName = lastName;
		this.middleInitial = middleInitial;
		this.nickName = nickName;
		this.issuerPhone = phoneNumber;

	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardnNmber) {
		this.cardNumber = cardnNmber;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getCvviiCode() {
		return cvviiCode;
	}

	public void setCvviiCode(String cvvNumber) {
		this.cvviiCode = cvvNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardtype) {
		this.cardType = cardtype;
	}

	public String getCardDigest() {
		return cardDigest;
	}

	public void setCardDigest(String digest) {
		this.cardDigest = digest;
	}

	public String getId() {
		return id;
	}

	public void setId(String cardId) {
		this.id = cardId;
	}

	public String getFirstName() {
		return firstName != null ? firstName : "";
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName != null ? lastName : "";
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getMiddleInitial() {
		return middleInitial;
	}

	public void setMiddleInitial(String middleInitial) {
		this.middleInitial = middleInitial;
	}

	public boolean isCardFromProfile() {
		return cardFromProfile;
	}

	public void setCardFromProfile(boolean cardFromProfile) {
		this.cardFromProfile = cardFromProfile;
	}

	public String getNickName() {
		return nickName != null ? nickName : "";
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getIssuerPhone() {
		return issuerPhone;
	}

	public void setIssuerPhone(String issuerPhone) {
		this.issuerPhone = issuerPhone;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match CreditCard(Parcel)
		dest.writeString(cardNumber);
		dest.writeString(cvviiCode);
		dest.writeString(expirationDate);
		dest.writeString(cardType);
		dest.writeString(cardDigest);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(middleInitial);
		dest.writeInt(position);
		// The flag is stored as the int 1 or 0 to match the reader's check against 1.
		if (cardFromProfile)
			dest.writeInt(1);
		else
			dest.writeInt(0);
	}

	/**
	 * Android looks up this static CREATOR field to rebuild cards from a Parcel; it delegates to
	 * the Parcel constructor.
	 */
	public static final Parcelable.Creator<CreditCard> CREATOR = new Parcelable.Creator<CreditCard>() {
		@Override
		public CreditCard createFromParcel(Parcel source) {
			return new CreditCard(source);
		}

		@Override
		public CreditCard[] newArray(int size) {
			// The returned array holds only nulls; Android fills its slots.
			return new CreditCard[size];
		}
	};

	/**
	 * Example: type "VISA", number ending "1111", expiry "12/30" gives "VISA", 10 spaces, "1111",
	 * 5 spaces, "12/30".
	 */
	@Override
	public String toString() {
		String temp = "";

		temp += cardType;
		// Pads the type to 14 columns; a type of 14 or more characters gets no padding, because
		// getEmptyString returns "" for zero or negative lengths.
		temp += getEmptyString(14 - cardType.length());

		temp += getLast4Digits();
		temp += getEmptyString(5);
		temp += expirationDate;

		return temp;

	}

	/**
	 * Builds a string of len spaces, and returns "" when len is zero or negative.
	 */
	private String getEmptyString(int len) {

		String temp = "";
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				temp += " ";
			}

			return temp;

		} else {
			return temp;
		}

	}

	/**
	 * Returns the last four characters of a longer number; a number of four characters or fewer,
	 * or null, is returned as it is, so "123" stays "123".
	 */
	public String getLast4Digits() {
		String temp = cardNumber;
		if (temp != null && temp.length() > 4) {
			int len = temp.length();
			temp = temp.substring(len - 4);
		}
		return temp;
	}

	public IxrerexInfo getIxrerexInfo() {
		return ixrerexInfo;
	}

	public void setIxrerexInfo(IxrerexInfo ixrerexInfo) {
		this.ixrerexInfo = ixrerexInfo;
	}

}
