/*
 * Wraps the col list of DatabaseColumn entries read from a reply.
 */
package com.wu.service.response.session;

import java.util.List;

public class DatabaseColumns
{
	List<DatabaseColumn> col;

}
