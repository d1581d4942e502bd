/*
 * Carries a booking response as one raw string, null until setBookResponse assigns it.
 */
package com.galvalix.common.entry.event;

public class RMBNoNeedPayEvent {
    private String bookResponse;

    public String getBookResponse() {
        return bookResponse;
    }

    public void setBookResponse(String bookResponse) {
        this.bookResponse = bookResponse;
    }
}
