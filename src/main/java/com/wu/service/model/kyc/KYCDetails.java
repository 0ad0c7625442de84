/*
 * Groups the verification sections a reply can carry: pbv, oow, du, csc, sd and soft_desc. Each is
 * null until its setter runs. The sd accessors are named getSD and setSD, in capitals.
 */
package com.wu.service.model.kyc;

public class KYCDetails {

    private PinBaseVerification pbv;
    private OutOfWallet oow;
    private DocumentUpload du;
    private CSC csc;
    private SaveDesk sd;
    private SoftDescriptor soft_desc;

    public PinBaseVerification getPbv() {
        return pbv;
    }

    public void setPbv(PinBaseVerification pbv) {
        this.pbv = pbv;
    }

    public OutOfWallet getOow() {
        return oow;
    }

    public void setOow(OutOfWallet oow) {
        this.oow = oow;
    }

    public SoftDescriptor getSoft_desc() {
        return soft_desc;
    }

    public DocumentUpload getDu() {
        return du;
    }

    public void setDu(DocumentUpload du) {
        this.du = du;
    }

    public CSC getCsc() {
        return csc;
    }

    public void setCsc(CSC csc) {
        this.csc = csc;
    }

    public SaveDesk getSD() {
        return sd;
    }

    public void setSD(SaveDesk sd) {
        this.sd = sd;
    }

    public void setSoft_desc(SoftDescriptor soft_desc) {
        this.soft_desc = soft_desc;
    }
}
