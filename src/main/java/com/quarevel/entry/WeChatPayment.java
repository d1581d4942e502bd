/*
 * Carries the order data for a payment. goPay stores the inherited out_trade_no in PaymentInfo and
 * then has PayHelper send the request with that data.
 */
package com.quarevel.entry;

import com.galvalix.common.BaseThirdPartyPayment;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.entry.Payment;
import com.galvalix.common.entry.UnifiedorderDTO;
import com.orhanobut.logger.Logger;
import com.quarevel.tools.PayHelper;

import java.io.Serializable;

public class WeChatPayment extends BaseThirdPartyPayment implements Payment, Serializable {
    private UnifiedorderDTO unifiedorder2Pay;

    public UnifiedorderDTO getUnifiedorder2Pay() {
        return unifiedorder2Pay;
    }

    public void setUnifiedorder2Pay(UnifiedorderDTO unifiedorder2Pay) {
        this.unifiedorder2Pay = unifiedorder2Pay;
    }

    public WeChatPayment(String this_request_no, boolean this_amount) {
        super(this_request_no, this_amount);
    }

    @Override
    public void goPay(CompanyBaseActivity companyBaseActivity) {
        // With no order data set, goPay returns without logging, storing or sending anything.
        if (unifiedorder2Pay != null){
            Logger.d("获取微信prepayid成功");
            // Stored before sendWxReq runs, so PaymentInfo already holds the trade number while
            // the request is under way.
            PaymentInfo.getInstance().setOutTradeNo(this.out_trade_no);

            PayHelper.getInstance().sendWxReq(companyBaseActivity, this.unifiedorder2Pay);
        }
    }
}
