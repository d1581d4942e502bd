/*
 * Holds the result of executing a reservation, mapped by XStream from an
 * ExecuteReservationResponse element. It carries an order summary and code, the payment-accepted
 * and card-verification flags as raw strings, an optional PayPal payment, a list of e-tickets and
 * post-sale HTML. priceChanged and error_message have no alias, so XStream maps them by field
 * name.
 */
package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("ExecuteReservationResponse")
public class ExecuteReservationResponse implements Serializable {
    public List<ETicket> getList() {
        return list;
    }

    public void setList(List<ETicket> list) {
        this.list = list;
    }

    @XStreamAlias("order_summary")
    private OrderSummary orderSummary;

    @XStreamAlias("order_code")
    private String orderCode;

    @XStreamAlias("payment_accepted")
    private String paymentAccepted;

    @XStreamAlias("need_verify_credit_card")
    private String needVerifyCreditCard;

    @XStreamAlias("paypal_payment")
    private PaypalPayment paypalPayment;

    /**
     * Starts as an empty list on objects built with new, so getList returns that list until
     * setList replaces it.
     */
    @XStreamAlias("etickets")
    private List<ETicket> list = new ArrayList<>();

    @XStreamAlias("post_sale_html")
    private String post_sale_html;

    /**
     * An int with no alias, so it reads 0 when never set.
     */
    private int priceChanged ;
    public OrderSummary getOrderSummary() {
        return orderSummary;
    }

    public void setOrderSummary(OrderSummary orderSummary) {
        this.orderSummary = orderSummary;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getPaymentAccepted() {
        return paymentAccepted;
    }

    public void setPaymentAccepted(String paymentAccepted) {
        this.paymentAccepted = paymentAccepted;
    }

    public String getNeedVerifyCreditCard() {
        return needVerifyCreditCard;
    }

    public void setNeedVerifyCreditCard(String needVerifyCreditCard) {
        this.needVerifyCreditCard = needVerifyCreditCard;
    }

    public PaypalPayment getPaypalPayment() {
        return paypalPayment;
    }

    public void setPaypalPayment(PaypalPayment paypalPayment) {
        this.paypalPayment = paypalPayment;
    }

    @Override
    public String toString() {
        // The label printed is "BookResponse" rather than the class name. priceChanged,
        // post_sale_html and error_message are not included.
        return "BookResponse{" +
                "orderSummary='" + orderSummary + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", paymentAccepted='" + paymentAccepted + '\'' +
                ", needVerifyCreditCard='" + needVerifyCreditCard + '\'' +
                ", paypalPayment=" + paypalPayment +
                ", list=" + list +
                '}';
    }

    public String getPost_sale_html() {
        return post_sale_html;
    }

    public void setPost_sale_html(String post_sale_html) {
        this.post_sale_html = post_sale_html;
    }

    public int getPriceChanged() {
        return priceChanged;
    }

    public void setPriceChanged(int priceChanged) {
        this.priceChanged = priceChanged;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    /**
     * Declared after its accessors. Having no alias, it maps to an element named error_message.
     */
    private String error_message ;
}
