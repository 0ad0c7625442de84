/*
 * Holds one verification section's state as strings: availability, status, initiation timestamp,
 * an ssn value and a session id, plus a Challenges object. Nothing is parsed or checked here, and
 * each field is null until its setter runs; the fields are declared between the accessors rather
 * than at the top.
 */
package com.wu.service.model.kyc;

public class OutOfWallet {
    /**
     * Held as text rather than a boolean, so callers compare the string value.
     */
    private String available;
    private String initiation_timestamp;

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    private Challenges challenges;

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    private String ssn;

    public Challenges getChallenges() {
        return challenges;
    }

    public void setChallenges(Challenges challenges) {
        this.challenges = challenges;
    }

    public String getExperianSessionId() {
        return experianSessionId;
    }

    public void setExperianSessionId(String experianSessionId) {
        this.experianSessionId = experianSessionId;
    }

    private String experianSessionId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String status;

    public String getInitiation_timestamp() {
        return initiation_timestamp;
    }

    public void setInitiation_timestamp(String initiation_timestamp) {
        this.initiation_timestamp = initiation_timestamp;
    }

}
