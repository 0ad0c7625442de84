/*
 * Create-session reply carrying service locations and database descriptions in addition to the
 * base reply fields.
 */
package com.wu.service.response.session;

import com.wu.service.response.BaseReply;
import com.wu.service.response.DataBasesObj;
import com.wu.service.response.ServiceLocations;

public class CreateSessionReply extends BaseReply
{
	public ServiceLocations service_locations;

	public DataBasesObj databases;
}
