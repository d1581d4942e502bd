/*
 * CoachRun site hosts: through CommonServer, every server role resolves to the base URL set here.
 */
package com.galvalix.common.api.server;

public class CoachRunServer extends CommonServer {
    @Override
    public String getCookieDomain() {
        return ".coachrun.com";
    }

    @Override
    protected String getBaseUrl() {
        return "https://www.coachrun.com";
    }

    @Override
    protected String getLocalHost() {
        return "http://dev.coachrun.com";
    }

}
