/*
 * Places a booking in the background and reports the result to an OnTypeTaskListener. Both PayPal
 * constructors mark the task as PayPal. With isFirstBookBus true (the default), the task rewrites
 * the shared PaymentInfo for PayPal and books the tour from the traveler, contact, payment and
 * coupon data. With isFirstBookBus false, it only executes the reservation for outTradeNo. The
 * card constructor leaves both flags at their defaults, so it books the tour with PaymentInfo
 * unchanged. onPostExecute turns the reply into a success or failure call, tagged by which path
 * ran.
 */
package com.quarevel.asynchronous;

import android.text.TextUtils;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.asyncTask.OnTypeTaskListener;
import com.galvalix.common.entry.ContactInfo;
import com.galvalix.common.entry.PaypalPayment;
import com.galvalix.common.entry.xmlModel.Coupon;
import com.galvalix.common.tools.OkHttpManager;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.webservice.BookStepThreeWebService;

public class BookStepThreeAsyncTask extends BaseAsyncTask {
    private OnTypeTaskListener onTypeTaskListener;
    private boolean isPaypal = false;
    /**
     * Defaults to true; only the six-argument constructor can set it to false and so reach
     * executeReservation.
     */
    private boolean isFirstBookBus = true;
    private String paymentId;
    private boolean sandbox;
    private String outTradeNo;
    /**
     * Built in doInBackground as each coupon code followed by ";". For example, codes A1 and B2
     * give "A1;B2;", and an empty coupon list leaves it "".
     */
    private String couponCode = "";

    //paypal调用的方法
    public BookStepThreeAsyncTask(CompanyBaseActivity baseActivity, String paymentId, boolean sandbox,
                                  OnTypeTaskListener onTypeTaskListener) {
        this.baseActivity = baseActivity;
        this.onTypeTaskListener = onTypeTaskListener;
        this.paymentId = paymentId;
        this.sandbox = sandbox;
        isPaypal = true;

    }

    public BookStepThreeAsyncTask(CompanyBaseActivity baseActivity, String paymentId, String outTradeNo, boolean
            sandbox, OnTypeTaskListener onTypeTaskListener, boolean isFirstBookBus) {
        this.baseActivity = baseActivity;
        this.onTypeTaskListener = onTypeTaskListener;
        this.paymentId = paymentId;
        this.sandbox = sandbox;
        this.isFirstBookBus = isFirstBookBus;
        this.outTradeNo = outTradeNo;
        isPaypal = true;

    }

    //cradit card调用的方法
    public BookStepThreeAsyncTask(CompanyBaseActivity baseActivity, OnTypeTaskListener onTypeTaskListener) {
        this.baseActivity = baseActivity;
        this.onTypeTaskListener = onTypeTaskListener;

    }

    @Override
    protected String doInBackground(Integer... params) {

        BookStepThreeWebService webService = new BookStepThreeWebService();
        // Changes settings on the shared OkHttpManager instance, so they stay in effect for later
        // requests made through it, not only for this booking.
        OkHttpManager.getInstance().setOkHttpClientTime(30, 10);

        if (isFirstBookBus) {
            if (isPaypal) {
                PaymentInfo paymentInfo = PaymentInfo.getInstance();
                PaypalPayment paypalInfo = new PaypalPayment(paymentId, sandbox);

                // Clears the card data and sets payment type "14" with the PayPal details before
                // getBasicPaymentInfo is called below, on the same PaymentInfo instance.
                paymentInfo.setCredit_card(null);
                paymentInfo.setPayment_type("14");
                paymentInfo.setPaypalPayment(paypalInfo);
                if (!TextUtils.isEmpty(outTradeNo)) {
                    paypalInfo.setOut_trade_no(outTradeNo);
                }
            }

            String travelerDetails = PaymentInfo.getInstance().getTravelerDetails();
            String contactInfo = ContactInfo.getInstance().toString();
            String booksPaymentInfo = PaymentInfo.getInstance().getBasicPaymentInfo();

            for (Coupon coupon : PaymentInfo.getInstance().getCouponList()) {
                couponCode += coupon.getCode_number() + ";";
            }

            return webService.bookTour(travelerDetails, contactInfo, booksPaymentInfo, baseActivity, couponCode);
        } else {
            return webService.executeReservation(baseActivity, outTradeNo);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        baseActivity.asynTaskBeforeSend(false);
    }

    @Override
    protected void onPostExecute(String result) {

        // An empty reply, or one containing "Error", counts as failure. The tag tells the listener
        // which step finished: card bookings and the PayPal reservation step use "FinalBookBus",
        // and the first PayPal booking uses "BookBus".
        if (TextUtils.isEmpty(result) || result.contains("Error")) {
            if (!isPaypal) {
                onTypeTaskListener.TaskFailed(result, "FinalBookBus");
            } else {
                if (isFirstBookBus)
                    onTypeTaskListener.TaskFailed(result, "BookBus");
                else
                    onTypeTaskListener.TaskFailed(result, "FinalBookBus");

            }
        } else {
            if (!isPaypal) {
                onTypeTaskListener.TaskSucceed(result, "FinalBookBus");
            } else {
                if (isFirstBookBus)
                    onTypeTaskListener.TaskSucceed(result, "BookBus");
                else
                    onTypeTaskListener.TaskSucceed(result, "FinalBookBus");

            }
        }
    }
}
