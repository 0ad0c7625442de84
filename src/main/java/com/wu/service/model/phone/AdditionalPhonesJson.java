/*
 * Wraps a list of PhoneJson entries under the key phone for JSON mapping.
 */
package com.wu.service.model.phone;

import java.util.List;

public class AdditionalPhonesJson
{
	public List<PhoneJson> phone;
}
