/*
 * Wraps the list of per-bureau replies in one public field.
 */
package com.wu.service.model.consumer;

import java.util.List;

public class ConsumerBureausReplyJson {

    public List<ConsumerBureauReplyJson> consumer_bureau;


}
