package com.dalnorex.mobile.android.pinpad;

/** Extra keys and result codes of the pinpad activity */
public interface IPinpadActivity {

	/** key to get PAN length */
	public static final String KEY_PINPAD_PAN_LENGTH         = "pinpadPanLength";

	/** Key to get key modulus */
	public static final String KEY_PINPAD_MODULUS	         = "pinpadModulus";

	/** Key to get key exponent */
	public static final String KEY_PINPAD_EXPONENT	         = "pinpadExponent";

	/** Key to get Globally Unique ID */
	public static final String KEY_PINPAD_GUID		       	 = "pinpadGUID";

	/** Key to get primary account number last 4 digits */
	public static final String KEY_PINPAD_PAN_LAST4          = "pinpadPanLast4";


	/** PIN pad was submitted */
	public static final int RESULT_PINPAD_SUBMITTED			  = -1;

	/** PIN pad was canceled before submit */
	public static final int RESULT_PINPAD_CANCELLED			  = 0;

	/** PIN pad was closed due to user timeout */
	public static final int RESULT_PINPAD_TIMEOUT_USER		  = 1;

	/** PIN pad didn't submit due to connectivity problem */
	public static final int RESULT_PINPAD_TIMEOUT_CONNECTIVITY= 2;

	/** PIN pad error */
	public static final int RESULT_PINPAD_ERROR		          = 3;

	/** required extras were missing */
	public static final int RESULT_PINPAD_MISSING_EXTRAS      = 4;
}
