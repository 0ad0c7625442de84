package com.wu.service.response;

import com.wu.service.model.holder.session.Session;

/*
 * {
   "response": {
	   	"session":{
			"session_id":"lk3j.alj4d....",
			"user_name": "string  .... ",
			"expire_epoch":"14734271631", 
			   "effective_date":"2010-02-05T20:26:15-05:00",
			   "expiry_date":"2010-02-05T20:31:15-05:00",
			   "activation_date":"2010-02-05T20:26:15-05:00",
			   "creator":{},
			   "sub_account_id":"xyz666"
		},
		"client_ip":"10.0.0.1",
		"captcha":{}
      }
   }
 */

public class SessionResponse 
{	
	/* Instance Variables */
	
	public String id = Session.getInstance().getSessionId();;

}
