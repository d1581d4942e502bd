/*
 * Posts a FacebookLogin web-service request in the background, carrying the Facebook token, user
 * details and device identifier, and optionally a request to link an existing account. Which
 * constructor is used fixes shouldLink and the credentials. doInBackground turns them into
 * one-tier XML sent to the restful CGI URL. onPostExecute passes the reply to commonPostExeCute as
 * task type 102 tagged FACEBOOK_LOGIN.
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

public class FacebookNewAsync extends BaseAsyncTask {
    public FacebookNewAsync(CompanyBaseActivity activity) {
        this.baseActivity = activity;
    }

    public static final String FACEBOOK_LOGIN = "FACEBOOK_LOGIN";
    /**
     * Computed a single time at class initialisation from ServerManager's base server, so later
     * server changes do not reach it.
     */
    public static String basicUrl = ServerManager.getInstance().getBaseServer().getRestfulCgi();
    private String tokenString;
    private String userDetails;
    private String username;
    private String password;
    private String shouldLink;// 是否需要链接到现存用户

    /**
     * shouldLink becomes 1 only if neither username nor password is empty, else 0. Both values are
     * kept regardless.
     */
    public FacebookNewAsync(CompanyBaseActivity activity, String tokenString, String userDetails, String username, String password) {
        this.baseActivity = activity;
        this.tokenString = tokenString;
        this.userDetails = userDetails;
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            shouldLink = "1";
        } else {
            shouldLink = "0";
        }
        this.username = username;
        this.password = password;
    }

    /**
     * shouldLink stays null here, so doInBackground adds no link or credential fields.
     */
    public FacebookNewAsync(CompanyBaseActivity activity, String tokenString, String userDetails) {
        this.baseActivity = activity;
        this.tokenString = tokenString;
        this.userDetails = userDetails;
    }

    public FacebookNewAsync(CompanyBaseActivity activity, String tokenString, String userDetails, String shouldLink) {
        this.baseActivity = activity;
        this.tokenString = tokenString;
        this.userDetails = userDetails;
        this.shouldLink = shouldLink;
    }

    @Override
    protected String doInBackground(Integer... params) {
        CompanyBaseWebService service = new CompanyBaseWebService();
        // Works on a copy of the shared config map, so the keys put below stay local to this
        // request.
        Map<String, String> map = new HashMap<>(CompanyConfig.getWebServiceConfig());
        map.put("apiVersion", "12");
        map.put("tokenString", tokenString);
        map.put("userDetails", userDetails);
        // A missing device UUID stops the request; the Error return is what commonPostExeCute
        // treats as failure.
        if (TextUtils.isEmpty(UUIDManager.getUUID())) {
            ToastUtil.showShortToast(baseActivity.getString(R.string.error_msg_finish));
            return "Error";
        }
        map.put("deviceIdentifier", UUIDManager.getUUIDNotName());
        // Username and password are added only with a non-empty shouldLink and username. For
        // instance, username b with no password yields shouldLink 0 while still sending username b
        // and an empty password.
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
        // Passes the raw reply plus the FACEBOOK_LOGIN tag as the response, letting the receiver
        // tell this login apart.
        commonPostExeCute(result, 102, result, FACEBOOK_LOGIN);
    }
}
