package com.galvalix.common.api.server;

import android.net.Uri;

/**
 * Every server role at the one base URL that the setting "galvalix.server" names.
 */
public class SettingServer extends CommonServer {
    private final String baseUrl;

    SettingServer(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String getCookieDomain() {
        return Uri.parse(baseUrl).getHost();
    }

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }

    @Override
    protected String getLocalHost() {
        return baseUrl;
    }
}
