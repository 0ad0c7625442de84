package com.wu.service.model.kyc;

/**
 * Document-upload verification; the status is kept as the raw string, e.g. "IN PROGRESS".
 */
public class DocumentUpload {
    /**
     * Null when the reply has no status; compare with equals.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
