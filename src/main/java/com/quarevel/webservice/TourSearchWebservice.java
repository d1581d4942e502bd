/*
 * Runs a tour search over SOAP rather than the form-style HTTP path the other requests here use.
 * The search fields go into an ordered parameter map, which is posted with the SearchTour name and
 * its namespace through the inherited soapWebservice.
 */
package com.quarevel.webservice;

import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.utils.LanguageUtils;
import com.quarevel.tools.QuareVelConfig;

import java.util.LinkedHashMap;

public class TourSearchWebservice extends BaseWebService {
	public String searchTour(CompanyBaseActivity context, String destinations,
			String departures, String duration, String startDates,
			String promotionType, String minPrice, String maxPrice,
			String keyWords, String pageNumber) {
		String url = QuareVelConfig.getTourSearWS();
		// The Chinese flag is set before the call, so it is in place when soapWebservice runs.
		if(LanguageUtils.isChinese()){						//判断语言
			setCn(true);									//中文环境
		}
		String ns = QuareVelConfig.getTourwsNameSpace();	//命名空间，SOAP用
		LinkedHashMap<String, String> protocolWithParams = new LinkedHashMap<String, String>(); //SOAP请求参数
		// Each null argument is sent as an empty string, so all nine keys are always present, in
		// the insertion order the LinkedHashMap keeps.
		protocolWithParams.put("destinations", (destinations==null) ? "" : destinations); 	//目的地
		protocolWithParams.put("departures", (departures==null) ? "" : departures);			//Departures
		protocolWithParams.put("duration", (duration==null) ? "" : duration);   			//Duration
		protocolWithParams.put("startDates", (startDates==null) ? "" : startDates);   		//Start from
		protocolWithParams.put("keyWords", (keyWords==null) ? "" : keyWords);   			//Search
		protocolWithParams.put("promotionType", (promotionType==null) ? "" : promotionType);
		protocolWithParams.put("pageNumber", (pageNumber==null) ? "" : pageNumber);
		protocolWithParams.put("minPrice", (minPrice==null) ? "" : minPrice);
		protocolWithParams.put("maxPrice", (maxPrice==null) ? "" : maxPrice);

		return this.soapWebservice(url, ns, "SearchTour", "SearchTour", protocolWithParams);//调用SOAP
	}
}
