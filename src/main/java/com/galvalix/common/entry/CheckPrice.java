/*
 * Response model for an availability and price check, read by XStream from a
 * "CheckAvailabilityAndPricesResponse" root. It carries an error code and message, string flags
 * for disabled or required payment options and features, price totals with currency, coupons,
 * per-entry hotel prices, and wallet and point values. Every value is kept as received behind a
 * plain getter and setter; nothing here interprets the flags or amounts, so callers decide what
 * each string means.
 */
package com.galvalix.common.entry;

import com.galvalix.common.entry.xmlModel.Coupon;
import com.galvalix.common.entry.xmlModel.HotelPrice;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("CheckAvailabilityAndPricesResponse")
public class CheckPrice implements Serializable {

    /**
     * Filled from "error_code" and "error_message"; protected, so subclasses read these two
     * directly.
     */
    @XStreamAlias("error_code")
    protected String                errorCode;

    @XStreamAlias("error_message")
    protected String                errorMessage;

    /**
     * Flags are kept as raw strings; no true/false convention is applied in this class.
     */
    private String                  disable_coupon;
    // payment disable
    private String                  disable_paypal;
    private String                  disable_alipay;
    private String                  disable_wechat;
    private String                  disable_unionpay;

    private String                  disable_my_account;

    private String                  need_x_card_code;
    // payment method
    private String                  not_need_pay;
    private String                  payment_type;
    private String                  hide_contact_info;

    // price Detail
    private String                  currency_code;

    /**
     * Totals stay as text alongside currency_code; converting them to numbers is left to callers.
     */
    private String                  total_charge;

    private String                  total_tax;

    @XStreamAlias("price_detail_view")
    private PriceDetailView         priceDetailView;

    /**
     * An instance built with new starts with an empty list, so getCouponList returns non-null
     * unless setCouponList passes null.
     */
    @XStreamAlias("coupons")
    protected List<Coupon>          mCouponList = new ArrayList<Coupon>();

    /**
     * Read from "entries". A new instance starts with three null slots, so callers must check each
     * element; setBusHotelPrice may replace it with an array of any length.
     */
    @XStreamAlias("entries")
    private HotelPrice[]            busHotelPrice = new HotelPrice[3];

    // wallet
    private String                  pay_wallet;
    private String                  my_wallet;
    // point
    private String                  pay_point;
    private String                  my_point;

    @XStreamAlias("total_note")
    private String                  totalNote;

    public String getPay_wallet() {
        return pay_wallet;
    }

    public void setPay_wallet(String pay_wallet) {
        this.pay_wallet = pay_wallet;
    }

    public String getMy_wallet() {
        return my_wallet;
    }

    public void setMy_wallet(String my_wallet) {
        this.my_wallet = my_wallet;
    }

    public String getHide_contact_info() {
        return hide_contact_info;
    }

    public void setHide_contact_info(String hide_contact_info) {
        this.hide_contact_info = hide_contact_info;
    }

    public String getPay_point() {
        return pay_point;
    }

    public void setPay_point(String pay_point) {
        this.pay_point = pay_point;
    }

    public String getMy_point() {
        return my_point;
    }

    public void setMy_point(String my_point) {
        this.my_point = my_point;
    }

    public String getTotalNote() {
        return totalNote;
    }

    public void setTotalNote(String totalNote) {
        this.totalNote = totalNote;
    }

    /**
     * Returns the array itself, so element changes by a caller affect this object.
     */
    public HotelPrice[] getBusHotelPrice() {
        return busHotelPrice;
    }

    public void setBusHotelPrice(HotelPrice[] busHotelPrice) {
        this.busHotelPrice = busHotelPrice;
    }

    public String getNot_need_pay() {
        return not_need_pay;
    }

    public void setNot_need_pay(String not_need_pay) {
        this.not_need_pay = not_need_pay;
    }


    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public PriceDetailView getPriceDetailView() {
        return priceDetailView;
    }

    public void setPriceDetailView(PriceDetailView priceDetailView) {
        this.priceDetailView = priceDetailView;
    }

    public String getDisable_coupon() {
        return disable_coupon;
    }

    public void setDisable_coupon(String disable_coupon) {
        this.disable_coupon = disable_coupon;
    }

    public String getNeed_x_card_code() {
        return need_x_card_code;
    }

    public void setNeed_x_card_code(String need_x_card_code) {
        this.need_x_card_code = need_x_card_code;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge(String total_charge) {
        this.total_charge = total_charge;
    }

    public String getTotal_tax() {
        return total_tax;
    }

    public void setTotal_tax(String total_tax) {
        this.total_tax = total_tax;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getDisable_my_account() {
        return disable_my_account;
    }

    public void setDisable_my_account(String disable_my_account) {
        this.disable_my_account = disable_my_account;
    }

    public String getDisable_paypal() {
        return disable_paypal;
    }

    public void setDisable_paypal(String disable_paypal) {
        this.disable_paypal = disable_paypal;
    }

    /**
     * Returns the list itself, so a caller's additions or removals change this object's coupons.
     */
    public List<Coupon> getCouponList() {
        return mCouponList;
    }

    public void setCouponList(List<Coupon> couponList) {
        mCouponList = couponList;
    }

    public String getDisable_alipay() {
        return disable_alipay;
    }

    public void setDisable_alipay(String disable_alipay) {
        this.disable_alipay = disable_alipay;
    }

    public String getDisable_wechat() {
        return disable_wechat;
    }

    public void setDisable_wechat(String disable_wechat) {
        this.disable_wechat = disable_wechat;
    }

    public String getDisable_unionpay() {
        return disable_unionpay;
    }

    public void setDisable_unionpay(String disable_unionpay) {
        this.disable_unionpay = disable_unionpay;
    }
}
