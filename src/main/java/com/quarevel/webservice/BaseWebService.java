/*
 * Passes HTTP calls unchanged to the shared base class; the request classes in this package extend
 * it, so a change here reaches all of them.
 */
package com.quarevel.webservice;

import android.app.Activity;

import com.galvalix.common.webservice.CompanyBaseWebService;

import java.util.Map;

public class BaseWebService extends CompanyBaseWebService {
	@Override
	public String httpURLConnectionWebservice(String baseUrl, Map<String, String> params, final Activity context) {
		return super.httpURLConnectionWebservice(baseUrl,params,context);
	}
}
