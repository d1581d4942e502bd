/*
 * QuareVel site hosts, chosen afresh on every call. When LanguageUtils.isChinese() is true, the
 * cookie domain, base URL and local host all switch to the .cn domain; otherwise they use the .com
 * one.
 */
package com.galvalix.common.api.server;

import com.galvalix.common.utils.LanguageUtils;

public class QuareVelServer extends CommonServer {
    @Override
    public String getCookieDomain() {
        return LanguageUtils.isChinese() ? ".quarevel.cn" : ".quarevel.com";
    }

    @Override
    protected String getBaseUrl() {
        return LanguageUtils.isChinese() ? "https://www.quarevel.cn" : "https://www.quarevel.com";
    }

    @Override
    protected String getLocalHost() {
        return LanguageUtils.isChinese() ? "http://dev.quarevel.cn" : "http://dev.quarevel.com";
    }
}
