/*
 * Request object that XStream serializes under the element name VerifyCreditCard. It carries an
 * order code, four further string fields read and written through plain accessors, and an API
 * version that starts at "0". Construction is handed entirely to PerlWS.
 */
package com.galvalix.common.webservice;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.lang.reflect.InvocationTargetException;

@XStreamAlias("VerifyCreditCard")
public class VerifyCreditCard extends PerlWS {
	
	@XStreamAlias("orderCode")
	private String orderCode;
	@XStreamAlias("cardFront")
	private String cardFront;
	@XStreamAlias("cardBack")	
	private String cardBack;
	@XStreamAlias("photoId")
	private String photoId;
	@XStreamAlias("signature")
    private String signature;
	@XStreamAlias("apiVersion")
	private String apiVersion = "0";
	
	/**
	 * The reflection exceptions are declared because Java requires a constructor to declare the
	 * checked exceptions its super() call can throw.
	 */
	public VerifyCreditCard() throws ClassNotFoundException, NoSuchMethodException,
			InvocationTargetException, InstantiationException,
			IllegalAccessException {
		super();
	}
	
	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public String getCardFront() {
		return cardFront;
	}
	public void setCardFront(String cardFront) {
		this.cardFront = cardFront;
	}
	public String getCardBack() {
		return cardBack;
	}
	public void setCardBack(String cardBack) {
		this.cardBack = cardBack;
	}
	public String getPhotoId() {
		return photoId;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}
	
}
