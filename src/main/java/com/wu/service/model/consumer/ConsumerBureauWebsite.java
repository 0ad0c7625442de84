/*
 * Holds a bureau website's URI string with a getter and setter.
 */
package com.wu.service.model.consumer;

public class ConsumerBureauWebsite {

    String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
