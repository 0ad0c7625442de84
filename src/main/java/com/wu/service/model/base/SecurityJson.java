/*
 * Both client_ip and captcha are computed once during construction, from Utils.getLocalIpAddress
 * and the Session singleton. session starts null until set.
 */
package com.wu.service.model.base;

import com.wu.service.model.holder.session.Session;
import com.wu.service.response.Captcha;
import com.wu.service.response.session.SessionJson;
import com.wu.util.Utils;

public class SecurityJson {

    public String client_ip = getClient_ip();
    public Captcha captcha = getCaptcha();
    public SessionJson session;

    /**
     * Returns the session's captcha object only while Session reports a captcha, and null
     * otherwise.
     */
    private Captcha getCaptcha(){
        if(Session.getInstance().isCapcha()){
            return Session.getInstance().getCaptchaObject();
        }else{
            return null;
        }
    }
    private String getClient_ip(){
        return  Utils.getLocalIpAddress();
    }
}
