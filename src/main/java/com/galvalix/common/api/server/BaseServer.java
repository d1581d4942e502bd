/*
 * Abstract description of the hosts one site talks to. Subclasses supply the base host, the local
 * development host, each server role and the cookie domain. The concrete methods here derive
 * further addresses from those: getRestfulCgi and getCgiBin build a CGI script path on the Perl
 * server, getRemoteHost rewrites the local host, and the testing-server getters all return the
 * local host.
 */
package com.galvalix.common.api.server;

public abstract class BaseServer {
    protected final boolean isJavaSearchRelease = true;
    private final boolean asEmulator = true;
    public static final boolean isTestingServer = false;
    public static final boolean ALWAYS_SEARCH_DATA_LIVE = true;
    public static final boolean DEBUG_GOTO_CART = false;
    public static final boolean isLoginDebug = false;
    /**
     * These two hosts are private and fixed here, so subclasses cannot change them and the two
     * getters below return them unchanged.
     */
    private String QuareVel_IMAGE_URL = "https://images.quarevel.com";
    private String RES_HOST = "https://res.quarevel.com/images/";

    public String getQuareVelResHost() {
        return RES_HOST;
    }

    public String getQuareVel_IMAGE_URL() {
        return QuareVel_IMAGE_URL;
    }

    public String getRemoteHost() {
        String host = getLocalHost();
        // Every occurrence of dev in the local host becomes appdev and the port 9064 is appended,
        // so a host ending in dev.x yields appdev.x:9064. A null local host throws
        // NullPointerException.
        host = host.replace("dev", "appdev") + ":9064";

        return host;
    }

    public String getRestfulCgi() {
        return getCgiBin("restful");
    }

    public String getCgiBin(String op) {
        return getCgiBin(op, false);
    }

    public String getCgiBin(String op, boolean ssl) {
        // For op restful this gives the Perl server followed by /cgi-bin/restful.fcgi.
        String path = String.format("%s/cgi-bin/%s.fcgi", getPerlServer(), op);

        return path;
    }

    /**
     * These package-private testing getters all resolve to the subclass's local host.
     */
    String getPerlTestingServer() {
        return getLocalHost();
    }

    String getJavaAppTestingServer() {
        return getLocalHost();
    }

    String getJavaApiTestingServer() {
        return getLocalHost();
    }

    String getJavaSearchTestingServer() {
        return getLocalHost();
    }

    abstract protected String getBaseUrl();
    abstract protected String getLocalHost();

    abstract public String getPerlServer();
    abstract public String getApiServer();
    abstract public String getAppServer();
    abstract public String getMainServer();
    abstract public String getSearchServer();
    abstract public String getCookieDomain();
}
