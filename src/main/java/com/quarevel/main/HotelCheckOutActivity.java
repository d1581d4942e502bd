/*
 * Hotel checkout screen that prices the selected stay and moves the user on to payment. initView
 * picks the currency from the device language, wires the bottom bar and runs
 * checkPriceAndAvailibility. That method requests price and availability for travelerDetails,
 * parses the reply into a CheckPrice and, through setPrice, shows the total and tax and sets
 * isCheck. checkOut prices again while isCheck is false; once it is true, a logged-in user goes
 * straight to BookFinalStepActivity and anyone else is sent to login, continuing from
 * onActivityResult. PaymentInfo is the shared payment record that receives the currency, total,
 * traveler details and product type.
 */
package com.quarevel.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.galvalix.common.activity.PriceDetailsWebViewActivity;
import com.galvalix.common.activity.hotel.BaseHotelCheckOutActivity;
import com.galvalix.common.entry.BasePaymentInfo;
import com.galvalix.common.entry.CheckPrice;
import com.galvalix.common.entry.hotelModel.HotelDetail;
import com.galvalix.common.rx.RxUtil;
import com.galvalix.common.utils.HotelUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.galvalix.common.widget.CheckOutBottomView;
import com.orhanobut.logger.Logger;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.webservice.AvailabilePricesWebservice;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class HotelCheckOutActivity extends BaseHotelCheckOutActivity {


    /**
     * Chinese-language devices start in CNY and get a toggle that switches between USD and CNY,
     * pricing again on each switch; all other devices are fixed to USD. travelerDetails is built
     * before the first price check because the check sends it.
     */
    @Override
    public void initView() {
        super.initView();
        if (LanguageUtils.isChinese()) {
            mCurrencyCode = "cny";
            PaymentInfo.getInstance().setCurrency_code(mCurrencyCode);
            checkOutBottomView.setOnUsCnTransformClickListener(new CheckOutBottomView.onUsCnTransformClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCurrencyCode.equals("usd")) {
                        mCurrencyCode = "cny";
                    } else {
                        mCurrencyCode = "usd";
                    }
                    checkPriceAndAvailibility(mCurrencyCode);
                }
            });
        } else {
            mCurrencyCode = "usd";
            checkOutBottomView.setCurrencyCode(mCurrencyCode);
            PaymentInfo.getInstance().setCurrency_code(mCurrencyCode);
        }
        // The price detail page opens only after a price check has stored a response with a detail
        // view; before that, the click does nothing.
        checkOutBottomView.setPriceDetailClickListener(new CheckOutBottomView.onPriceDetailClickListener() {
            @Override
            public void onClick(View view) {
                if (pricesResponse != null && pricesResponse.getPriceDetailView() != null) {
                    Intent intent = new Intent(HotelCheckOutActivity.this, PriceDetailsWebViewActivity.class);
                    intent.putExtra("Check_Price", pricesResponse.getPriceDetailView());
                    startActivity(intent);
                }
            }
        });
        checkOutBottomView.setOnCheckOutClickListener(this::gotoCheckOut);
        travelerDetails = travelerDetails();
        checkPriceAndAvailibility(mCurrencyCode);
    }

    /**
     * isCheck is true only after setPrice saw a positive total. A click before that, or after a
     * failed check, shows the calculating text and prices again instead of proceeding.
     */
    @Override
    protected void checkOut() {
        if (!isCheck) {
            checkout_tv_total.setText(calculate + "...");
            checkPrice();
        } else {
            if (QuareVelLoginInfo.getInstance().isLoggedIn())
                gotoBookFinalAct(true);
            else letUserLogin();
        }
    }

    /**
     * Starts the login screen with the extra check=true. A return with result code 0xA11 is
     * handled in onActivityResult and continues to the booking step.
     */
    private void letUserLogin() {
        Intent intent = new Intent();
        intent.putExtra("check", true);
        AppTools.getLoginInActivity(mContext, intent);
    }

    /**
     * Requires pricesResponse to be set, since its disable flags are read. Traveler details are
     * rebuilt so edits made since the price check are included. The product name is written with
     * commit(), which stores it synchronously before the next screen starts.
     */
    private void gotoBookFinalAct(boolean needLoginSuc) {
        travelerDetails = travelerDetails();
        PaymentInfo paymentInfo = PaymentInfo.getInstance();
        paymentInfo.setTravelerDetails(AppTools.getContentByTagName(travelerDetails, "travelerDetails"));
        paymentInfo.setProductType("hotel_product");
        SharedPreferences pre = getSharedPreferences(QuareVelConfig.PREFS_NAME, 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("PaypalItems", hotel.getProductName());
        editor.commit();
        Intent intent = new Intent(this, BookFinalStepActivity.class);
        intent.putExtra("checkPrice", pricesResponse);
        // Each payment-method flag is true only for the exact string "1"; null, "0" or any other
        // value leaves the method enabled. Calling "1".equals avoids a NullPointerException when a
        // flag is missing.
        if ("1".equals(pricesResponse.getDisable_alipay())) {
            intent.putExtra("disable_alipay", true);
        } else {
            intent.putExtra("disable_alipay", false);
        }
        if ("1".equals(pricesResponse.getDisable_wechat())) {
            intent.putExtra("disable_wechat", true);
        } else {
            intent.putExtra("disable_wechat", false);
        }
        if ("1".equals(pricesResponse.getDisable_unionpay())) {
            intent.putExtra("disable_unionpay", true);
        } else {
            intent.putExtra("disable_unionpay", false);
        }
        startActivity(intent);
    }

    /**
     * Synchronous form of the price request. With no traveler details it returns an empty string
     * without calling the service; otherwise it marks HotelDetail as a hotel request and asks for
     * prices in mCurrencyCode.
     */
    @Override
    protected String doBackground() {
        AvailabilePricesWebservice requestPrice = new AvailabilePricesWebservice();
        if (!tools.isEmpty(travelerDetails)) {
            HotelDetail.getInstance().isHotel = true;
            return requestPrice.getAvailibleAndPrice(travelerDetails, HotelCheckOutActivity.this, mCurrencyCode);
        } else {
            return "";
        }
    }

    @Override
    protected BasePaymentInfo getPaymentInstance() {
        return PaymentInfo.getInstance();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0xA11 is the result this screen treats as a completed login; it resumes booking without
        // another price check.
        if (resultCode == 0xA11) {
            gotoBookFinalAct(false);
        }

    }

    /**
     * 对每个订单进行校验
     */
    public void checkPriceAndAvailibility(String mCurrencyCode) {
        // The parameter shadows the field, so the request uses the currency passed in, and callers
        // pass the field after updating it. A reply that HotelUtils cannot turn into a CheckPrice
        // is not emitted, so the stream completes without calling onNext.
        Observable.create(new ObservableOnSubscribe<CheckPrice>() {
            @Override
            public void subscribe(ObservableEmitter<CheckPrice> emitter) throws Exception {
                AvailabilePricesWebservice requestPrice = new AvailabilePricesWebservice();
                if (!tools.isEmpty(travelerDetails)) {
                    HotelDetail.getInstance().isHotel = true;
                    CheckPrice checkPrice = HotelUtils.toBean(requestPrice.getAvailibleAndPrice(travelerDetails, HotelCheckOutActivity.this, mCurrencyCode), CheckPrice.class);
                    if (checkPrice != null) {
                        emitter.onNext(checkPrice);
                    }
                    emitter.onComplete();
                }
            }
        })
                .compose(RxUtil.applySchedulers())
                .subscribe(new Observer<CheckPrice>() {
                    // The subscription is registered through addDisposable. asynTaskBeforeSend is
                    // paired with asynTaskComplete in both onError and onComplete.
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        asynTaskBeforeSend();
                    }

                    // A non-empty error code means the service rejected the request: its message
                    // is shown and isCheck is cleared so that checkout prices again. The rejected
                    // response still replaces pricesResponse.
                    @Override
                    public void onNext(CheckPrice checkPrice) {
                        if (checkPrice != null) {
                            pricesResponse = checkPrice;
                            String errorCode = pricesResponse.getErrorCode();
                            if (!tools.isEmpty(errorCode)) {
                                //有错
                                Toast.makeText(HotelCheckOutActivity.this, pricesResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                                isCheck = false;
                            } else {
                                Logger.d("succeed");
                                //无错
                                setPrice();
                            }
                        } else {
                            Toast.makeText(HotelCheckOutActivity.this, "please try again.", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // On failure, the progress state is ended first and then connectServer is
                    // called; pricesResponse and isCheck keep their previous values.
                    @Override
                    public void onError(Throwable e) {
                        asynTaskComplete();
                        connectServer();
                    }

                    @Override
                    public void onComplete() {
                        asynTaskComplete();
                    }
                });

    }

    /**
     * Shows the total and tax from pricesResponse and decides through isCheck whether checkout may
     * proceed.
     */
    private void setPrice() {
        if (pricesResponse != null) {
            String total_charge = pricesResponse.getTotal_charge();
            String total_tax = pricesResponse.getTotal_tax();
            if (LanguageUtils.isChinese()) {
                checkOutBottomView.setCurrencyCode(mCurrencyCode);
                checkOutBottomView.setTotalPrice(pricesResponse.getTotal_charge(), pricesResponse.getPriceDetailView() != null);

                if (mCurrencyCode.equals("cny")) {
                    if (TextUtils.isEmpty(total_tax)) {
                        checkout_tv_tax_value.setText("￥0");
                    } else {
                        // The int cast truncates the CNY tax to a whole number, e.g. "12.7" shows
                        // as "￥12". USD tax is shown as received.
                        int taxcny = (int) Float.parseFloat(total_tax);
                        checkout_tv_tax_value.setText("￥" + taxcny);
                    }
                } else {
                    if (TextUtils.isEmpty(total_tax)) {
                        checkout_tv_tax_value.setText("$0");
                    } else {
                        checkout_tv_tax_value.setText("$" + total_tax);
                    }
                }

            } else {
                checkOutBottomView.setTotalPrice(pricesResponse.getTotal_charge(), pricesResponse.getPriceDetailView() != null);
                if (TextUtils.isEmpty(total_tax)) {
                    checkout_tv_tax_value.setText("$0");
                } else {
                    checkout_tv_tax_value.setText("$" + total_tax);
                }

            }
            if ("1".equals(pricesResponse.getDisable_coupon())) {
                HotelDetail.getInstance().setDisable_coupon(true);
            } else {
                HotelDetail.getInstance().setDisable_coupon(false);
            }
            // Checkout is enabled only for a total above zero: "0.00" or an empty total clears
            // isCheck, while "150.5" shows the notice icon and sets it.
            if (!TextUtils.isEmpty(total_charge) && Double.valueOf(total_charge) > 0) {
                checkout_tv_total.setCompoundDrawables(null, null, drawableNotice, null);
                isCheck = true;
            } else {
                isCheck = false;
            }
            // The total and the currency in use are stored in the shared payment record so that it
            // matches the displayed price.
            getPaymentInstance().setTotal_charge(total_charge);
            PaymentInfo.getInstance().setCurrency_code(mCurrencyCode);
        }
    }
}
