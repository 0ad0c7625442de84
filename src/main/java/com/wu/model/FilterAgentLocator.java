/*
 * Holds a single process-wide set of nine on/off filter flags, reached only through getInstance
 * because the constructor is private. Every flag starts false and has its own getter and setter.
 * Callers change the shared instance directly, so a flag set by one caller is seen by every other
 * caller until someone changes it again. clear puts all nine flags back to false, the same state
 * the constructor creates.
 */
package com.wu.model;

public class FilterAgentLocator {
    private boolean moneyTransfer;
    private boolean pay;
    private boolean moneyOrder;
    private boolean goCash;
    private boolean prepaidServices;
    private boolean payments;
    private boolean paymentsDelivery;
    private boolean mobileTransfer;
    private boolean collect;

    /**
     * Created eagerly when the class loads, so getInstance never returns null and always hands
     * back this same object.
     */
    private static final FilterAgentLocator INSTANCE = new FilterAgentLocator();

    public static FilterAgentLocator getInstance() {
        return INSTANCE;
    }

    /**
     * Private so no second instance can be made; the explicit false values match Java's default
     * for boolean fields.
     */
    private FilterAgentLocator() {
        moneyTransfer = false;
        pay = false;
        moneyOrder = false;
        goCash = false;
        prepaidServices = false;
        payments = false;
        paymentsDelivery = false;
        mobileTransfer = false;
        collect = false;
    }

    public boolean isPayments() {
        return payments;
    }
    public void setPayments(boolean payments) {
        this.payments = payments;
    }
    public boolean isPaymentsDelivery() {
        return paymentsDelivery;
    }
    public void setPaymentsDelivery(boolean paymentsDelivery) {
        this.paymentsDelivery = paymentsDelivery;
    }

    public boolean isMobileTransfer() {
        return mobileTransfer;
    }

    public void setMobileTransfer(boolean mobileTransfer) {
        this.mobileTransfer = mobileTransfer;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }
    public boolean isMoneyTransfer() {
        return moneyTransfer;
    }
    public void setMoneyTransfer(boolean moneyTransfer) {
        this.moneyTransfer = moneyTransfer;
    }
    public boolean isPay() {
        return pay;
    }
    public boolean isMoneyOrder() {
        return moneyOrder;
    }
    public void setMoneyOrder(boolean moneyOrder) {
        this.moneyOrder = moneyOrder;
    }
    public boolean isGoCash() {
        return goCash;
    }
    public void setGoCash(boolean goCash) {
        this.goCash = goCash;
    }
    public boolean isPrepaidServices() {
        return prepaidServices;
    }
    public void setPrepaidServices(boolean prepaidServices) {
        this.prepaidServices = prepaidServices;
    }

    /**
     * Resets all nine flags to false; a flag added to the class must also be reset here, or it
     * keeps its value across a clear.
     */
    public void clear() {
        collect = false;
        goCash = false;
        mobileTransfer = false;
        moneyOrder = false;
        pay = false;
        payments = false;
        paymentsDelivery = false;
        prepaidServices = false;
        moneyTransfer = false;
    }

}
