/*
 * Process-wide payment state for the booking flow, created lazily by getInstance and discarded by
 * destroy, which QuareVelLoginInfo.logOut calls. It holds the coupon list and two flags, and
 * implements the base class's factory hooks by returning this app's booking, price-check and
 * duplicate-check tasks. Every factory method casts the activity to OnTypeTaskListener, so the
 * activity passed in must implement that interface or a ClassCastException is thrown.
 */
package com.quarevel.entry;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.asyncTask.OnTypeTaskListener;
import com.galvalix.common.entry.BasePaymentInfo;
import com.galvalix.common.entry.xmlModel.Coupon;
import com.quarevel.asynchronous.BookStepThreeAsyncTask;
import com.quarevel.asynchronous.CheckDuplicatedAsync;
import com.quarevel.asynchronous.CheckPricesAsync;

import java.util.ArrayList;
import java.util.List;

public final class PaymentInfo extends BasePaymentInfo {
    /**
     * Shared instance; null after destroy until the next getInstance call.
     */
    private static PaymentInfo instance;
    private boolean disable_coupon;
    /**
     * Starts empty; setCouponList replaces the reference with the one passed in.
     */
    private List<Coupon> mCouponList = new ArrayList<>();

    private boolean isNotSupporttPayPalProduct;

    public boolean isDisable_coupon() {
        return disable_coupon;
    }

    public void setDisable_coupon(boolean disable_coupon) {
        this.disable_coupon = disable_coupon;
    }

    private PaymentInfo() {

    }

    public List<Coupon> getCouponList() {
        return mCouponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        mCouponList = couponList;
    }

    public boolean isNotSupporttPayPalProduct() {
        return isNotSupporttPayPalProduct;
    }

    public void setNotSupporttPayPalProduct(boolean notSupporttPayPalProducts) {
        isNotSupporttPayPalProduct = notSupporttPayPalProducts;
    }

    public static PaymentInfo getInstance() {
        if (instance == null) {
            instance = new PaymentInfo();
        }
        return instance;
    }

    /**
     * After this, getInstance returns a new object with an empty coupon list and both flags false.
     */
    public static void destroy() {
        instance = null;
    }

    @Override
    public BaseAsyncTask getNewBookFinalStepAsyncTask(CompanyBaseActivity companyBaseActivity) {
        // The same activity serves as both context and listener for the final booking step.
        return new BookStepThreeAsyncTask(companyBaseActivity, (OnTypeTaskListener) companyBaseActivity);
    }

    @Override
    public BaseAsyncTask getNewBookFinalStepAsyncTask(CompanyBaseActivity companyBaseActivity, String playPalPin, String token, boolean isPayPal, boolean isCCvFail) {
        // Variant that forwards the PayPal pin, token, PayPal choice and CCV-failure flag to the
        // booking task.
        return new BookStepThreeAsyncTask(companyBaseActivity, playPalPin, token, isPayPal, (OnTypeTaskListener) companyBaseActivity, isCCvFail);
    }

    @Override
    public BaseAsyncTask getNewBookFinalStepAsyncTask(CompanyBaseActivity companyBaseActivity, String securityCode, boolean isCCvFail) {
        return new BookStepThreeAsyncTask(companyBaseActivity, securityCode, isCCvFail, (OnTypeTaskListener) companyBaseActivity);
    }

    @Override
    public BaseAsyncTask getCheckPricesAsync(CompanyBaseActivity companyBase) {
        return new CheckPricesAsync(companyBase, (OnTypeTaskListener) companyBase);
    }

    @Override
    public BaseAsyncTask checkDuplicatedBookingAsync(CompanyBaseActivity companyBase) {
        return new CheckDuplicatedAsync(companyBase, (OnTypeTaskListener) companyBase);
    }
}
