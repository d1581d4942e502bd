package com.galvalix.common.entry.event;

/**
 * Asks the cart to reload its item count; carries the page's message as a string.
 */
public class ReloadCartItemEvent {
    private String message;

    public ReloadCartItemEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
