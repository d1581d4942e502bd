/*
 * Wraps one Payment and forwards goPay to it, so the payment kind can be swapped with setPayment
 * without changing the caller; it also carries a separate needString value.
 */
package com.galvalix.common.entry;

import com.galvalix.common.activity.CompanyBaseActivity;

public class PaymentContext {
    private Payment mPayment;

    public PaymentContext() {
    }

    public PaymentContext(Payment payment) {
        this.mPayment = payment;
    }

    /**
     * Throws NullPointerException if no Payment was given through the constructor or setPayment.
     */
    public void goPay(CompanyBaseActivity activity) {
        mPayment.goPay(activity);
    }

    public Payment getPayment() {
        return mPayment;
    }

    public void setPayment(Payment mPayment) {
        this.mPayment = mPayment;
    }

    private String needString;

    public String getNeedString() {
        return needString;
    }

    public void setNeedString(String needString) {
        this.needString = needString;
    }
}
