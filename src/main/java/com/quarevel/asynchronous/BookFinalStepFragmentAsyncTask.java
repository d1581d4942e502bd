/*
 * Runs a coupon-aware availability and price check off the UI thread. It reads the traveler
 * details from the PaymentInfo singleton and sends them, with the coupon and currency codes, to
 * CheckAvailabilityAndPricesWebService. The reply goes to commonPostExeCute under the
 * "CheckPricesAndAvailability" tag with code 101.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.webservice.CheckAvailabilityAndPricesWebService;

public class BookFinalStepFragmentAsyncTask extends BaseAsyncTask {
    private String travelerDetails;
    /**
     * Reply from the web service; it travels from doInBackground to onPostExecute in this field
     * because doInBackground always returns null.
     */
    private String return_xml;
    private String mCouponCode;
    private String currencyCode;

    @Override
    protected String doInBackground(Integer... params) {
        // Read when the task runs rather than in the constructor, so changes made to PaymentInfo
        // after the task is created are still sent.
        travelerDetails = PaymentInfo.getInstance().getTravelerDetails();
        CheckAvailabilityAndPricesWebService checkAvailabilityAndPricesWebService = new
                CheckAvailabilityAndPricesWebService();
        return_xml = checkAvailabilityAndPricesWebService.getCouponAvailibleAndPrice(travelerDetails, baseActivity,
                mCouponCode, currencyCode);
        return null;
    }

    public BookFinalStepFragmentAsyncTask(CompanyBaseActivity baseActivity, String couponCode, String currencyCode) {
        this.baseActivity = baseActivity;
        this.mCouponCode = couponCode;
        this.currencyCode = currencyCode;
    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute("CheckPricesAndAvailability", 101, return_xml,
                "CheckPricesAndAvailability");
    }
}
