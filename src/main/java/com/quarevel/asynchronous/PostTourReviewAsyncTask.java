/*
 * Posts a review for a tour. It builds a PostTourReview XML request from the shared web service
 * config plus the access token, tour code and review text, and sends it to the restful URL with
 * ws_action "PostTourReview". The reply is passed to commonPostExeCute with code 101.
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

public class PostTourReviewAsyncTask extends BaseAsyncTask {
    private String tourCode;
    private String reviewDetails;
    private String accessToken;

    public PostTourReviewAsyncTask(BaseActivity baseActivity, String tourCode, String reviewDetails, String
            accessToken) {
        this.baseActivity = baseActivity;
        this.tourCode = tourCode;
        this.reviewDetails = reviewDetails;
        this.accessToken = accessToken;
    }

    @Override
    protected String doInBackground(Integer... params) {
        BaseWebService baseWebService = new BaseWebService();
        // A fresh copy, so the added keys never go into the shared config; LinkedHashMap keeps the
        // config entries first, then accessToken, tourCode and reviewDetails in that order.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>(CompanyConfig.getWebServiceConfig());
        paramsMap.put("accessToken", accessToken);
        paramsMap.put("tourCode", tourCode);
        paramsMap.put("reviewDetails", reviewDetails);
        String param_xml = AppTools.getOneTierXml("PostTourReview", paramsMap);
        String url = QuareVelConfig.getResultfulUrl();
        Map<String, String> postMap = new LinkedHashMap<>();
        postMap.put("ws_action", "PostTourReview");
        postMap.put("ws_param_xml", param_xml);
        // The reply is returned directly and reaches onPostExecute as result, with no field in
        // between.
        return baseWebService.httpURLConnectionWebservice(url, postMap, baseActivity);
    }

    @Override
    protected void onPostExecute(String result) {
        commonPostExeCute(result, 101, result);
    }
}
