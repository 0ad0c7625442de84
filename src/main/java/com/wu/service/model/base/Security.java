/*
 * Security block built at construction: captcha is read from the Session singleton once, and
 * session starts as a new SessionJson. black_box_data and message_digest start null and stay null
 * unless assigned.
 */
package com.wu.service.model.base;

import com.wu.service.model.holder.session.Session;
import com.wu.service.response.Captcha;
import com.wu.service.response.session.SessionJson;
import com.wu.util.Utils;

public class Security {

     /**
      * This initializer calls getCaptcha, so a captcha set in Session after construction is not
      * picked up here.
      */
     public Captcha captcha = getCaptcha();
    public SessionJson session = new SessionJson();
    public String client_ip;

     /**
      * Calls Utils.getLocalIpAddress on every call, regardless of what the public client_ip field
      * holds.
      */
     public String getClient_ip(){
        return  Utils.getLocalIpAddress();
     }

     public BlackBox black_box_data;
     public Captcha getCaptcha(){
         if(Session.getInstance().isCapcha()){
             return Session.getInstance().getCaptchaObject();
         }else{
             return null;
         }
     }
     public String message_digest;

}
