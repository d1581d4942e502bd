/*
 * Carries a single int payment step, which is 0 until setPayStep is called.
 */
package com.galvalix.common.entry.event;

public class PaymentChangeNormalEvent {
    private int payStep;

    public int getPayStep() {
        return payStep;
    }

    public void setPayStep(int payStep) {
        this.payStep = payStep;
    }
}
