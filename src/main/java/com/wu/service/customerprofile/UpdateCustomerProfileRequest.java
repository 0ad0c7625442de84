/*
 * Builds a full profile-update request from the UserInfo singleton. WUDatabaseResolver turns
 * display values such as the country name, state description and question text into the codes the
 * request needs. The country ISO code is looked up first and reused for the state lookup and the
 * dialing prefix, so that lookup must come first. Security questions are sent only when all three
 * answers are filled in, while account preferences and both phone numbers are copied on every
 * call.
 */
package com.wu.service.customerprofile;

import android.content.Context;

import com.wu.database.WUDatabaseResolver;
import com.wu.model.AccountPreferencesJson;
import com.wu.model.NameJson;
import com.wu.model.PreferredCustomer;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.model.address.AddressJson;
import com.wu.service.model.base.BaseRequest;
import com.wu.service.model.phone.PhoneJson;
import com.wu.service.model.phone.PhoneNumberJson;
import com.wu.service.response.session.SessionJson;
import com.wu.service.security.QuestionAnswerJson;
import com.wu.service.security.QuestionAnswersJson;
import com.wu.service.security.SecurityDetailsJson;
import com.wu.util.Utils;

import java.util.ArrayList;

public class UpdateCustomerProfileRequest extends BaseRequest
{
	GatewayCustomer gateway_customer;
	
	/**
	 * Constructor for UpdateCustomerProfileRequest
	 * 
	 * @param context
	 * @param client_ip
	 *            - unused
	 */
	public UpdateCustomerProfileRequest( Context context, String client_ip )
	{
		
		security.session = new SessionJson();
		gateway_customer = new GatewayCustomer();
		
		gateway_customer.name = new NameJson();
		gateway_customer.name.first_name = UserInfo.getInstance().getFirstName();
		gateway_customer.name.last_name = UserInfo.getInstance().getLastName();
	    gateway_customer.name.middle_name = UserInfo.getInstance().getMiddleName();
		
		gateway_customer.address = new AddressJson();
		
		gateway_customer.address.addr_line1 = UserInfo.getInstance().getAddress().getAddrLine();
		// An empty second address line is sent as null rather than as an empty string.
		gateway_customer.address.setAddr_line2((Utils.isEmpty(UserInfo.getInstance().getAddress().getAddrLine2()))?null: UserInfo.getInstance().getAddress().getAddrLine2());
		gateway_customer.address.city = UserInfo.getInstance().getAddress().getCity();
		gateway_customer.address.postal_code = UserInfo.getInstance().getAddress().getPostalCode();
		
		String countryIsoCode = WUDatabaseResolver.getInstance( context ).getCountryISO( UserInfo.getInstance().getAddress().getCountry());
		// A country the database cannot map is sent as an empty code, but the local countryIsoCode
		// stays null and is passed as null to the state and dialing-prefix lookups below.
		if ( countryIsoCode != null )
		{
			gateway_customer.address.country_iso_code = countryIsoCode;
		}
		else
		{
			gateway_customer.address.country_iso_code = "";
		}
		
		// Without a state description, the stored state value is sent as is; with one, it is
		// converted to a state ISO code within the resolved country.
		if(Utils.isEmpty(UserInfo.getInstance().getAddress().getStateDescription())){
			gateway_customer.address.state = UserInfo.getInstance().getAddress().getState();
		}else{
			gateway_customer.address.state = WUDatabaseResolver.getInstance( context ).getStateISO( countryIsoCode, UserInfo.getInstance().getAddress().getStateDescription() );
		}
		
		gateway_customer.preferred_customer = new PreferredCustomer();
		gateway_customer.preferred_customer.account_nbr = UserInfo.getInstance().getAccountNumber();
		
		gateway_customer.email = UserInfo.getInstance().getEmail();
		
		// The contact phone comes from phone one, while the mobile number below comes from phone
		// two.
		gateway_customer.contact_phone = UserInfo.getInstance().getPhoneOne().getNumberPhone();
		
		// All three answers must be non-empty; otherwise security_details is left unset and no
		// questions are sent. When they are set, the questions are added in the order one, two,
		// three.
		if (!Utils.isEmpty(UserInfo.getInstance().getQuestionOne().getAnswer()) && !Utils.isEmpty(UserInfo.getInstance().getQuestionTwo().getAnswer()) && !Utils.isEmpty(UserInfo.getInstance().getQuestionThree().getAnswer())){
			
			gateway_customer.security_details = new SecurityDetailsJson();
			gateway_customer.security_details.question_answers = new QuestionAnswersJson();
			gateway_customer.security_details.question_answers.question_answer = new ArrayList<QuestionAnswerJson>();
	
			QuestionAnswerJson questionOne = new QuestionAnswerJson();
			// The question field gets the ID the database holds for the full question text, while
			// id and type_id come from the stored question id.
			questionOne.question = WUDatabaseResolver.getInstance(context).getSecurityQuestionID(UserInfo.getInstance().getQuestionOne().getQuestionFull());
			questionOne.answer = UserInfo.getInstance().getQuestionOne().getAnswer();
			
			// An empty id defaults to 1: "" gives "1" and then 1, while "4" gives 4. id and
			// type_id get the same number, and a non-numeric id makes Integer.parseInt throw,
			// which stops construction.
			questionOne.id = Integer.parseInt(""+(("".equals(UserInfo.getInstance().getQuestionOne().getId()))? "1" : UserInfo.getInstance().getQuestionOne().getId()));
			questionOne.type_id = Integer.parseInt(""+(("".equals(UserInfo.getInstance().getQuestionOne().getId()))? "1" : UserInfo.getInstance().getQuestionOne().getId()));
			gateway_customer.security_details.question_answers.question_answer.add(questionOne);
			
	
			QuestionAnswerJson questionTwo = new QuestionAnswerJson();
			questionTwo.question = WUDatabaseResolver.getInstance(context).getSecurityQuestionID(UserInfo.getInstance().getQuestionTwo().getQuestionFull());
			questionTwo.answer = UserInfo.getInstance().getQuestionTwo().getAnswer();
			// Here a null id is also handled: both a null id and an empty id fall back to 2.
			if(UserInfo.getInstance().getQuestionTwo().getId() != null){
				questionTwo.id = Integer.parseInt(""+(("".equals(UserInfo.getInstance().getQuestionTwo().getId()))? "2" : UserInfo.getInstance().getQuestionTwo().getId()));
				questionTwo.type_id = Integer.parseInt(""+(("".equals(UserInfo.getInstance().getQuestionTwo().getId()))? "2" : UserInfo.getInstance().getQuestionTwo().getId()));
			}else{
				questionTwo.id = 2;
				questionTwo.type_id = 2;
			}
			
			
			gateway_customer.security_details.question_answers.question_answer.add(questionTwo);
			
	
			QuestionAnswerJson questionThree = new QuestionAnswerJson();
			questionThree.question = WUDatabaseResolver.getInstance(context).getSecurityQuestionID(UserInfo.getInstance().getQuestionThree().getQuestionFull());
			questionThree.answer = UserInfo.getInstance().getQuestionThree().getAnswer();
			
			// Same rule as for question two, with 3 as the fallback.
			if(UserInfo.getInstance().getQuestionThree().getId() != null){
				questionThree.id = Integer.parseInt(""+(("".equals(UserInfo.getInstance().getQuestionThree().getId()))? "3" : UserInfo.getInstance().getQuestionThree().getId()));
				questionThree.type_id = Integer.parseInt(""+(("".equals(UserInfo.getInstance().getQuestionThree().getId()))? "3" : UserInfo.getInstance().getQuestionThree().getId()));
			}else{
				
				questionThree.id = 3;
				questionThree.type_id = 3;
			}
			
			gateway_customer.security_details.question_answers.question_answer.add(questionThree);
		}
		
		// Each opt-in setting is copied one to one into the account preferences.
		gateway_customer.account_preferences = new AccountPreferencesJson();
		gateway_customer.account_preferences.setDirect_mail(UserInfo.getInstance().getOptInSettings().isDirectMail());
		gateway_customer.account_preferences.setEmail(UserInfo.getInstance().getOptInSettings().isEmail());
		gateway_customer.account_preferences.setTelephone_call(UserInfo.getInstance().getOptInSettings().isTelephoneCall());
		gateway_customer.account_preferences.setMessage(UserInfo.getInstance().getOptInSettings().isMessage());
		gateway_customer.account_preferences.setOpt_out_marketing(UserInfo.getInstance().getOptInSettings().isOptOutMarketing());
		
		gateway_customer.mobile_phone = new PhoneJson();
		gateway_customer.mobile_phone.phone_number = new PhoneNumberJson();
		gateway_customer.mobile_phone.phone_number.national_number = UserInfo.getInstance().getPhoneTwo().getNumberPhone();
				
		
		// Dialing prefix for the resolved country. When found, it becomes both the mobile country
		// code and the contact phone prefix; when missing, the mobile code is empty and the
		// contact prefix is left unset.
		String code = WUDatabaseResolver.getInstance( context ).getDialingPrefix ( countryIsoCode );

		if(code !=null){
			gateway_customer.mobile_phone.phone_number.country_code = code;
			gateway_customer.setContact_phone_country_prefix(code);
		}
		else{
			gateway_customer.mobile_phone.phone_number.country_code = "";
		}
	}

}
