/*
 * Creates, on the first getBaseServer call, the BaseServer that ServerFactory builds for the
 * configured app name. It then returns that same cached instance to RetrofitManager and the
 * interceptor, which read their host addresses from it.
 */
package com.galvalix.common.api;

import com.galvalix.common.api.server.BaseServer;
import com.galvalix.common.api.server.ServerFactory;
import com.galvalix.common.config.CompanyConfig;

public class ServerManager {

    public static final String Update_URL = "https://play.google.com/store/apps/details?id=";

    private BaseServer baseServer;

    public BaseServer getBaseServer() {
        if (baseServer == null) {
            baseServer = ServerFactory.createServer(CompanyConfig.APPNAME);
        }
        return baseServer;
    }

    private ServerManager() {
    }

    public static ServerManager getInstance() {
        return ServerManagerHolder.INSTANCE;
    }

    private static class ServerManagerHolder {
        private static final ServerManager INSTANCE = new ServerManager();
    }

}
