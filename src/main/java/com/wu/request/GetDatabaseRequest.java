/*
 * Request holding a database descriptor whose info records the table name and client version
 * passed to the constructor.
 */
package com.wu.request;

import com.wu.model.QueryParams;
import com.wu.service.model.base.ExtBaseRequest;
import com.wu.service.response.DataBase;
import com.wu.service.response.Info;

public class GetDatabaseRequest extends ExtBaseRequest 
{	
    QueryParams query_params;

    DataBase database = new DataBase();

	public GetDatabaseRequest(String nameTable, String version, String countryISO, String langISO) {
		this.database.info = new Info();
		this.database.info.name = nameTable;
		this.database.info.client_version = version;
	}
}
