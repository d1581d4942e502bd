/*
 * Sends a Facebook login to the restful CGI endpoint in the background and reports it as task type
 * 102 tagged FACEBOOK_LOGIN. The constructors decide, through shouldLink, username and password,
 * whether the request also asks to link the Facebook account to an existing user. doInBackground
 * builds the parameter map, wraps it as one-tier XML for the FacebookLogin action and posts it.
 * onPostExecute routes the reply through commonPostExeCute.
 */
package com.galvalix.common.asyncTask;

import android.text.TextUtils;

import com.galvalix.common.R;
import com.galvalix.common.activity.CompanyBaseActivity;
import com.galvalix.common.api.ServerManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.tools.UUIDManager;
import com.galvalix.common.utils.CompanyUtils;
import com.galvalix.common.utils.ToastUtil;
import com.galvalix.common.webservice.CompanyBaseWebService;

import java.util.HashMap;
import java.util.Map;

public class FacebookAsync extends BaseAsyncTask {
    public FacebookAsync(CompanyBaseActivity activity) {
        this.baseActivity = activity;
    }
    public static final String FACEBOOK_LOGIN = "FACEBOOK_LOGIN";
    /**
     * Resolved once, when the class loads, from whatever base server ServerManager holds at that
     * moment.
     */
    public static String basicUrl = ServerManager.getInstance().getBaseServer().getRestfulCgi();
    private String tokenString;
    private String userDetails;
    private String username;
    private String password;
    private String shouldLink;// 是否需要链接到现存用户
    /**
     * Sets shouldLink to 1 only when both username and password are non-empty, otherwise to 0.
     * Username and password are stored either way.
     */
    public FacebookAsync(CompanyBaseActivity activity, String tokenString, String userDetails, String username, String password) {
        this.baseActivity = activity;
        this.tokenString = tokenString;
        this.userDetails = userDetails;
        if (!TextUtils.isEmpty(username) && ! TextUtils.isEmpty(password)) {
            shouldLink = "1";
        } else {
            shouldLink = "0";
        }
        this.username = username;
        this.password = password;
    }
    /**
     * Leaves shouldLink null, so the request carries no link fields.
     */
    public FacebookAsync(CompanyBaseActivity activity, String tokenString, String userDetails) {
        this.baseActivity = activity;
        this.tokenString = tokenString;
        this.userDetails = userDetails;
    }
    public FacebookAsync(CompanyBaseActivity activity, String tokenString, String userDetails,String shouldLink) {
        this.baseActivity = activity;
        this.tokenString = tokenString;
        this.userDetails = userDetails;
        this.shouldLink=shouldLink;
    }

    @Override
    protected String doInBackground(Integer... params) {
        CompanyBaseWebService service = new CompanyBaseWebService();
        // Copies the shared web-service config so the fields added below do not alter it.
        Map<String, String> map = new HashMap<>(CompanyConfig.getWebServiceConfig());
        map.put("apiVersion", "12");
        map.put("tokenString", tokenString);
        map.put("userDetails", userDetails);
        // Without a device UUID the call is skipped, and returning Error makes commonPostExeCute
        // report a failure.
        if (TextUtils.isEmpty(UUIDManager.getUUID())) {
            ToastUtil.showShortToast(baseActivity.getString(R.string.error_msg_finish));
            return "Error";
        }
        map.put("deviceIdentifier", UUIDManager.getUUIDNotName());
        // Credentials are sent only when shouldLink and username are both non-empty. For example,
        // username a with an empty password gives shouldLink 0 but still sends username a and an
        // empty password.
        if (!TextUtils.isEmpty(shouldLink)) {
            map.put("shouldLink", shouldLink);
            if (!TextUtils.isEmpty(username)) {
                map.put("username", username);
                map.put("password", password);
            }
        }
        String xml = CompanyUtils.getOneTierXml("FacebookLogin", map);
        Map<String, String> ws_map = new HashMap<>();
        ws_map.put("ws_action", "FacebookLogin");
        ws_map.put("ws_param_xml", xml);
        String wsResult = service.httpURLConnectionWebservice(
                basicUrl,
                ws_map, baseActivity);
        return wsResult;
    }

    @Override
    protected void onPostExecute(String result) {
        // The response array is the raw reply followed by FACEBOOK_LOGIN, so listeners receive
        // both.
        commonPostExeCute(result, 102, result, FACEBOOK_LOGIN);
    }
}
