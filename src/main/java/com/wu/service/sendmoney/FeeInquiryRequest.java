package com.wu.service.sendmoney;

import android.location.Location;

import com.torbetia.android.mtapp.R;
import com.wu.constants.ApplicationConstants;
import com.wu.database.WUDatabaseResolver;
import com.wu.model.Currency;
import com.wu.model.NameJson;
import com.wu.model.holder.UserInfo;
import com.wu.service.accountoverview.DestinationJson;
import com.wu.service.accountoverview.OriginationJson;
import com.wu.service.accountoverview.PaymentDetailsJson;
import com.wu.service.accountoverview.PromoCode;
import com.wu.service.biller.BillerJson;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.model.holder.session.Session;
import com.wu.service.response.session.SessionJson;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

/**
 * Request body for a fee inquiry. The constructor fills everything, so the caller passes the
 * transfer data once and then only sends the object.
 */
public class FeeInquiryRequest extends ExtBaseRequest {

	private SenderJson sender;
	private OriginationChannelsJson origination_channels;
	private ReferenceLocationJson reference_location;
	private PaymentDetailsJson payment_details;
		
	/**
	 * Sent as a fixed value on every fee inquiry; nothing in this class changes it.
	 */
	String external_reference_no = "1";
	public String inquiry_accuracy;
	public String inquiry_type;
	BillerJson biller = null;

	/**
	 * Parameterized constructor of FeeInquiryRequest class
	 * @param currentActivity - calling Activity
	 * @param countryFrom - name of the origination country; when empty, the last known location is used instead
	 * @param countryTo - ISO code of the destination country
	 * @param currencyTo - currency of the destination
	 * @param amount - amount for which the fee has to be calculated
	 * @param promoCode - promotion code, or null if none
	 * @throws Exception - thrown when no origination country is given and no usable location is available
	 */
	public FeeInquiryRequest(BaseActivity currentActivity, String countryFrom, String countryTo, Currency currencyTo, String amount, String promoCode) throws Exception {
		
		// building the security tag of the FeeInquiryRequest request
		security.session = new SessionJson();
			
		// building the origination_chanels tag
		this.setOrigination_channels(new OriginationChannelsJson());
		
		// building payment details tag
		setPayment_details(new PaymentDetailsJson());
		
		//creating promotion object if not null
		if(promoCode!=null){
			// The promotion object is created only when a code is given, so a request without a
			// promo code has no promotion element at all.
			getPayment_details().setPromotion(new PromoCode());
			getPayment_details().getPromotion().setCode(promoCode);	
		}
		
		// setting the type of payment to CreditCard
		getPayment_details().setPayment_type("CreditCard");
		
		// filling the compulsory tag origination
		getPayment_details().origination = new OriginationJson();
		// the amount is either the receiver's expected amount or the principal amount
		if(ApplicationConstants.isReciverExpectedAmount){
			// Receiver-expected mode fills the destination side only. The principal amount stays
			// unset because the fee is worked out from the amount to be paid out.
			getPayment_details().destination =  new DestinationJson();
			// The amount is parsed as a decimal and then truncated, so "100.75" is sent as 100. A
			// non-numeric amount throws NumberFormatException.
			getPayment_details().destination.setExpected_payout_amount(new Double(amount).intValue());
			getPayment_details().destination.setCountry_iso_code(countryTo == null ? "" : countryTo);
			// currencyTo must not be null in this mode, or a NullPointerException is thrown.
			getPayment_details().destination.setCurrency_iso_code(currencyTo.getCode());
		}else{
		 // Long.parseLong accepts only whole numbers, so "100.50" throws NumberFormatException
		 // here while "100" is sent as 100.
		 getPayment_details().origination.setPrincipal_amount(Long.parseLong(amount));
		}
		
		// if country of current location exists
		if (countryFrom.length() > 0) {
			// retrieving country ISO code from DB for the current country
			String country_iso_code = WUDatabaseResolver.getInstance(
					currentActivity).getCountryISO(countryFrom);

			// The origination currency is USD unless the country resolves to "CA", which gives
			// CAD. Any other country, and an unknown one, falls back to USD.
			String currency_iso_code = "USD";
			if ("CA".equals(country_iso_code)) {
				currency_iso_code = "CAD";
			}

			// filling country_iso_code tag with its value
			getPayment_details().origination
					.setCountry_iso_code(country_iso_code != null ? country_iso_code
							: "");

			// filling currency_iso_code value with its value
			getPayment_details().origination
					.setCurrency_iso_code(currency_iso_code);

			// A logged-in bill-pay flow identifies the origin through the sender's name and
			// address. Every other flow uses reference_location instead, so only one of the two is
			// filled.
			if(Session.getInstance().isLogin() && Utils.isBillPay()){
				sender = new SenderJson();
				sender.setAddress(new AddressJson());
			    sender.getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
			    sender.getAddress().country_iso_code = (country_iso_code == null ? "" : country_iso_code);
			    sender.setName(new NameJson());
			    sender.getName().first_name = UserInfo.getInstance().getFirstName();
			    sender.getName().setMiddle_name(UserInfo.getInstance().getMiddleName());
			    sender.getName().last_name = UserInfo.getInstance().getLastName();
			} else {
				setReference_location(new ReferenceLocationJson());
				getReference_location().setAddress(new AddressJson());
				// The postal code is copied only when present, leaving it unset rather than
				// null-assigned.
				if(UserInfo.getInstance().getAddress().getPostalCode()!= null){
					getReference_location().getAddress().postal_code = UserInfo.getInstance().getAddress().getPostalCode();
				}
				getReference_location().getAddress().country_iso_code = (country_iso_code == null ? "" : country_iso_code);
			}
		} else {
			// no origination country: use the last known location of the device
			Location location = Utils.getLastKnownLocation(false,currentActivity);
			// A fix at exactly 0.0 latitude and 0.0 longitude is treated as no location. A missing
			// or zero location ends in the exception below.
			if ((location != null) && (location.getLongitude() != 0.0 || location.getLatitude() != 0.0)) {
				// In the location case, country and currency are sent as empty strings and the
				// coordinates stand in for them.
				getPayment_details().origination.setCountry_iso_code("");
				getPayment_details().origination.setCurrency_iso_code("");
				setReference_location(new ReferenceLocationJson());
				getReference_location().geo_coordinates = new GeoCoordinatesJson();
				getReference_location().geo_coordinates.setLongitude(location.getLongitude());
				getReference_location().geo_coordinates.setLatitude(location.getLatitude());
				getReference_location().geo_coordinates.setAltitude(location.getAltitude());
				getReference_location().geo_coordinates.setHoriz_accuracy((double)location.getAccuracy());
				// Location gives a single accuracy value, so it is used for both horizontal and
				// vertical accuracy.
				getReference_location().geo_coordinates.setVert_accuracy((double)location.getAccuracy());

				} else {
					// The message comes from a string resource so it can be shown to the user as
					// is.
					throw new Exception(currentActivity.getResources().getString(R.string.M1701));
				}
		}
	}

	/**
	 * Returns the value of the {@link #sender} attribute.
	 * 
	 * @return a SenderJson object containing data about the sender of the
	 *         transaction ( who is charged for the amount sent to the
	 *         receiver )
	 */
	public SenderJson getSender() {
		return sender;
	}

	/**
	 * Sets the value of the {@link #sender} attribute.
	 * 
	 * @param sender
	 *            a SenderJson object containing data about the sender of the
	 *            transaction ( who is charged for the amount sent to the
	 *            receiver )
	 */
	public void setSender(SenderJson sender) {
		this.sender = sender;
	}

	/**
	 * Gets the biller attribute.
	 * 
	 * @return a BillerJson object containing data for making a Bill Payment
	 *         request; used in a Bill Payment flow
	 */
	public BillerJson getBiller() {
		return biller;
	}

	/**
	 * Sets the value of the biller attribute.
	 * 
	 * @param biller
	 *            a BillerJson object containing data for making a Bill Payment
	 *            request; used in a Bill Payment flow
	 */
	public void setBiller(BillerJson biller) {
		this.biller = biller;
	}

	/**
	 * Returns the value of the {@link #origination_channels} attribute.
	 * @return the origination_channels
	 */
	public OriginationChannelsJson getOrigination_channels() {
		return origination_channels;
	}

	/**
	 * Sets the value of the {@link #origination_channels} attribute.
	 * @param origination_channels the origination_channels to set
	 */
	public void setOrigination_channels(OriginationChannelsJson origination_channels) {
		this.origination_channels = origination_channels;
	}

	/**
	 * Returns the value of the {@link #reference_location} attribute.
	 * @return the reference_location
	 */
	public ReferenceLocationJson getReference_location() {
		return reference_location;
	}

	/**
	 * Sets the value of the {@link #reference_location} attribute.
	 * @param reference_location the reference_location to set
	 */
	public void setReference_location(ReferenceLocationJson reference_location) {
		this.reference_location = reference_location;
	}

	/**
	 * Returns the value of the {@link #payment_details} attribute.
	 * @return the payment_details
	 */
	public PaymentDetailsJson getPayment_details() {
		return payment_details;
	}

	/**
	 * Sets the value of the {@link #payment_details} attribute.
	 * @param payment_details the payment_details to set
	 */
	public void setPayment_details(PaymentDetailsJson payment_details) {
		this.payment_details = payment_details;
	}
	
	

}
