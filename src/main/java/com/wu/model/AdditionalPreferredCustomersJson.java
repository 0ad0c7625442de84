/*
 * Wraps a list of PreferredCustomer entries; the getter returns the stored list itself, which is
 * null until it is set.
 */
package com.wu.model;

import java.util.List;

public class AdditionalPreferredCustomersJson
{

	List<PreferredCustomer> preferred_customer;

	public List<PreferredCustomer> getPreferred_customer()
	{
		return this.preferred_customer;
	}

	public void setPreferred_customer(List<PreferredCustomer> preferred_customer)
	{
		this.preferred_customer = preferred_customer;
	}

}
