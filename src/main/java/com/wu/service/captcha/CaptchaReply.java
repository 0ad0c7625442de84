/*
 * Reply type for captcha calls; it adds nothing to BaseReply.
 */
package com.wu.service.captcha;

import com.wu.service.response.BaseReply;

public class CaptchaReply extends BaseReply
{
	public CaptchaReply()
	{
	}

}
