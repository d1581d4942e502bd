/*
 * GotoCharter site hosts: the base URL overridden here becomes every server role through
 * CommonServer, alongside its own cookie domain and development host.
 */
package com.galvalix.common.api.server;

public class GotoCharterServer extends CommonServer {
    @Override
    public String getCookieDomain() {
        return ".gotocharter.com";
    }

    @Override
    protected String getBaseUrl() {
        return "https://www.gotocharter.com";
    }

    @Override
    protected String getLocalHost() {
        return "http://dev.gotocharter.com";
    }
}
