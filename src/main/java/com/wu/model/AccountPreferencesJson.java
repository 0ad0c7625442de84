/*
 * Plain holder of five boolean contact and marketing preference flags, each with a getter and
 * setter named after its snake_case field. Every flag starts as false until a setter runs.
 */
package com.wu.model;

public class AccountPreferencesJson
{
	private boolean direct_mail;
	private boolean email;
	private boolean telephone_call;
	private boolean message;
	/**
	 * Stored separately from the four channel flags; nothing here keeps the two in agreement.
	 */
	private boolean opt_out_marketing;

	public boolean isDirect_mail()
	{
		return this.direct_mail;
	}

	public void setDirect_mail(boolean direct_mail)
	{
		this.direct_mail = direct_mail;
	}

	public boolean isEmail()
	{
		return this.email;
	}

	public void setEmail(boolean email)
	{
		this.email = email;
	}

	public boolean isTelephone_call()
	{
		return this.telephone_call;
	}

	public void setTelephone_call(boolean telephone_call)
	{
		this.telephone_call = telephone_call;
	}

	public boolean isMessage()
	{
		return this.message;
	}

	public void setMessage(boolean message)
	{
		this.message = message;
	}

	public boolean isOpt_out_marketing()
	{
		return this.opt_out_marketing;
	}

	public void setOpt_out_marketing(boolean opt_out_marketing)
	{
		this.opt_out_marketing = opt_out_marketing;
	}

}
