/*
 * Carries no data: only its type matters to whoever receives it.
 */
package com.galvalix.common.entry.event;

public class DashboardReloadEvent {
    public DashboardReloadEvent() {
    }
}
