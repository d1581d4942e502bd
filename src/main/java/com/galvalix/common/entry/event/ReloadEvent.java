/*
 * Carries one flag, read through isReloadWebResource, that stays false unless the sender sets it.
 */
package com.galvalix.common.entry.event;

public class ReloadEvent {
    public void setReloadWebResource(boolean reloadWebResource) {
        this.reloadWebResource = reloadWebResource;
    }

    private boolean reloadWebResource;

    public boolean isReloadWebResource() {
        return reloadWebResource;
    }
}
