/*
 * Holds a process-wide needRestart flag in a singleton created under double-checked locking, so
 * concurrent first calls share one object. The Boolean starts null, distinct from false.
 */
package com.galvalix.common.entry;

public class NeedRestartInfo {

    private static volatile NeedRestartInfo instance;

    public static NeedRestartInfo getInstance() {
        if (instance == null) {
            synchronized (NeedRestartInfo.class) {
                if (instance == null) {
                    instance = new NeedRestartInfo();
                }
            }
        }
        return instance;
    }

    private NeedRestartInfo() {
    }

    private Boolean needRestart;


    public Boolean getNeedRestart() {
        return needRestart;
    }

    public void setNeedRestart(Boolean needRestart) {
        this.needRestart = needRestart;
    }
}
