/*
 * One schema column; GetDatabaseReply parses its id as an integer and treats a null pk as false.
 */
package com.wu.service.response;

//{"name":"TERMSCOMPANY","id":"3","pk":false}

public class DatabaseColumn {
	
	String name;
	
	String id;
	
	/*Primary Key*/
	Boolean pk;
}
