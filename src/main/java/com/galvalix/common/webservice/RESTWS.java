/*
 * Base for REST request objects that fills in the site, host server, API credentials, version and
 * domain from configuration when it is constructed. Subclasses add their own fields and inherit
 * these defaults. accessToken starts null until it is set.
 */
package com.galvalix.common.webservice;

import com.galvalix.common.api.ServerManager;
import com.galvalix.common.config.CompanyConfig;
import com.galvalix.common.utils.LanguageUtils;

public class RESTWS {
    protected Integer fromSite;
    protected String hostServer;
    /**
     * transient, so serializers that honour the modifier leave it out of the request body.
     */
    public transient String restfulUrl;
    protected String path;
    private String apiUid;
    private String apiPassword;
    /**
     * 0 unless a caller sets it.
     */
    private int apiVersion;
    private String accessToken;
    private Integer domainId;

    public RESTWS() {
        // fromSite is 1 outside QuareVel, 2 for QuareVel in English and 3 for QuareVel in
        // Chinese.
        if (CompanyConfig.isQuareVel()) {
            if (LanguageUtils.isChinese()) {
                this.fromSite = 3;
            } else {
                this.fromSite = 2;
            }
        } else {
            this.fromSite = 1;
        }
        // Read once here, so later changes to the base server do not reach requests that already
        // exist.
        this.hostServer = ServerManager.getInstance().getBaseServer().getAppServer();
        this.apiUid = CompanyConfig.APIUID;
        this.apiPassword = CompanyConfig.APIPASSWORD;
        this.apiVersion = 0;
        this.domainId = CompanyConfig.getDomainId();
    }


    public Integer getDomainId() {
        return domainId;
    }

    public void setDomainId(Integer domainId) {
        this.domainId = domainId;
    }

    public String getRestfulUrl() {
        return restfulUrl;
    }

    public void setRestfulUrl(String restfulUrl) {
        this.restfulUrl = restfulUrl;
    }

    public String getApiUid() {
        return apiUid;
    }

    public void setApiUid(String apiUid) {
        this.apiUid = apiUid;
    }

    public String getApiPassword() {
        return apiPassword;
    }

    public void setApiPassword(String apiPassword) {
        this.apiPassword = apiPassword;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(int apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Integer getFromSite() {
        return fromSite;
    }

    public void setFromSite(Integer fromSite) {
        this.fromSite = fromSite;
    }
}
