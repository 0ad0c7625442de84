package com.wu.service.model.analytics;

/**
 * One name/value pair of an analytics event.
 */
public class Field {

    /**
     * Values are kept as text; numbers must be turned into strings first.
     */
    String name;
    String value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
