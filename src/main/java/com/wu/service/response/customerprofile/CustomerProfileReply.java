/*
 * Copies a customer profile reply into the process-wide UserInfo singleton. toUserInfo walks
 * gateway_customer one section at a time: name, address, birthday, preferred customer number,
 * email and language, opt-in preferences, phones, identities and up to three security questions. A
 * null check guards each nested block, and a missing block is skipped, so the UserInfo values for
 * that section stay as they were. With the given Context, WUDatabaseResolver turns country, state
 * and question codes into readable text. That text is stored next to the raw codes.
 */
package com.wu.service.response.customerprofile;

import android.content.Context;

import com.wu.database.WUDatabaseResolver;
import com.wu.model.holder.UserInfo;
import com.wu.service.customersignon.GatewayCustomer;
import com.wu.service.response.BaseReply;

public class CustomerProfileReply extends BaseReply
{
	/**
	 * Profile payload filled in from the reply; when it is null, toUserInfo changes nothing.
	 */
	GatewayCustomer gateway_customer;

	/**
	 * The context is used only to reach WUDatabaseResolver for lookups. Each call overwrites the
	 * same singleton fields, so the last reply applied wins.
	 */
	public void toUserInfo(Context context)
	{
		if (gateway_customer != null)
		{
			// Name parts are written only when the name block exists; without it, the names
			// UserInfo already held are kept.
			if (gateway_customer.name != null)
			{
				UserInfo.getInstance().setFirstName(gateway_customer.name.first_name);
				UserInfo.getInstance().setMiddleName(gateway_customer.name.getMiddle_name());
				UserInfo.getInstance().setLastName(gateway_customer.name.last_name);
			}

			if (gateway_customer.address != null)
			{
				String countryIsoCode = gateway_customer.address.country_iso_code;
				// The country ISO code becomes a display name. The same code then scopes the state
				// lookup below, because the state is resolved as a country and state pair.
				String countryName = WUDatabaseResolver.getInstance(context).getCountryName(countryIsoCode);
				UserInfo.getInstance().getAddress().setCountry(countryName);
				String stateIsoCode = gateway_customer.address.state;
				String stateName = WUDatabaseResolver.getInstance(context).getStateName(countryIsoCode, stateIsoCode);
				// Both forms of the state are stored: the resolved name as the description and the
				// raw code as the state value.
				UserInfo.getInstance().getAddress().setStateDescription(stateName);
				UserInfo.getInstance().getAddress().setState(stateIsoCode);
				UserInfo.getInstance().getAddress().setAddrLine(gateway_customer.address.addr_line1);
				UserInfo.getInstance().getAddress().setAddrLine2(gateway_customer.address.getAddr_line2());
				UserInfo.getInstance().getAddress().setPostalCode(gateway_customer.address.postal_code);
				UserInfo.getInstance().getAddress().setCity(gateway_customer.address.city);
			}
			if (gateway_customer.date_of_birth != null)
			{
				UserInfo.getInstance().setBirthday(gateway_customer.date_of_birth);
			}
			if (gateway_customer.preferred_customer != null)
			{
				UserInfo.getInstance().setPcpNumber(gateway_customer.preferred_customer.pcp_nbr);
			}
			// Email and language are not null-checked, so a null in the reply reaches these
			// setters, unlike the guarded sections above.
			UserInfo.getInstance().setEmail(gateway_customer.email);
			UserInfo.getInstance().setLanguageIsoCode(gateway_customer.language_iso_code);

			if (gateway_customer.account_preferences != null)
			{
				UserInfo.getInstance().getOptInSettings().setDirectMail(gateway_customer.account_preferences.isDirect_mail());
				UserInfo.getInstance().getOptInSettings().setEmail(gateway_customer.account_preferences.isEmail());
				UserInfo.getInstance().getOptInSettings().setMessage(gateway_customer.account_preferences.isMessage());
				UserInfo.getInstance().getOptInSettings().setTelephoneCall(gateway_customer.account_preferences.isTelephone_call());
				UserInfo.getInstance().getOptInSettings().setOptOutMarketing(gateway_customer.account_preferences.isOpt_out_marketing());

			}

			// The contact number goes to the first phone slot and the mobile number to the second.
			// The contact number and its country prefix are set without a guard.
			UserInfo.getInstance().getPhoneOne().setNumberPhone(gateway_customer.contact_phone);
			UserInfo.getInstance().setContact_phone_country_prefix(gateway_customer.getContact_phone_country_prefix());
			if (gateway_customer.mobile_phone != null)
			{
				UserInfo.getInstance().getPhoneTwo().setNumberPhone(gateway_customer.mobile_phone.phone_number.national_number);
				UserInfo.getInstance().getPhoneTwo().setCountryCode(gateway_customer.mobile_phone.phone_number.country_code);
			}

			// The first identity is taken as the username when its type is USERNAME, and as the
			// password for any other type. The second identity does the reverse, keyed on
			// PASSWORD. An empty identity list is skipped.
			if (gateway_customer.identities != null && gateway_customer.identities.identity != null
					&& gateway_customer.identities.identity.size() > 0)
			{
				if (gateway_customer.identities.identity.get(0) != null
						&& "USERNAME".equals(gateway_customer.identities.identity.get(0).getType()))
				{
					UserInfo.getInstance().setUsername(gateway_customer.identities.identity.get(0).getData());
				}
				else
				{
					UserInfo.getInstance().setPassword(gateway_customer.identities.identity.get(0).getData());
				}

				// The second identity is read only when the list holds two or more entries; a null
				// second entry is ignored.
				if (gateway_customer.identities.identity.size() > 1)
				{

					if (gateway_customer.identities.identity.get(1) != null)
					{
						if ("PASSWORD".equals(gateway_customer.identities.identity.get(1).getType()))
						{
							UserInfo.getInstance().setPassword(gateway_customer.identities.identity.get(1).getData());
						}
						else
						{
							UserInfo.getInstance().setUsername(gateway_customer.identities.identity.get(1).getData());
						}
					}
				}
			}

			// Security answers map by position: entry 0 to question one, entry 1 to question two
			// and entry 2 to question three. Entries after the third are ignored, and a null entry
			// leaves its slot unchanged.
			if (gateway_customer.security_details != null && gateway_customer.security_details.question_answers != null
					&& gateway_customer.security_details.question_answers.question_answer != null)
			{
				if (gateway_customer.security_details.question_answers.question_answer.size() > 0)
				{
					if (gateway_customer.security_details.question_answers.question_answer.get(0) != null)
					{
						String questionOne = gateway_customer.security_details.question_answers.question_answer.get(0).question;
						// The question value is turned into its full text for display, and the
						// value itself is also stored as the question.
						String questionOneFull = WUDatabaseResolver.getInstance(context).getSecurityQuestion(questionOne);

						UserInfo.getInstance().getQuestionOne().setQuestionFull(questionOneFull);
						UserInfo.getInstance().getQuestionOne().setQuestion(questionOne);
						UserInfo.getInstance().getQuestionOne().setAnswer(gateway_customer.security_details.question_answers.question_answer.get(0).answer);
						// Concatenating with an empty string stores the id as text, for example 7
						// becomes "7".
						UserInfo.getInstance().getQuestionOne().setId(gateway_customer.security_details.question_answers.question_answer.get(0).id + "");
					}
				}
				if (gateway_customer.security_details.question_answers.question_answer.size() > 1)
				{
					if (gateway_customer.security_details.question_answers.question_answer.get(1) != null)
					{
						String questionTwo = gateway_customer.security_details.question_answers.question_answer.get(1).question;
						String questionTwoFull = WUDatabaseResolver.getInstance(context).getSecurityQuestion(questionTwo);

						UserInfo.getInstance().getQuestionTwo().setQuestionFull(questionTwoFull);
						UserInfo.getInstance().getQuestionTwo().setQuestion(questionTwo);
						UserInfo.getInstance().getQuestionTwo().setAnswer(gateway_customer.security_details.question_answers.question_answer.get(1).answer);
						UserInfo.getInstance().getQuestionTwo().setId(gateway_customer.security_details.question_answers.question_answer.get(1).id + "");
					}

				}
				if (gateway_customer.security_details.question_answers.question_answer.size() > 2)
				{
					if (gateway_customer.security_details.question_answers.question_answer.get(2) != null)
					{
						String questionThree = gateway_customer.security_details.question_answers.question_answer.get(2).question;
						String questionThreeFull = WUDatabaseResolver.getInstance(context).getSecurityQuestion(questionThree);

						UserInfo.getInstance().getQuestionThree().setQuestionFull(questionThreeFull);
						UserInfo.getInstance().getQuestionThree().setQuestion(questionThree);
						UserInfo.getInstance().getQuestionThree().setAnswer(gateway_customer.security_details.question_answers.question_answer.get(2).answer);
						UserInfo.getInstance().getQuestionThree().setId(gateway_customer.security_details.question_answers.question_answer.get(2).id + "");
					}

				}
			}
		}
	}
}
