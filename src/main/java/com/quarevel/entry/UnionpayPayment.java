/*
 * Stores the tn for a payment. goPay writes a log line and records the inherited out_trade_no in
 * the PaymentInfo singleton; it starts no further payment step itself.
 */
package com.quarevel.entry;

import com.galvalix.common.BaseThirdPartyPayment;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.entry.Payment;
import com.orhanobut.logger.Logger;

import java.io.Serializable;

public class UnionpayPayment extends BaseThirdPartyPayment implements Payment, Serializable {
    private String tn;

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public UnionpayPayment(String this_request_no, boolean this_amount) {
        super(this_request_no, this_amount);
    }

    @Override
    public void goPay(CompanyBaseActivity context) {
        Logger.d("获取银联Tn成功");
        PaymentInfo.getInstance().setOutTradeNo(this.out_trade_no);
    }
}
