/*
 * One shared Documents instance exists for the process, so a list set through setDocument is seen
 * by every later getDocument caller.
 */
package com.wu.service.model.compliance;

import java.util.List;

public class Documents {

    public static Documents getInstance() {
        return INSTANCE;
    }

    private static final Documents INSTANCE = new Documents();


    /**
     * Null until setDocument is called, and the list is stored by reference.
     */
    List<Document> id_document;

    public List<Document> getDocument() {
        return id_document;
    }

    public void setDocument(List<Document> document) {
        this.id_document = document;
    }
}
