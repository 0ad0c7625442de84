/*
 * Captcha request whose only setup is a new session object in the inherited security block.
 */
package com.wu.service.captcha;

import com.wu.service.model.base.BaseRequest;
import com.wu.service.response.session.SessionJson;

public class CaptchaRequest extends BaseRequest
{
	public CaptchaRequest() 
	{
		security.session = new SessionJson();
	}
}
