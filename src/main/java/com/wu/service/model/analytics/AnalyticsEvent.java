/*
 * Holds one Fields value, read and replaced through a plain getter and setter.
 */
package com.wu.service.model.analytics;

public class AnalyticsEvent {

    Fields fields;

    public Fields getFields() {
        return fields;
    }

    public void setFields(Fields fields) {
        this.fields = fields;
    }
}
