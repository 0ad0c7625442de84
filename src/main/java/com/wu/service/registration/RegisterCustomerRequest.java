/*
 * Builds a customer registration request by copying the profile held in the UserInfo singleton
 * into a new GatewayCustomer payload, all inside the constructor. Country, state, security
 * question and dialing prefix values are translated through WUDatabaseResolver lookups. The
 * country ISO code returned by the database is reused for the state and prefix lookups. Three
 * security question answers, one password identity and a fixed set of account preferences are
 * added, and the inherited security object gets a fresh SessionJson.
 */
package com.wu.service.registration;

import android.location.Location;

import com.wu.database.WUDatabaseResolver;
import com.wu.internalisation.UserSettingsUtil;
import com.wu.model.AccountPreferencesJson;
import com.wu.model.NameJson;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.base.ipBaseRequest;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.phone.PhoneNumberJson;
import com.wu.service.model.session.Identities;
import com.wu.service.model.session.Identity;
import com.wu.service.response.session.SessionJson;
import com.wu.service.security.QuestionAnswerJson;
import com.wu.service.security.QuestionAnswersJson;
import com.wu.service.security.SecurityDetailsJson;
import com.wu.ui.BaseActivity;
import com.wu.util.Utils;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class RegisterCustomerRequest extends ipBaseRequest {
	
	GatewayCustomer gateway_customer;
	
	/**
	 * Reads every value from the UserInfo singleton, so the address, both phones and all three
	 * security questions must be set first; a null one fails with NullPointerException while the
	 * request is built.
	 */
	public RegisterCustomerRequest(BaseActivity context, Location userLocation) {
		super(); 
		// The inherited security object receives a new SessionJson for this request.
		security.session = new SessionJson();
		gateway_customer = new GatewayCustomer();
		
		// set name
		gateway_customer.name = new NameJson();
		gateway_customer.name.first_name = UserInfo.getInstance().getFirstName();
		// A middle name that Utils.isEmpty reports as empty is stored as null instead of an empty
		// string, and the second address line below follows the same rule.
		gateway_customer.name.setMiddle_name(Utils.isEmpty(UserInfo.getInstance().getMiddleName()) ? null: UserInfo.getInstance().getMiddleName());
		gateway_customer.name.last_name = UserInfo.getInstance().getLastName();
		
		// set Address
		gateway_customer.address = new AddressJson();
		gateway_customer.address.addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
		gateway_customer.address.setAddr_line2( !Utils.isEmpty(UserInfo.getInstance().getAddress().getAddrLine2()) ? 
				UserInfo.getInstance().getAddress().getAddrLine2() : null );
		gateway_customer.address.city = UserInfo.getInstance().getAddress().getCity();
		gateway_customer.address.postal_code = UserInfo.getInstance().getAddress().getPostalCode();
		String countryISO = null;
		// The stored country name is mapped to an ISO code through the database; when that lookup
		// returns null, the country code from the user's settings is sent instead.
		countryISO = WUDatabaseResolver.getInstance(context).getCountryISO(UserInfo.getInstance().getAddress().getCountry());
		if(countryISO != null)
			gateway_customer.address.country_iso_code = countryISO;
		else
			gateway_customer.address.country_iso_code = UserSettingsUtil.getUserCountryCode(context);
		
		//set state ISO
		gateway_customer.address.state = WUDatabaseResolver.getInstance(context)
										 			.getStateISO(countryISO, UserInfo.getInstance().getAddress().getState());
		
		// Set email
		gateway_customer.email = UserInfo.getInstance().getEmail();
		
		// Set birthday
		gateway_customer.date_of_birth = UserInfo.getInstance().getBirthday();
		
		// set contact phone
		gateway_customer.contact_phone = UserInfo.getInstance().getPhoneOne().getNumberPhone();
		
		// set Identities
		gateway_customer.identities = new Identities();
		gateway_customer.identities.identity	= new ArrayList<Identity>();
		// The password travels as the only entry of the identities list, tagged PASSWORD.
		Identity identity = new Identity("PASSWORD", UserInfo.getInstance().getPassword(), "false");
		gateway_customer.identities.identity.add(identity);
		
		// set Security Details
		gateway_customer.security_details	= new SecurityDetailsJson();
		gateway_customer.security_details.question_answers = new QuestionAnswersJson();
		gateway_customer.security_details.question_answers.question_answer = new ArrayList<QuestionAnswerJson>();
		QuestionAnswerJson q1 = new QuestionAnswerJson();
		// The question is sent as the ID the database returns for the stored question text, not as
		// the text itself.
		q1.question		= WUDatabaseResolver.getInstance(context)
				 			.getSecurityQuestionID(UserInfo.getInstance().getQuestionOne().getQuestion());
		q1.answer		= UserInfo.getInstance().getQuestionOne().getAnswer();
		// An empty id falls back to the question's position, so id "" gives 1 and id "4" gives 4;
		// id and type_id always get the same number, and a null or non-numeric id makes
		// Integer.parseInt throw NumberFormatException.
		q1.id			= Integer.parseInt(("").equals(UserInfo.getInstance().getQuestionOne().getId()) ? "1" : UserInfo.getInstance().getQuestionOne().getId());
		q1.type_id		= Integer.parseInt(("").equals(UserInfo.getInstance().getQuestionOne().getId()) ? "1" : UserInfo.getInstance().getQuestionOne().getId());
		gateway_customer.security_details.question_answers.question_answer.add(q1);
		
		QuestionAnswerJson q2 = new QuestionAnswerJson();
		q2.question = WUDatabaseResolver.getInstance(context)
							.getSecurityQuestionID(UserInfo.getInstance().getQuestionTwo().getQuestion());
		q2.answer		= UserInfo.getInstance().getQuestionTwo().getAnswer();
		// Same fallback as the first question, with 2 as the default here and 3 for the third
		// question.
		q2.id			= Integer.parseInt(("").equals(UserInfo.getInstance().getQuestionTwo().getId()) ? "2" : UserInfo.getInstance().getQuestionTwo().getId());
		q2.type_id		= Integer.parseInt(("").equals(UserInfo.getInstance().getQuestionTwo().getId()) ? "2" : UserInfo.getInstance().getQuestionTwo().getId());
		gateway_customer.security_details.question_answers.question_answer.add(q2);
		
		QuestionAnswerJson q3 = new QuestionAnswerJson();
		q3.question	= WUDatabaseResolver.getInstance(context)
								.getSecurityQuestionID(UserInfo.getInstance().getQuestionThree().getQuestion());
		q3.answer		= UserInfo.getInstance().getQuestionThree().getAnswer();
		q3.id			= Integer.parseInt(("").equals(UserInfo.getInstance().getQuestionThree().getId()) ? "3" : UserInfo.getInstance().getQuestionThree().getId());
		q3.type_id		= Integer.parseInt(("").equals(UserInfo.getInstance().getQuestionThree().getId()) ? "3" : UserInfo.getInstance().getQuestionThree().getId());
		gateway_customer.security_details.question_answers.question_answer.add(q3);
			
		// set account preferences
		gateway_customer.account_preferences	= new AccountPreferencesJson();
		// Preferences are fixed here rather than taken from the user: the marketing opt-out is
		// off, direct mail, email and phone calls are on, and messages are off.
		gateway_customer.account_preferences.setOpt_out_marketing(false);
		gateway_customer.account_preferences.setDirect_mail(true);
		gateway_customer.account_preferences.setEmail(true);
		gateway_customer.account_preferences.setTelephone_call(true);
		gateway_customer.account_preferences.setMessage(false);
		
		// set Phone
		gateway_customer.mobile_phone = new PhoneJson();
		gateway_customer.mobile_phone.phone_number	= new PhoneNumberJson();
		// The mobile number comes from the second phone, while contact_phone above came from the
		// first.
		gateway_customer.mobile_phone.phone_number.national_number = UserInfo.getInstance().getPhoneTwo().getNumberPhone();
		// The prefix is looked up for the country code the database returned; when found it fills
		// both the mobile country code and the contact phone prefix, otherwise the mobile country
		// code is an empty string and the contact prefix stays unset.
		String dialingPrefix= WUDatabaseResolver.getInstance(context).getDialingPrefix(countryISO);
		if(dialingPrefix != null){
			gateway_customer.mobile_phone.phone_number.country_code = dialingPrefix;
			gateway_customer.setContact_phone_country_prefix(dialingPrefix);
		}
		else
			gateway_customer.mobile_phone.phone_number.country_code = "";
	}

}
