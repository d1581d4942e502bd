package com.galvalix.common.api.server;

/**
 * Every server address resolves to the galvalix.com base URL.
 */
public class GalvaLixServer extends CommonServer {
    @Override
    public String getCookieDomain() {
        return ".galvalix.com";
    }

    @Override
    protected String getBaseUrl() {
        return "https://www.galvalix.com";
    }

    @Override
    protected String getLocalHost() {
        return "http://dev.galvalix.com";
    }
}
