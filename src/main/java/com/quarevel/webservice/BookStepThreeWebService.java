/*
 * Sends the booking-step requests: a duplicate-booking check, the tour booking, and executing a
 * reservation by trade number. Each method copies the shared config, adds its own fields, turns
 * them into one-tier XML under an action name, marks a Chinese locale with setCn, sets the two
 * timeouts on the OkHttpManager singleton, and posts through the inherited helper. The raw
 * response text is returned.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.tools.OkHttpManager;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class BookStepThreeWebService extends BaseWebService {
	public String bookTour(String personalInfo, String productInfo,
						   String creditCardInfo, Activity context, String apiVersion) {
		// bookTourWeb adds its fields to this new copy, so its puts do not change the map that
		// CompanyConfig returns.
		return bookTourWeb(new LinkedHashMap<String, String>(CompanyConfig.getWebServiceConfig()), personalInfo,
				productInfo, creditCardInfo,context,apiVersion);
	}

	public String executeReservation(Activity context, String outTradeNo) {
		LinkedHashMap<String, String> webserviceConfig = new LinkedHashMap<String, String>();	//WebServiceData
		webserviceConfig.putAll(CompanyConfig.getWebServiceConfig());
		webserviceConfig.put("outTradeNo", outTradeNo);
		String paramsXml = AppTools.getOneTierXml("ExecuteReservation", webserviceConfig);
		Map<String, String> webservice=new LinkedHashMap<String, String>();
		webservice.put("ws_action", "ExecuteReservation");
		webservice.put("ws_param_xml", paramsXml);
		String url=QuareVelConfig.getResultfulUrl();
		if(LanguageUtils.isChinese()){
			setCn(true);
		}
		OkHttpManager okHttpManager= OkHttpManager.getInstance();
		// The second timeout value is 8 here and for the duplicate check, but 20 for BookTour.
		okHttpManager.setOkHttpClientTime(20,8);
		return this.httpURLConnectionWebservice(url, webservice,context);

	}

	private String bookTourWeb(LinkedHashMap<String, String> webserviceConfig,
							   String personalInfo, String productInfo, String creditCardInfo, Activity context,
							   String apiVersion) {
		webserviceConfig.put("apiVersion", "2");
		webserviceConfig.put("accessToken",
				QuareVelLoginInfo.getInstance().getCookie_string(context));
		// Always sent as "1"; the duplicate check has its own request in checkDuplicatedBooking.
		webserviceConfig.put("ignoreDuplicated", "1");
		// The parameter named apiVersion is sent as couponCode; the API version itself is fixed at
		// "2" just above.
		webserviceConfig.put("couponCode",apiVersion);
		webserviceConfig.put("travelerDetails", personalInfo);
		// productInfo goes out under contactInfo, the same key that checkDuplicatedBooking fills
		// from its contatInfo argument.
		webserviceConfig.put("contactInfo", productInfo);
		webserviceConfig.put("paymentInfo", creditCardInfo);
		String paramsXml = AppTools.getOneTierXml("BookTour", webserviceConfig);
		Map<String, String> webservice = new LinkedHashMap<String, String>();
		webservice.put("ws_action", "BookTour");
		webservice.put("ws_param_xml", paramsXml);
		String url = QuareVelConfig.getResultfulUrl();
		if (LanguageUtils.isChinese()) {
			setCn(true);
		}

		OkHttpManager okHttpManager = OkHttpManager.getInstance();
		okHttpManager.setOkHttpClientTime(20, 20);
		return this.httpURLConnectionWebservice(url, webservice, context);
	}
	/**
	 * Unlike the other two requests this sends no apiVersion, only the shared config, the access
	 * token and the traveler and contact data.
	 */
	public String checkDuplicatedBooking(Activity context, String personalInfo, String contatInfo) {
		LinkedHashMap<String, String> webserviceConfig = new LinkedHashMap<String, String>();//WebServiceData
		webserviceConfig.putAll(CompanyConfig.getWebServiceConfig());
		webserviceConfig.put("accessToken",QuareVelLoginInfo.getInstance().getCookie_string(context));
		webserviceConfig.put("travelerDetails", personalInfo);
		webserviceConfig.put("contactInfo", contatInfo);
		String paramsXml = AppTools.getOneTierXml("CheckDuplicatedBooking",webserviceConfig);
		String url = QuareVelConfig.getResultfulUrl();//域名
		if(LanguageUtils.isChinese()){
			setCn(true);
		}
		Map<String, String> webservice = new LinkedHashMap<String, String>();
		webservice.put("ws_action", "CheckDuplicatedBooking");//调用方法
		webservice.put("ws_param_xml", paramsXml);
		OkHttpManager okHttpManager = OkHttpManager.getInstance();
		okHttpManager.setOkHttpClientTime(20, 8);
		String result = this.httpURLConnectionWebservice(url, webservice, context);
		return result;
	}
}
