package com.wu.service.model.compliance;

/**
 * One identification document of the sender: its number, its type code and its issuer.
 */
public class Document {

    private String data;
    private String type;
    private String issuer;

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The setter keeps its lower-case name; callers must use settype.
     */
    public void settype(String type) {
        this.type = type;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }
}
