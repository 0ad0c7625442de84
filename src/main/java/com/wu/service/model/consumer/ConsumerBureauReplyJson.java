/*
 * Reply for one bureau, holding its type, agency name, website and phone list.
 */
package com.wu.service.model.consumer;

import java.util.List;

public class ConsumerBureauReplyJson {

    String type;
    String agency_name;

    ConsumerBureauWebsite website;
        /**
         * Public with no accessor, unlike the other fields, so callers read and write the list
         * directly; it is null until assigned.
         */
        public List<ConsumerBureauPhone> contact_phone;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ConsumerBureauWebsite getWebsite() {
        return website;
    }

    public void setWebsite(ConsumerBureauWebsite website) {
        this.website = website;
    }

    public String getAgency_name() {
        return agency_name;
    }

    public void setAgency_name(String agency_name) {
        this.agency_name = agency_name;
    }
}
