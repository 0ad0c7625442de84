/*
 * Holds compliance data: the sender–receiver relationship, a third-party indicator and identity
 * documents. Each has a getter and setter, and only the relationship is also a public field.
 */
package com.wu.service.model;

import com.wu.service.model.compliance.Documents;

public class ComplianceDetails {

    public String sender_receiver_relationship;
    String third_party_indicator;
    Documents id_documents;


    public String getRelationship() {
        return sender_receiver_relationship;
    }

    public void setRelationship(String relationship) {
        this.sender_receiver_relationship = relationship;
    }

    public Documents getId_documents() {
        return id_documents;
    }

    public void setId_documents(Documents id_documents) {
        this.id_documents = id_documents;
    }

    /**
     * Despite the "is" prefix, this returns the indicator as a String, not a boolean.
     */
    public String isThird_party_indicator() {
        return third_party_indicator;
    }

    public void setThird_party_indicator(String third_party_indicator) {
        this.third_party_indicator = third_party_indicator;
    }
}
