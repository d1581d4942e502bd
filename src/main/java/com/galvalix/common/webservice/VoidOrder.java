/*
 * Request object that XStream serializes under the element name VoidOrder, holding only an order
 * code and an API version that defaults to "0"; its constructor forwards to PerlWS and passes on
 * that constructor's checked reflection exceptions.
 */
package com.galvalix.common.webservice;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.lang.reflect.InvocationTargetException;

@XStreamAlias("VoidOrder")
public class VoidOrder extends PerlWS {
	
	@XStreamAlias("orderCode")
	private String orderCode;
	@XStreamAlias("apiVersion")
	private String apiVersion = "0";
	
	public VoidOrder() throws ClassNotFoundException, NoSuchMethodException,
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
	public String getApiVersion() {
		return apiVersion;
	}
	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

}
