/*
 * Column entry with a nullable Boolean pk plus an id and a name as text.
 */
package com.wu.service.response.session;

public class DatabaseColumn
{
	Boolean pk;

	String id;

	String name;

}
