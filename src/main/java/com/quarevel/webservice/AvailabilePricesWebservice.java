/*
 * Builds a CheckAvailabilityAndPrices request and posts it through the inherited HTTP helper,
 * returning the raw response text. The shared web-service config is copied into a fresh ordered
 * map, request fields are added, the map becomes one-tier XML, and that XML is sent with the
 * action name as the two outer parameters.
 */
package com.quarevel.webservice;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.entry.QuareVelLoginInfo;
import com.quarevel.tools.QuareVelConfig;

import java.util.LinkedHashMap;
import java.util.Map;

/**查询可用性和价格，中文环境下带上希望的币种*/
public class AvailabilePricesWebservice extends BaseWebService {

	public String getAvailibleAndPrice(String payments ,CompanyBaseActivity context, String apiVersion) {
		LinkedHashMap<String, String> webserviceConfig = new LinkedHashMap<String, String>(); //WebServiceData
		webserviceConfig.putAll(CompanyConfig.getWebServiceConfig());
		// Fixed at "4" whatever the apiVersion argument holds; that argument is used only as the
		// currency code below.
		webserviceConfig.put("apiVersion", "4");//API 版本
		webserviceConfig.put("accessToken", QuareVelLoginInfo.getInstance().getCookie_string(context));
		if(LanguageUtils.isChinese()){
			// Only in a Chinese locale does the apiVersion argument go out as currencyCode; in
			// other locales no currency is sent.
			webserviceConfig.put("currencyCode", apiVersion);
		}
		webserviceConfig.put("travelerDetails", payments);
		String paramsXml = CompanyUtils.getOneTierXml("CheckAvailabilityAndPrices", webserviceConfig);
		String url1 = QuareVelConfig.getResultfulUrl();						//地址
		Map<String, String> webservice1 = new LinkedHashMap<String, String>();
		webservice1.put("ws_action", "CheckAvailabilityAndPrices");				//调用方法
		webservice1.put("ws_param_xml", paramsXml);
		String result=this.httpURLConnectionWebservice(url1, webservice1,context);
		return result;
	}
}
