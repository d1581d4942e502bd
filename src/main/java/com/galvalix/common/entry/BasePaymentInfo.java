/*
 * Collects the payment side of one booking: product type, total charge, currency, payment type,
 * point and wallet amounts, traveler details and an optional object for each payment method.
 * getBasicPaymentInfo joins these into an XML-like fragment. The async-task factory methods return
 * null in this class, so a caller gets no task from it.
 */
package com.galvalix.common.entry;

import com.galvalix.common.BaseThirdPartyPayment;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.asyncTask.BaseAsyncTask;

import java.io.Serializable;

/**
 * One fill booking info
 */
public class BasePaymentInfo implements Serializable {

    /**
     * Product type names; setProductType accepts any string.
     */
    public static final String HOTEL = "hotel_product";
    public static final String TOUR = "tour_product";
    public static final String BUS = "bus_product";
    public static final String BUSHOTEL = "bus_hotel_product";
    public static final String MEMBERSHIP_PRODUCT = "membership_product";


    /**
     * Not included in getBasicPaymentInfo output.
     */
    private String outTradeNo;

    private String currency_code;
    private String paid_by_point;
    private String paid_by_wallet;
    private String payment_type;



    public String getPaid_by_wallet() {
        return paid_by_wallet;
    }

    public void setPaid_by_wallet( String paid_by_wallet ) {
        this.paid_by_wallet = paid_by_wallet;
    }

    public String getPaid_by_point() {
        return paid_by_point;
    }

    public void setPaid_by_point( String paid_by_point ) {
        this.paid_by_point = paid_by_point;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code( String currency_code ) {
        this.currency_code = currency_code;
    }

    public void setPaypalPayment(PaypalPayment paypalPayment) {
        this.paypalPayment = paypalPayment;
    }

    public String getTravelerDetails() {
        return travelerDetails;
    }

    public void setTravelerDetails(String travelerDetails) {
        this.travelerDetails = travelerDetails;
    }

    /**
     * Kept as one string and not written by getBasicPaymentInfo.
     */
    private String travelerDetails;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    /**
     * Not written by getBasicPaymentInfo.
     */
    private String productType;

    private String total_charge;

    public String getProductType() {
        return productType;
    }

    public void setProductType( String productType ) {
        this.productType = productType;
    }

    public String getTotal_charge() {
        return total_charge;
    }

    public void setTotal_charge( String total_charge ) {
        this.total_charge = total_charge;
    }
    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public CreditCard getCredit_card() {
        return credit_card;
    }

    public void setCredit_card(CreditCard credit_card) {
        this.credit_card = credit_card;
    }

    private CreditCard credit_card;

    public PaypalPayment getPaypalPayment() {
        return paypalPayment;
    }

    private PaypalPayment paypalPayment;

    public BaseThirdPartyPayment getWeChatPayment() {
        return weChatPayment;
    }

    public void setWeChatPayment(BaseThirdPartyPayment weChatPayment) {
        this.weChatPayment = weChatPayment;
    }

    public BaseThirdPartyPayment getAlipayPayment() {
        return alipayPayment;
    }

    public void setAlipayPayment(BaseThirdPartyPayment alipayPayment) {
        this.alipayPayment = alipayPayment;
    }

    public BaseThirdPartyPayment getUnionpayPayment() {
        return unionpayPayment;
    }

    public void setUnionpayPayment(BaseThirdPartyPayment unionpayPayment) {
        this.unionpayPayment = unionpayPayment;
    }

    /**
     * When set, each of the three third-party payments is written under its own tag:
     * wechat_payment, alipay_payment or unionpay_payment.
     */
    private BaseThirdPartyPayment weChatPayment;

    private BaseThirdPartyPayment alipayPayment;

    private BaseThirdPartyPayment unionpayPayment;

    public MyAccountPayment getMyAccountPayment() {
        return myAccountPayment;
    }

    public void setMyAccountPayment(MyAccountPayment myAccountPayment) {
        this.myAccountPayment = myAccountPayment;
    }

    private MyAccountPayment myAccountPayment;

    /**
     * The total_charge, payment_type and currency_code elements are always written. Each payment
     * method and the point and wallet amounts are added only when not null, each wrapped in its
     * own tag, except myAccountPayment, whose toString output goes in bare.
     */
    public String getBasicPaymentInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("<total_charge>").append(total_charge)
                .append("</total_charge>")
                .append("<payment_type>").append(payment_type)
                .append("</payment_type>")
                .append("<currency_code>").append(currency_code).append("</currency_code>"
                )
                .append(paypalPayment == null ? "" :
                        "<paypal_payment>" + paypalPayment.toString() + "</paypal_payment>").append(credit_card == null ? "" :
                "<credit_card>" + credit_card.toString() + "</credit_card>")
                .append(myAccountPayment == null ? "" : myAccountPayment.toString())
                .append(weChatPayment == null ? "" :
                        "<wechat_payment>" + weChatPayment.toString() + "</wechat_payment>")
                .append(alipayPayment == null ? "" :
                        "<alipay_payment>" + alipayPayment.toString() + "</alipay_payment>")
                .append(unionpayPayment == null ? "" :
                        "<unionpay_payment>" + unionpayPayment.toString() + "</unionpay_payment>")
                .append(paid_by_point==null? "":"<paid_by_point>"+ paid_by_point+"</paid_by_point>")
                .append( paid_by_wallet==null? "":"<paid_by_wallet>"+ paid_by_wallet+"</paid_by_wallet>");
        // Strips every literal null the concatenation produced, so missing header values become
        // empty elements. With total_charge "12.50", currency_code "USD" and all else null, the
        // result is
        // <total_charge>12.50</total_charge><payment_type></payment_type><currency_code>USD</currency_code>.
        return sb.toString().replaceAll("null", "");
    }

    /**
     * Returns null in this class, so a caller has to handle a null task.
     */
    public BaseAsyncTask checkDuplicatedBookingAsync(CompanyBaseActivity companyBaseActivity) {
        return null;

    }

    public BaseAsyncTask getCheckPricesAsync(CompanyBaseActivity companyBaseActivity) {
        return null;
    }

    /**
     * All three overloads return null here, whatever arguments are passed.
     */
    public BaseAsyncTask getNewBookFinalStepAsyncTask(CompanyBaseActivity baseActivity) {
    return null;
    }

    public BaseAsyncTask getNewBookFinalStepAsyncTask(CompanyBaseActivity baseActivity, String accessCode, boolean isUseEmailAsAccount) {
        return null;
    }

    public BaseAsyncTask getNewBookFinalStepAsyncTask(CompanyBaseActivity baseActivity, String totalCharge, String travelerInfoJsonStr, boolean isPendingPayment, boolean isPendingBooking) {
        return null;
    }

}
