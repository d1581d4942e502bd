package com.galvalix.common.api.server;

public class ServerFactory {
    /**
     * Any unknown site code falls back to GalvaLix; a null code throws NullPointerException from
     * the string switch.
     */
    public static BaseServer createServer(String sitecode) {
        // The setting "galvalix.server" (a base URL) points every server role at one host.
        String setting = System.getProperty("galvalix.server");
        if (setting != null) {
            return new SettingServer(setting);
        }
        BaseServer server = null;
        switch (sitecode) {
            case "quarevel":
            // The .cn or .com host comes from the language at call time, not from this code.
            case "cntaketours":
                server = new QuareVelServer();
                break;
            case "gotocharter":
                server = new GotoCharterServer();
                break;
            case "coachrun":
                server = new CoachRunServer();
                break;
            default:
                server = new GalvaLixServer();
                break;
        }
        return server;
    }
}
