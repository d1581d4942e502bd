package com.galvalix.common;

import java.io.Serializable;

/**
 * Common base of the third-party payment kinds: payment id, sandbox flag and out_trade_no.
 */
public class BaseThirdPartyPayment implements Serializable {
    protected String payment_id;
    protected boolean sandbox;
    /**
     * Filled from the booking reply, not from the constructor.
     */
    protected String out_trade_no;

    public BaseThirdPartyPayment(String payment_id, boolean sandbox) {
        this.payment_id = payment_id;
        this.sandbox = sandbox;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    /**
     * XML fragment placed inside the payment's element of the payment info.
     */
    @Override
    public String toString() {
        return "<payment_id>" + payment_id + "</payment_id><sandbox>" + sandbox + "</sandbox>";
    }
}
