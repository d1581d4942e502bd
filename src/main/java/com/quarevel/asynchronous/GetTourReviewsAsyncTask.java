/*
 * Fetches one page of reviews for a tour by posting a GetTourReviews action to the restful URL.
 * The reply goes straight from doInBackground to commonPostExeCute with code 101.
 */
package com.quarevel.asynchronous;

import com.galvalix.common.asyncTask.BaseAsyncTask;
import com.galvalix.common.config.CompanyConfig;
import com.quarevel.main.BaseActivity;
import com.quarevel.tools.AppTools;
import com.quarevel.tools.QuareVelConfig;
import com.quarevel.webservice.BaseWebService;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetTourReviewsAsyncTask extends BaseAsyncTask {
    private String tourCode;
    private int pageNo;

    public GetTourReviewsAsyncTask(BaseActivity baseActivity, String tourCode, int pageNo) {
        this.baseActivity = baseActivity;
        this.tourCode = tourCode;
        this.pageNo = pageNo;
    }

    @Override
    protected String doInBackground(Integer... params) {
        BaseWebService baseWebService = new BaseWebService();
        // Copying into a new LinkedHashMap leaves the shared config untouched and keeps insertion
        // order: config entries first, then tourCode and pageNo. pageNo becomes text, e.g. 2
        // becomes "2".
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>(CompanyConfig.getWebServiceConfig());
        paramsMap.put("tourCode", tourCode);
        paramsMap.put("pageNo", pageNo + "");
        String param_xml = AppTools.getOneTierXml("GetTourReviews", paramsMap);
        String url = QuareVelConfig.getResultfulUrl();
        // The action name sent as ws_action matches the name passed to getOneTierXml above; change
        // both together.
        Map<String, String> postMap = new LinkedHashMap<>();
        postMap.put("ws_action", "GetTourReviews");
        postMap.put("ws_param_xml", param_xml);
        return baseWebService.httpURLConnectionWebservice(url, postMap, baseActivity);
    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute(result, 101, result);
    }
}
