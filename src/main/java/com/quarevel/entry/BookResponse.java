/*
 * XStream-mapped reply to a tour booking. The class and field aliases map XML element names onto
 * fields; priceChanged and error_message have no alias, so their element names are the field
 * names. It holds the order summary and code, the accepted payment value, one payment object for
 * each provider, and the post-sale HTML.
 */
package com.quarevel.entry;

import com.galvalix.common.entry.OrderSummary;
import com.galvalix.common.entry.PaypalPayment;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * The XML root element must be named BookTourResponse for this class to be used.
 */
@XStreamAlias("BookTourResponse")
public class BookResponse implements Serializable{
	@XStreamAlias("order_summary")
	private OrderSummary orderSummary;
	@XStreamAlias("order_code")
	private String orderCode;
	/**
	 * Kept as the raw string from the XML; nothing here parses it.
	 */
	@XStreamAlias("payment_accepted") 
	private String paymentAccepted;
	/**
	 * Each provider payment object stays null when its element is missing from the XML.
	 */
	@XStreamAlias("wechatpay_payment")
	private WeChatPayment weChatPayment;
	@XStreamAlias("alipay_payment")
	private AlipayPayment alipayPayment;
	/**
	 * Kept as a string, not converted to a boolean.
	 */
	@XStreamAlias("need_verify_credit_card")
	private String needVerifyCreditCard;
	@XStreamAlias("paypal_payment")
	private PaypalPayment paypalPayment;
	@XStreamAlias("unionpay_payment")
	private UnionpayPayment unionpayPayment;
	@XStreamAlias("post_sale_html")
	private String post_sale_html;
	/**
	 * Defaults to 0 when the XML has no priceChanged element.
	 */
	private int priceChanged;
	private String error_message;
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
	public WeChatPayment getWeChatPayment() {
		return weChatPayment;
	}
	public void setWeChatPayment(WeChatPayment weChatPayment) {
		this.weChatPayment = weChatPayment;
	}
	
	
	public AlipayPayment getAlipayPayment() {
		return alipayPayment;
	}
	public void setAlipayPayment(AlipayPayment alipayPayment) {
		this.alipayPayment = alipayPayment;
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
	public UnionpayPayment getUnionpayPayment() {
		return unionpayPayment;
	}
	public void setUnionpayPayment(UnionpayPayment unionpayPayment) {
		this.unionpayPayment = unionpayPayment;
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
	
}
