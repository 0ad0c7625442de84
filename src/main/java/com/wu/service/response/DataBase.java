/*
 * Holds one downloaded database table as parsed from reply JSON like the sample below: its column
 * schema, its info block and its records. Schema and records are package-private and are read by
 * GetDatabaseReply in the same package.
 */
package com.wu.service.response;

/*  
 * {"database":
 * 		{"schema":
 * 			{"cols":
 * 				{"col":[
 * 					{"name":"TERMSTYPE","id":"1","pk":false},{"name":"TERMSCODE","id":"2","pk":true},{"name":"TERMSCOMPANY","id":"3","pk":false},{"name":"TERMSPARTNERID","id":"4","pk":false},{"name":"TERMSDATA","id":"5","pk":false}]}},"info":{"name":"TERMS","client_version":"1.0","server_version":"1.0"},"records":{"record":[{"version":"1","action":"ADD","col":[{"idref":"1","value":"EnglishTC"},{"idref":"2","value":"1"},{"idref":"3","value":"WUUK"},{"idref":"4","value":"108"},{"idref":"5","value":"<div "}]}],"more":"false"}}}
 */

public class DataBase{
	
	/* Instance Variables */
	
	DatabaseSchema schema;
	
	public Info	info;
	
	DatabaseRecords records;

}
