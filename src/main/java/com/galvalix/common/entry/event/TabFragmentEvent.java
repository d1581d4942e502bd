/*
 * Names the tab the event came from. It is given at construction and can be replaced later through
 * setFromTab.
 */
package com.galvalix.common.entry.event;

public class TabFragmentEvent {
    public TabFragmentEvent(String fromTab){
        this.fromTab = fromTab;
    }

    public String getFromTab() {
        return fromTab;
    }

    public void setFromTab(String fromTab) {
        this.fromTab = fromTab;
    }

    private String fromTab;
}
