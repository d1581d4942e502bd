/*
 * Base for XStream-serialized requests, carrying the API credentials and an access token as
 * aliased elements, plus an endpoint URL that is kept out of the XML.
 */
package com.galvalix.common.webservice;

import com.galvalix.common.api.ServerManager;
import com.galvalix.common.config.CompanyConfig;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

public class PerlWS {
    @XStreamOmitField
    protected String URL=ServerManager.getInstance().getBaseServer().getRestfulCgi();
    @XStreamAlias("apiUid")
    private String apiUid;
    @XStreamAlias("apiPassword")
    private String apiPassword;
    @XStreamAlias("accessToken")
    protected String accessToken;

    /**
     * Credentials come from CompanyConfig and the token starts empty.
     */
    public PerlWS() {
        this.apiUid = CompanyConfig.APIUID;
        this.apiPassword = CompanyConfig.APIPASSWORD;
        accessToken = "";
    }

    /**
     * The config credentials are overwritten right away, so the arguments win, even when they are
     * null.
     */
    public PerlWS(String apiUid, String apiPassword, String accessToken) {
        this.apiUid = CompanyConfig.APIUID;
        this.apiPassword = CompanyConfig.APIPASSWORD;
        this.apiUid = apiUid;
        this.apiPassword = apiPassword;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
