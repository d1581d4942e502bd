/*
 * Holds a read state fixed at construction, meant as NOTIFICATION_UNREAD or NOTIFICATION_READ.
 * getLoginType returns it.
 */
package com.galvalix.common.entry.event;

public class NotificationReadEvent {
    public static final int NOTIFICATION_UNREAD = 0;
    public static final int NOTIFICATION_READ = 1;
    private int readType;

    public NotificationReadEvent(int readType){
        this.readType = readType;
    }

    public int getLoginType(){
        return readType;
    }
}
