package com.wu.service.model.kyc;

/**
 * Customer service centre verification; the status is kept as the raw string, e.g. "IN PROGRESS".
 */
public class CSC {
    /**
     * Null when the reply has no status; compare with equals.
     */
    private String status;

    public String getStatus() {
        return status;
    }
}
