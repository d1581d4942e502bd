/*
 * Fetches the search data source for tours or hotels through the GetSearchDataSource action and
 * returns the raw response.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.galvalix.common.config.CompanyConfig;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class SearchDataSourceWebService extends BaseWebService {

	public String getSearchDataSource(boolean isTour, Activity context) {
		LinkedHashMap<String, String> webserviceConfig = new LinkedHashMap<String, String>();//WebServiceData
		webserviceConfig.putAll(CompanyConfig.getWebServiceConfig());					//webserviceConfig公用属性
		// true selects typeName "Tour" with API version 2; false selects "Hotel" with version 1.
		if(isTour) {
			webserviceConfig.put("typeName", "Tour");
			webserviceConfig.put("apiVersion", "2");
		} else {
			webserviceConfig.put("typeName", "Hotel");
			webserviceConfig.put("apiVersion", "1");
		}
		String paramsXml = AppTools.getOneTierXml("GetSearchDataSource", webserviceConfig);
		// Unlike most requests in this package, no access token is added and setCn is not called.
		String url = QuareVelConfig.getResultfulUrl();
		Map<String, String> webservice = new LinkedHashMap<String, String>();
		webservice.put("ws_action", "GetSearchDataSource");
		webservice.put("ws_param_xml", paramsXml);
		String result = this.httpURLConnectionWebservice(url, webservice,context);
		return result;
	}
}
