/*
 * Sends an EditFlightInfo request for one passenger and returns the raw response from the
 * inherited HTTP helper. The one-tier XML is built from the shared config plus the login cookie,
 * the passenger number and the flight XML.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlightInfoWebService extends BaseWebService {
	public String editFlightInfo(String flightInfoXml, String no, Activity context) {
		LinkedHashMap<String, String> webserviceConfig = new LinkedHashMap<String, String>();//WebServiceData
		webserviceConfig.putAll(CompanyConfig.getWebServiceConfig());
		// The login value goes under the key cookie_string here, where the other requests in this
		// package use accessToken.
		webserviceConfig.put("cookie_string", QuareVelLoginInfo.getInstance().getCookie_string(context));//cookie

		// The no argument is sent unchanged as passengerNo, with no check for null or blank here.
		webserviceConfig.put("passengerNo", no);

		webserviceConfig.put("flightInfo", flightInfoXml);
		String paramsXml = AppTools.getOneTierXml("EditFlightInfo", webserviceConfig);		//封装xml的Element
		String url = QuareVelConfig.getResultfulUrl();										//域名
		if(LanguageUtils.isChinese()){
			setCn(true);
		}
		Map<String, String> webservice = new LinkedHashMap<String, String>();
		webservice.put("ws_action", "EditFlightInfo");										//调用方法
		webservice.put("ws_param_xml", paramsXml);
		String result = httpURLConnectionWebservice(url, webservice,context);
		return result;
	}
}
