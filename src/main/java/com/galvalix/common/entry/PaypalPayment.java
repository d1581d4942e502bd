/*
 * PayPal payment data built on BaseThirdPartyPayment, reusing its payment_id, sandbox and
 * out_trade_no fields.
 */
package com.galvalix.common.entry;

import com.galvalix.common.BaseThirdPartyPayment;

import java.io.Serializable;

public class PaypalPayment extends BaseThirdPartyPayment implements Serializable {
    public PaypalPayment(String payment_id, boolean sandbox) {
        super(payment_id, sandbox);
    }

    @Override
    public String toString() {
        // Writes the three fields as adjacent elements; a null value appears as the text null
        // because string concatenation converts it that way.
        return "<payment_id>" + payment_id + "</payment_id><sandbox>" + sandbox + "</sandbox>"
                + "<out_trade_no>" + out_trade_no + "</out_trade_no>";

    }

    @Override
    public String getOut_trade_no() {
        return out_trade_no;

    }

    @Override
    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}
