package com.wu.service.sendmoney;

/**
 * Definition of the <b>PinDebitJson</b> class.
 *
 */
public class PinDebitJson {
	
	/**
	 * Holds the raw value as sent in the JSON.
	 */
	public String available;
	
	/**
	 * Stays null until it is set.
	 */
	private PinPadParamsJson pinpad_params;

	/**
	 * Gets the value of the {@link #pinpad_params } attribute.
	 * @return the pinpad_params
	 */
	public PinPadParamsJson getPinpad_params() {
		return pinpad_params;
	}

	/**
	 * Sets the value of the {@link #pinpad_params } attribute.
	 * @param pinpad_params the pinpad_params to set
	 */
	public void setPinpad_params(PinPadParamsJson pinpad_params) {
		this.pinpad_params = pinpad_params;
	}
	
}
