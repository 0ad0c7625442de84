package com.wu.service.response;

/*
 * {
   "response":{
	   "security":{
       "session":{
			"session_id":"d3eb88e8bca4b6606603b098862d6a97","user_name":"string  .... max 255 chars"
			},
		"client_ip":"10.0.0.1"
		},
		"captcha":{
      	"image":"base64...",
      	"answer":"xxxxx"
      }
	 }
   }
 */

public class SecurityResponse
{
	/* Instance Variables */
	
	public SessionResponse session;
	
	public String client_ip;
	
	public Captcha captcha;
}
