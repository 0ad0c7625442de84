package com.wu.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.wu.config.ApplicationConfiguration;
import com.wu.database.IWUDatabaseResolver;
import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.Internalizator;
import com.wu.ui.BaseActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper class to process the fieldValidation List
 * handles the regex validation for the fields
 */
public class FieldValidatorHelper {


	/**
	 * Type names as stored in the validation tables; they are matched without regard to case.
	 */
	private static final String TYPE_NAME = "name", TYPE_ADDRESS = "address", TYPE_EMAIL = "email", TYPE_STRING="string", TYPE_PASSWORD = "password",
			TYPE_PHONE = "phone", TYPE_ALPHANUMERIC = "alphanumeric", TYPE_NUMBER="number",TYPE_DATEBIRTH="pastDateSinceNow";
	private IWUDatabaseResolver database;
	/**
	 * Static and set by validate and attachFields, so the lookups use the activity from the most
	 * recent call, including the development check when a regex lookup fails.
	 */
	private static BaseActivity context;
	/**
	 * Constructor for Helper Class
	 * reads the validation rules from the database
	 */
	public FieldValidatorHelper(BaseActivity context){
		database = WUDatabaseResolver.getInstance(context);
	}

	public String getRegex(String key, String validationListName){
		return getDatabaseRegexValue(key, validationListName);
	}

	public String getRegex(String key)
	{
		// The single-argument overloads all read from the VALIDATIONS_LIST table.
		return getRegex(key,"VALIDATIONS_LIST");
	}

	public String getErrorString(String key, String validationListName){
		
		String errorString = getDatabaseErrorValue(key, validationListName);
		// A missing error message falls back to a generic text, so callers always get a non-null
		// string.
		if(Utils.isEmpty(errorString)){

			errorString = "Please enter valid details!";
			Log.v("","key is missing in validation db-"+key);
		}
		return errorString;
	}
	
	public String getErrorString(String key)
	{
		return getErrorString(key, "VALIDATIONS_LIST");
	}

	public String getMandatoryString(String key, String validationListName) {
		
		String mandatoryString = getDatabaseMandatoryValue(key, validationListName);
		// Unlike the error text, a missing value here is only logged, and null may be returned.
		if(Utils.isEmpty(mandatoryString)){
			Log.v("","key is missing in validation db-"+key);
		}
		return mandatoryString;
	}
	
	public String getMandatoryString(String key)
	{
		return getMandatoryString(key, "VALIDATIONS_LIST");
	}

	public String getTypeString(String key, String validationListName) {
		String typeString = getDatabaseTypeValue(key, validationListName);
		if(Utils.isEmpty(typeString)){
			Log.v("","key is missing in validation db-"+key);
		}
		return typeString;
	}
	
	public String getTypeString(String key)
	{
		return getTypeString(key, "VALIDATIONS_LIST");
	}

	public String getMaxLengthString(String key, String validationTableName) {
		
		String maxLengthString = getDatabaseMaxLengthValue(key, validationTableName);
		if(Utils.isEmpty(maxLengthString)){
			Log.v("","key is missing in validation db-"+key);
		}
		return maxLengthString;
	}
	
	public String getMaxLengthString(String key)
	{
		return getMaxLengthString(key,"VALIDATIONS_LIST");
	}

	public String getMinLengthString(String key){
		return getMinLengthString(key,"VALIDATIONS_LIST");
	}
	
	public String getMinLengthString(String key, String validationListName){
		
		String minLengthString = getDatabaseMinLengthValue(key, validationListName);
		if(Utils.isEmpty(minLengthString)){
			Log.v("","key is missing in validation db-"+key);
		}
		return minLengthString;
	}
	
	/**
	 * Get the value matching the specified key from the database validationList
	 * table.
	 * 
	 * @param key The key whose value is to be checked.
	 * @param validationTableName The name of validations list.
	 * @return The matching value. {@code null} if not found.
	 */
	private String getDatabaseRegexValue(String key, String validationTableName) {
		String value = null;
		if (database != null) {
			try {
				value = database.getValidationString(key, validationTableName);
			} catch (Exception e) {
				// Only regex lookups fail loudly, and only in development builds; elsewhere a
				// failed lookup yields null, which is treated as no regex.
				if (ApplicationConfiguration.isDevelopment(context)) {
					throw new RuntimeException("Error getting database string resource [" + key + "]", e);
				}
			}
		}
		return value;
	}

	/**
	 * Get the value matching the specified key from the database errorList
	 * table.
	 * 
	 * @param key The key whose value is to be checked.
	 * @param validationTableName The name of validations list.
	 * @return The matching value. {@code null} if not found.
	 */
	private String getDatabaseErrorValue(String key, String validationTableName) {
		String value = null;
		if (database != null) {
			try {
				value = database.getErrorString(key, validationTableName);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Get the value matching the specified key from the database mandatoryList
	 * table.
	 * 
	 * @param key The key whose value is to be checked.
	 * @param validationTableName The name of validations list.
	 * @return The matching value. {@code null} if not found.
	 */
	private String getDatabaseMandatoryValue(String key, String validationTableName) {
		String value = null;
		if (database != null) {
			try {
				value = database.getMandatoryString(key, validationTableName);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Get the value matching the specified key from the database typeList
	 * table.
	 * 
	 * @param key The key whose value is to be checked.
	 * @param validationTableName The name of validations list.
	 * @return The matching value. {@code null} if not found.
	 */
	private String getDatabaseTypeValue(String key, String validationTableName) {
		String value = null;
		if (database != null) {
			try {
				value = database.getTypeString(key, validationTableName);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Get the value matching the specified key from the database maxLengthList
	 * table.
	 * 
	 * @param key The key whose value is to be checked.
	 * @param validationTableName The name of validations list.
	 * @return The matching value. {@code null} if not found.
	 */
	private String getDatabaseMaxLengthValue(String key, String validationTableName) {
		String value = null;
		if (database != null) {
			try {
				value = database.getMaxLengthString(key, validationTableName);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Get the value matching the specified key from the database minLengthList
	 * table.
	 * 
	 * @param key The key whose value is to be checked.
	 * @param validationTableName The name of validations list.
	 * @return The matching value. {@code null} if not found.
	 */
	private String getDatabaseMinLengthValue(String key, String validationTableName) {

		String value = null;
		if (database != null) {
			try {
				value = database.getMinLengthString(key, validationTableName);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * Validates the non-empty fields and shows an error dialog listing the failures.
	 * 
	 * @param context
	 * @param keyList
	 * @param viewList
	 * @return {@code true} if all fields are valid
	 */
	public boolean validate(BaseActivity context, ArrayList<String> keyList, ArrayList<View> viewList) {
		FieldValidatorHelper.context = context;
		StringBuffer errorTxt = new StringBuffer();
		for(int i = 0; i < keyList.size(); i++) {
			String key = keyList.get(i);
			View field = viewList.get(i);
			String regex = getRegex(key);
			
			String value = ((TextView)field).getText().toString().trim();

			// Empty fields are skipped here; mandatory checks are done separately, for example
			// with isFieldEmpty.
			if(!Utils.isEmpty(value)) {
				String validationStatus = RegexValidate(key, value, regex, field);
				// Any result other than correct is an error message, and all of them are joined
				// for a single dialog.
				if(!validationStatus.equalsIgnoreCase("correct")) {
					errorTxt.append("\n").append(validationStatus).append("\n");
				}
			}
		}
		if(errorTxt.length() > 0){
			
			Utils.showInfoDialog(context, context.getResString("ok"),
						 null, errorTxt.toString(),  context.getResString("FormInput_Error_Title"),
						 null);
			
			return false;

		}else{
			return true;
		}
	}

	/**
	 * Returns "correct" or the field's error message, and colours the view red or black as a side
	 * effect.
	 */
	private String RegexValidate(String key, String value, String regex, View view) {
		String temp = "correct";
		// date of birth fields skip the min length check
		boolean flag = "pastDateSinceNow".equalsIgnoreCase(getTypeString(key));
		try {
			if(!flag){
				//validate min length
				try{
					// A missing or non-numeric min length makes parseInt throw, and the inner
					// catch then skips the length check silently.
					String minLength = getMinLengthString(key);
					int intminlength=Integer.parseInt(minLength);
					// For decimal fields the minimum is compared against the numeric value, not
					// the text length; with min 10, "9.5" fails.
					if("decimal".equalsIgnoreCase(getTypeString(key))) {
						double intvalue=Double.parseDouble(value.trim());
						if(intvalue< intminlength){
							temp = getErrorString(key);
							return temp;
						}

					} else {
						if(value.trim().length()< intminlength) {
							((TextView) view).setTextColor(Color.RED);
							temp = getErrorString(key);
							return temp;
						}
					}
				}catch(Exception e){

				}
			}

			// A field with no regex passes whenever the min length check passed.
			if(Utils.isEmpty(regex)) {
				temp = "correct";
			} else {
				Pattern p = Pattern.compile(regex);
				Matcher matcher = p.matcher(value);
				// matches() must cover the whole value, not just part of it.
				if(matcher.matches()){
					((TextView)view).setTextColor(Color.BLACK);
					temp = "correct";
				} else {
					((TextView)view).setTextColor(Color.RED);
					temp = getErrorString(key);
				}
			}
		} catch(Exception e) {
			// Any error while validating, such as a bad regex pattern, lets the field pass.
			Log.e("","Regex validation error :"+e.toString());
			temp = "correct";
		}
		return temp;
	}

	/**
	 * Adds one entry to isMandatoryViews for each key, so the caller's list grows on every call;
	 * the returned array is always null.
	 */
	public boolean[] attachFields(BaseActivity context, ArrayList<String> keyList, ArrayList<View> viewList, ArrayList<Boolean> isMandatoryViews, boolean isUpdateHint){
		FieldValidatorHelper.context = context;

		boolean[] result = null;
		String mandatory = null;
		for(int i = 0; i < keyList.size(); i++) {
			String key = keyList.get(i);

			mandatory = getMandatoryString(key);
			if(mandatory != null && mandatory.equalsIgnoreCase("Y")) {
				isMandatoryViews.add(true);
			} else {
				isMandatoryViews.add(false);
			}

			// Concatenating with an empty string turns a null type into the text "null", which
			// matches none of the types below.
			String type = "" + getTypeString(key);
			//amount field validations
			if(key.equalsIgnoreCase("TransactionDetails_amount") ||
					key.equalsIgnoreCase("BillPayDetails_amount")||
					key.equalsIgnoreCase("TrackBillPay_amount")){
				// These three keys are always treated as amounts, whatever type the table gives.
				type ="TYPE_AMOUNT";	 
			}
			String maxLengthString = getMaxLengthString(key);

			View field = viewList.get(i);
			// A Button is handled here; an EditText is a TextView but never a Button, so at most
			// one of the two branches runs for a view.
			if(field instanceof Button) {
				//Updating hint for optional Field.
				if (isUpdateHint)
				updateButtonHint(mandatory,field);

				try {
					if(type.equalsIgnoreCase(TYPE_EMAIL)) {
						((Button)field).setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					}else if(type.equalsIgnoreCase(TYPE_PASSWORD)) {
						((Button)field).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						((Button)field).setTypeface(null, Typeface.BOLD);
					}else if(type.equalsIgnoreCase(TYPE_NAME)) {
						((Button)field).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					}else if(type.equalsIgnoreCase(TYPE_ADDRESS)) {
						((Button)field).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					}else if(type.equalsIgnoreCase(TYPE_PHONE)) {
						((Button)field).setInputType(InputType.TYPE_CLASS_PHONE);
					}else if(type.equalsIgnoreCase(TYPE_ALPHANUMERIC)) {
						((Button)field).setInputType(InputType.TYPE_CLASS_TEXT);
					}else if(type.equalsIgnoreCase(TYPE_DATEBIRTH)) {
						((Button)field).setInputType(InputType.TYPE_DATETIME_VARIATION_DATE);
					}else if(type.equalsIgnoreCase(TYPE_STRING)){
						((Button)field).setInputType(InputType.TYPE_CLASS_TEXT);
					}else if(type.equalsIgnoreCase(TYPE_NUMBER)){
						((Button)field).setInputType(InputType.TYPE_CLASS_NUMBER);
					}else if(type.equalsIgnoreCase("TYPE_AMOUNT")) {
						Log.e("entered here ","set amount filter");
						((Button)field).setFilters(new InputFilter[] {BaseActivity.amountFilter});
					}
				}catch(Exception e) {
					Log.e("","setInputType error: "+e.toString());
				}

			}
			if(field instanceof EditText) {
				//Updating hint for optional Field.
				if (isUpdateHint)
				updateHint(mandatory,field);

				try {
					if(type.equalsIgnoreCase(TYPE_EMAIL)) {
						((EditText)field).setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
					}else if(type.equalsIgnoreCase(TYPE_PASSWORD)) {
						((EditText)field).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						((EditText)field).setTypeface(null, Typeface.BOLD);
					}else if(type.equalsIgnoreCase(TYPE_NAME)) {
						((EditText)field).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					}else if(type.equalsIgnoreCase(TYPE_ADDRESS)) {
						((EditText)field).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
					}else if(type.equalsIgnoreCase(TYPE_PHONE)) {
						((EditText)field).setInputType(InputType.TYPE_CLASS_PHONE);
					}else if(type.equalsIgnoreCase(TYPE_ALPHANUMERIC)) {
						((EditText)field).setInputType(InputType.TYPE_CLASS_TEXT);
					}else if(type.equalsIgnoreCase(TYPE_DATEBIRTH)) {
						((EditText)field).setInputType(InputType.TYPE_DATETIME_VARIATION_DATE);
					}else if(type.equalsIgnoreCase(TYPE_STRING)){
						((EditText)field).setInputType(InputType.TYPE_CLASS_TEXT);
					}else if(type.equalsIgnoreCase(TYPE_NUMBER)){
						((EditText)field).setInputType(InputType.TYPE_CLASS_NUMBER);
					}else if(type.equalsIgnoreCase("TYPE_AMOUNT")) {
						Log.e("entered here ","set amount filter");
						((EditText)field).setFilters(new InputFilter[] {BaseActivity.amountFilter});
					}
				}catch(Exception e) {
					Log.e("","setInputType error: "+e.toString());
				}

				// setFilters replaces every filter; for non-amount types this drops nothing set
				// above, but the amount filter would be lost, so amounts are left out here.
				if(!Utils.isEmpty(maxLengthString)) {
					try {
						if(type.equalsIgnoreCase(TYPE_NUMBER)){
							((EditText)field).setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLengthString.length())});
						}else if(!type.equalsIgnoreCase("TYPE_AMOUNT")){
							((EditText)field).setFilters(new InputFilter[] {new InputFilter.LengthFilter(Integer.parseInt(maxLengthString))});
						}
					}catch(Exception e) {
						Log.e("","set maxLength error: "+e.toString());
					}
				}
			}
		}
		return result;
	}

	/**
	 * Appends the "optional" label to the hint of a non-mandatory field
	 * @param mandatory 
	 * @param field
	 */
	private void updateHint(String mandatory, View field){
		// Only non-mandatory fields get the optional label; a null mandatory value counts as
		// optional.
		if (null == mandatory || !mandatory.equalsIgnoreCase("Y")){
			SpannableString ss=null;
			if(((EditText)field).getHint() == null){
				ss=new SpannableString(Internalizator.getInstance(context).getString("Generic_optional"));
				ss.setSpan(new RelativeSizeSpan(0.75f), 0,ss.length(), 33); // 33 is SPAN_EXCLUSIVE_EXCLUSIVE
			} else if(!(((EditText)field).getHint().toString()).equals(Internalizator.getInstance(context).getString("Generic_optional"))){
				ss=new SpannableString(((EditText)field).getHint().toString().trim()+" "+Internalizator.getInstance(context).getString("Generic_optional"));
				// Only the appended label is shrunk to 75%; the original hint text keeps its size.
				ss.setSpan(new RelativeSizeSpan(0.75f), ((EditText)field).getHint().toString().trim().length(),ss.length(), 33);
			}
			if (null != ss){
				((EditText)field).setHint(ss);
			}
		}
		
	}
	/**
	 * Appends the "optional" label to the hint of a non-mandatory button field
	 * @param mandatory 
	 * @param field
	 */
	private void updateButtonHint(String mandatory, View field){
		if (null == mandatory || !mandatory.equalsIgnoreCase("Y")){
			SpannableString ss=null;
			if(((Button)field).getHint() == null){
				ss=new SpannableString(Internalizator.getInstance(context).getString("Generic_optional"));
				ss.setSpan(new RelativeSizeSpan(0.75f), 0,ss.length(), 33); // 33 is SPAN_EXCLUSIVE_EXCLUSIVE
			} else if(!(((Button)field).getHint().toString()).equals(Internalizator.getInstance(context).getString("Generic_optional"))){
				ss=new SpannableString(((Button)field).getHint().toString().trim()+" "+Internalizator.getInstance(context).getString("Generic_optional"));
				ss.setSpan(new RelativeSizeSpan(0.75f), ((Button)field).getHint().toString().trim().length(),ss.length(), 33);
			}
			if (null != ss){
				((Button)field).setHint(ss);
			}
		}
		
	}
	/**
	 * A field counts as empty only when it and its direct parent are visible; hidden fields and
	 * any error report not empty.
	 */
	public  boolean isFieldEmpty(View field){
		boolean isFieldEmpty=false;
		try {
			if(field.getVisibility()==View.VISIBLE) {
				// parent view is visible
				if(!(field.getParent() instanceof View) || (((View)field.getParent()).getVisibility() == View.VISIBLE)) {
					if(field instanceof EditText) {
						if( ((EditText)field).getText().length()<=0){
							isFieldEmpty = true;
						}
					} else if(field instanceof CheckBox) {
						if(!((CheckBox)field).isChecked()) {
							isFieldEmpty = true;
						}
					} else if(field instanceof Button) {
						if( ((Button)field).getText().length()<=0){
							isFieldEmpty = true;
						}
					} else if(field instanceof TextView) {
						if( ((TextView)field).getText().length()<=0){
							isFieldEmpty = true;
						}
					} 
				}
			}

		} catch (Exception e) {
			 
		}
		return isFieldEmpty;
	}
}
