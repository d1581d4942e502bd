package com.galvalix.common.web;

/**
 * Remembers which screen, at which page, opened a pop-up window, so the window's result can be
 * handed back to it.
 */
public class WindowBridgeOpener {
    private static final WindowBridgeOpener INSTANCE = new WindowBridgeOpener();

    private Class<?> openerClass;
    private String openerUrl;

    private WindowBridgeOpener() {
    }

    public static WindowBridgeOpener getInstance() {
        return INSTANCE;
    }

    public void setOpener(Class<?> openerClass, String openerUrl) {
        this.openerClass = openerClass;
        this.openerUrl = openerUrl;
    }

    public Class<?> getOpenerClass() {
        return openerClass;
    }

    public String getOpenerUrl() {
        return openerUrl;
    }
}
