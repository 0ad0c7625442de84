/*
 * Holds one email delivery option alongside lists of SMS and voice options.
 */
package com.wu.service.json.response;

import java.util.List;

public class DeliveryMethodJson {
    public EmailDelivery email_delivery;
    public List<SMSDelivery> sms_delivery;
    public List<VoiceDelivery> voice_delivery;

}
