/*
 * Updates and removes saved credit cards through the RESTful CGI endpoint. Each call copies the
 * web service config, adds the domain id, the access token and the card data, and builds XML named
 * after the action from that map. The XML goes out as ws_param_xml, with a matching ws_action,
 * through httpURLConnectionWebservice, and the body or "Error" comes back.
 */
package com.galvalix.common.webservice;

import android.app.Activity;

import com.galvalix.common.api.ServerManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.utils.CompanyUtils;

import java.util.HashMap;
import java.util.Map;

public class ManagerCreditCardWebService extends CompanyBaseWebService {

    /**
     * Read once at class load, so later changes to the base server are not seen here.
     */
    private static String basicUrl = ServerManager.getInstance().getBaseServer().getRestfulCgi();
    /**
     * Shared by all instances; the latest constructor call decides the token every instance sends.
     */
    private static String accessToken;
    private Activity activity;

    public ManagerCreditCardWebService(Activity activity) {
        accessToken = BaseLoginInfo.getInstance().getCookie_string(activity);
        this.activity = activity;
    }

    public String updateCreditCard(String creditCard) {
        // A fresh copy, so the config map itself never gets the request values.
        HashMap<String, String> hashMapWS = new HashMap<>(CompanyConfig.getWebServiceConfig());
        CompanyUtils.setDomainId(hashMapWS);
        hashMapWS.put("accessToken", accessToken);
        hashMapWS.put("creditCardDetails", creditCard);
        String userWSXml = CompanyUtils.getOneTierXml("UpdateCreditCard", hashMapWS);
        Map<String, String> params = new HashMap<>();
        params.put("ws_action", "UpdateCreditCard");
        params.put("ws_param_xml", userWSXml);
        return httpURLConnectionWebservice(basicUrl, params, activity);
    }

    public String removeCreditCard(String ccid) {
        HashMap<String, String> hashMapWS = new HashMap<>(CompanyConfig.getWebServiceConfig());
        CompanyUtils.setDomainId(hashMapWS);
        hashMapWS.put("accessToken", accessToken);
        hashMapWS.put("ccid", ccid);
        String userWSXml = CompanyUtils.getOneTierXml("RemoveCreditCard", hashMapWS);
        Map<String, String> params = new HashMap<>();
        params.put("ws_action", "RemoveCreditCard");
        params.put("ws_param_xml", userWSXml);
        return httpURLConnectionWebservice(basicUrl, params, activity);
    }
}
