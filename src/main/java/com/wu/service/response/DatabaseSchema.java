/*
 * Wraps a table schema's column list, reached as schema.cols.col.
 */
package com.wu.service.response;

public class DatabaseSchema {
	DatabaseColumns cols;

}
