/*
 * Pairs a type string with a value string given to the constructor.
 */
package com.wu.model;

public class Param {
    String type;
    String value;
    public Param(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
