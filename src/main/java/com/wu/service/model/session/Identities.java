/*
 * Wraps a list of Identity entries under the key identity.
 */
package com.wu.service.model.session;

import java.util.List;

public class Identities
{
	public List<Identity> identity;

}
