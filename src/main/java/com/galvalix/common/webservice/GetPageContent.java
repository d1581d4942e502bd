package com.galvalix.common.webservice;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.lang.reflect.InvocationTargetException;

@XStreamAlias("GetPageContent")
public class GetPageContent extends PerlWS {
    /**
     * Declares reflective exceptions even though the body does nothing, so every caller must
     * handle them.
     */
    public GetPageContent() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException, IllegalAccessException {
    }

    @XStreamAlias("apiVersion")
    private String apiVersion="2";
    /**
     * Fields without an alias are written under their field names. bodyOnly and noCache default to
     * 0.
     */
    private String pageId;
    private String pageUrl;
    private int bodyOnly;
    private int noCache;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public int getBodyOnly() {
        return bodyOnly;
    }

    public void setBodyOnly(int bodyOnly) {
        this.bodyOnly = bodyOnly;
    }

    public int getNoCache() {
        return noCache;
    }

    public void setNoCache(int noCache) {
        this.noCache = noCache;
    }
}
