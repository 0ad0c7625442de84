/*
 * One cell of a record; GetDatabaseReply reads only its idref and value.
 */
package com.wu.service.response;

/*
 *    {
            "idref": "1",
            "value": "EnglishTC"
          }
 */
public class RecordColumn {
	
	String idref;
	
	String id;
	
	String pk;
	
	String value;
	
	String name;

}
