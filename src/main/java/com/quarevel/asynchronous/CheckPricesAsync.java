/*
 * Checks availability and prices for a PayPal payment in the background. It sends the traveler
 * details, the coupon codes and the currency code from PaymentInfo to
 * CheckAvailabilityAndPricesWebService. The reply is reported to the listener under the
 * "CheckAvailabilityAndPrices" tag; an empty reply or one containing "Error" is a failure.
 */
package com.quarevel.asynchronous;

import android.text.TextUtils;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.asyncTask.OnTypeTaskListener;
import com.galvalix.common.entry.xmlModel.Coupon;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.webservice.CheckAvailabilityAndPricesWebService;

import java.util.List;

public class CheckPricesAsync extends BaseAsyncTask {
    private String travelerDetails;
    private OnTypeTaskListener onTypeTaskListener;
    private String couponCode = "";

    public CheckPricesAsync(CompanyBaseActivity baseActivity, OnTypeTaskListener onTypeTaskListener) {
        this.onTypeTaskListener = onTypeTaskListener;
        // Traveler details are taken when the task is built, whereas the coupon list and currency
        // code are read later in doInBackground.
        travelerDetails = PaymentInfo.getInstance().getTravelerDetails();
        this.baseActivity = baseActivity;
    }

    @Override
    protected String doInBackground(Integer... params) {
        String result;

        CheckAvailabilityAndPricesWebService checkAvailabilityAndPricesWebService = new CheckAvailabilityAndPricesWebService();
        List<Coupon> couponList = PaymentInfo.getInstance().getCouponList();
        String currencyCode = PaymentInfo.getInstance().getCurrency_code();

        // Appends each code with a trailing ";", so coupons X and Y give "X;Y;", and no coupons
        // gives "".
        for (Coupon coupon : couponList) {
            couponCode += coupon.getCode_number() + ";";
        }

        result = checkAvailabilityAndPricesWebService.getPaypalAvailabilityAndPrices(travelerDetails,
                baseActivity, couponCode, currencyCode);
        return result;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        baseActivity.asynTaskBeforeSend();
    }

    @Override
    protected void onPostExecute(String result) {
        if (TextUtils.isEmpty(result) || result.contains("Error")) {
            onTypeTaskListener.TaskFailed(result, "CheckAvailabilityAndPrices");
        } else {
            onTypeTaskListener.TaskSucceed(result, "CheckAvailabilityAndPrices");
        }
    }
}
