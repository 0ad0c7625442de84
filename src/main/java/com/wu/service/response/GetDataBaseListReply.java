/*
 * A base reply that additionally carries a list of databases inside a DataBasesObj.
 */
package com.wu.service.response;

/* Instance Variables */

public class GetDataBaseListReply extends BaseReply {
	
	public DataBasesObj databases;
	
	}
