package com.wu.service.response;

/*	"error": {
		"category": "validation issue",
		"code": "0304",
		"message": "session.session_id, An Invalid Session Id Value Was Supplied."	}
*/

public class ErrorReply {

	
	public String category;
	
	public String code;
	
	public String message;
	
}
