/*
 * Points every server role (Perl, API, app, search, main) at the single getBaseUrl value. A
 * subclass therefore only overrides getBaseUrl, getLocalHost and getCookieDomain to move all roles
 * to one host.
 */
package com.galvalix.common.api.server;

public class CommonServer extends BaseServer {
    @Override
    public String getPerlServer() {
        return getBaseUrl();
    }

    @Override
    public String getApiServer() {
        return getBaseUrl();
    }

    @Override
    public String getAppServer() {
        return getBaseUrl();
    }

    @Override
    public String getSearchServer() {
        return getBaseUrl();
    }

    @Override
    public String getMainServer() {
        return getBaseUrl();
    }

    @Override
    protected String getBaseUrl() {
        // Returns null here, so on a plain CommonServer every role getter also returns null.
        return null;
    }

    @Override
    public String getCookieDomain() {
        return null;
    }

    @Override
    protected String getLocalHost() {
        return null;
    }
}
