/*
 * Four variants of the CheckAvailabilityAndPrices request, all at API version 5, differing in
 * which extra fields go into the one-tier XML. Each copies the shared config, adds the access
 * token and traveler data, and optionally coupon, payment and currency fields. It then builds the
 * XML under the action name, marks a Chinese locale with setCn, and returns the raw response from
 * the inherited HTTP helper.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.entry.PaymentInfo;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class CheckAvailabilityAndPricesWebService extends BaseWebService {
	/**
	 * Basic variant: sends an auxiliaryInfo block and no coupon, payment or currency fields.
	 */
	public String getAvailabilityAndPrices(String checckAvilablePriceXML,
										   Activity context) {
		LinkedHashMap<String, String> webserviceConfig = new LinkedHashMap<String, String>(); // WebServiceData
		webserviceConfig.putAll(CompanyConfig.getWebServiceConfig());
		webserviceConfig.put("apiVersion", "5");// API 版本
		webserviceConfig.put("accessToken", QuareVelLoginInfo.getInstance()
				.getCookie_string(context));// login
		webserviceConfig.put("auxiliaryInfo",
				AppTools.getNoOneTierXml(new LinkedHashMap<String, String>()));
		webserviceConfig.put("travelerDetails", checckAvilablePriceXML);
		String paramsXml = AppTools.getOneTierXml("CheckAvailabilityAndPrices",
				webserviceConfig);
		String url1 = QuareVelConfig.getResultfulUrl();// 地址
		if (LanguageUtils.isChinese()) {
			setCn(true);
		}
		Map<String, String> webservice1 = new LinkedHashMap<String, String>();
		webservice1.put("ws_action", "CheckAvailabilityAndPrices");// 调用方法
		webservice1.put("ws_param_xml", paramsXml);
		String result = this.httpURLConnectionWebservice(url1, webservice1,
				context);
		return result;
	}

	/** 带优惠码查询可用性和价格，中文环境下带上希望的币种 */
	public String getCouponAvailibleAndPrice(String payments,
											 CompanyBaseActivity context, String couponCode, String moneyCode) {
		// Coupon variant; the payment details come from the PaymentInfo singleton rather than a
		// parameter, so whatever it holds at call time is sent.
		LinkedHashMap<String, String> webserviceConfig = new LinkedHashMap<String, String>(); // WebServiceData
		webserviceConfig.putAll(CompanyConfig.getWebServiceConfig());
		webserviceConfig.put("apiVersion", "5");// API 版本
		webserviceConfig.put("accessToken", QuareVelLoginInfo.getInstance()
				.getCookie_string(context));
		webserviceConfig.put("couponCode", couponCode);
		webserviceConfig.put("travelerDetails", payments);
		webserviceConfig.put("paymentInfo", PaymentInfo.getInstance()
				.getBasicPaymentInfo());
		if (LanguageUtils.isChinese()) {
			webserviceConfig.put("currencyCode", moneyCode);
		}
		String paramsXml = AppTools.getOneTierXml("CheckAvailabilityAndPrices",
				webserviceConfig);
		String url1 = QuareVelConfig.getResultfulUrl();// 地址
		// The locale is checked a second time to set the Chinese flag; in other locales neither
		// currencyCode nor setCn is applied.
		if (LanguageUtils.isChinese()) {
			setCn(true);
		}
		Map<String, String> webservice1 = new LinkedHashMap<String, String>();
		webservice1.put("ws_action", "CheckAvailabilityAndPrices");// 调用方法
		webservice1.put("ws_param_xml", paramsXml);
		String result = this.httpURLConnectionWebservice(url1, webservice1,
				context);
		return result;
	}

	/**
	 * Puts the same keys in the same order as getCouponAvailibleAndPrice, so equal inputs give the
	 * same request map; it only takes a plain Activity instead.
	 */
	public String getPaypalAvailabilityAndPrices(String checckAvilablePriceXML,
												 Activity context, String couponCode, String moneyCode) {
		LinkedHashMap<String, String> webserviceConfig = new LinkedHashMap<String, String>(); // WebServiceData
		webserviceConfig.putAll(CompanyConfig.getWebServiceConfig());
		webserviceConfig.put("apiVersion", "5");// API 版本
		webserviceConfig.put("accessToken", QuareVelLoginInfo.getInstance()
				.getCookie_string(context));// login
		webserviceConfig.put("couponCode", couponCode);
		webserviceConfig.put("travelerDetails", checckAvilablePriceXML);
		String paymentInfo = PaymentInfo.getInstance().getBasicPaymentInfo();
		webserviceConfig.put("paymentInfo", paymentInfo);

		if (LanguageUtils.isChinese()) {
			webserviceConfig.put("currencyCode", moneyCode);
		}
		String paramsXml = AppTools.getOneTierXml("CheckAvailabilityAndPrices",
				webserviceConfig);
		String url1 = QuareVelConfig.getResultfulUrl();// 地址
		if (LanguageUtils.isChinese()) {
			setCn(true);
		}
		Map<String, String> webservice1 = new LinkedHashMap<String, String>();
		webservice1.put("ws_action", "CheckAvailabilityAndPrices");// 调用方法
		webservice1.put("ws_param_xml", paramsXml);
		String result = this.httpURLConnectionWebservice(url1, webservice1,
				context);
		return result;
	}

	/**
	 * Cart variant: paymentInfo comes from the caller and no couponCode is sent. The LinkedHashMap
	 * keeps insertion order, so paymentInfo comes before travelerDetails here, unlike in the
	 * coupon variants.
	 */
	public String getCartAvailibleAndPrice(String checckAvilablePriceXML,
										   Activity context, String paymentInfo, String moneyCode) {
		LinkedHashMap<String, String> webserviceConfig = new LinkedHashMap<String, String>(); // WebServiceData
		webserviceConfig.putAll(CompanyConfig.getWebServiceConfig());
		webserviceConfig.put("apiVersion", "5");// API 版本
		webserviceConfig.put("accessToken", QuareVelLoginInfo.getInstance()
				.getCookie_string(context));// login
		webserviceConfig.put("paymentInfo", paymentInfo);
		webserviceConfig.put("travelerDetails", checckAvilablePriceXML);
		if (LanguageUtils.isChinese()) {
			webserviceConfig.put("currencyCode", moneyCode);
		}
		String paramsXml = AppTools.getOneTierXml("CheckAvailabilityAndPrices",
				webserviceConfig);
		String url1 = QuareVelConfig.getResultfulUrl();// 地址
		if (LanguageUtils.isChinese()) {
			setCn(true);
		}
		Map<String, String> webservice1 = new LinkedHashMap<String, String>();
		webservice1.put("ws_action", "CheckAvailabilityAndPrices");// 调用方法
		webservice1.put("ws_param_xml", paramsXml);
		String result = this.httpURLConnectionWebservice(url1, webservice1,
				context);
		return result;
	}
}
