/*
 * App-specific login state stored as the shared BaseLoginInfo instance, with JSON and XML mappings
 * for the user name and upcoming-itinerary count. logOut clears the other per-user singletons
 * before the base logout and then reinstalls a fresh instance.
 */
package com.quarevel.entry;

import com.google.gson.annotations.SerializedName;
import com.galvalix.common.entry.BaseLoginInfo;
import com.galvalix.common.entry.CreditCard;
import com.quarevel.entry.xmlModel.PeopleTravelerDetailEntry;
import com.quarevel.entry.xmlModel.RoomTravelerDetailEntry;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("user")
public final class QuareVelLoginInfo extends BaseLoginInfo {
    /**
     * Read from JSON as upcomingItinerariesCount and from XML as upcoming_itineraries_count.
     */
    @SerializedName("upcomingItinerariesCount")
    @XStreamAlias("upcoming_itineraries_count")
    private String bookingTips;
    @XStreamAlias("userName")
    private String userName;


    /**
     * @return singleton, created when the shared instance is not of this type
     */
    public static QuareVelLoginInfo getInstance() {
        // Replaces the shared instance whenever it is null or another subclass, so the cast below
        // always succeeds.
        if (!(BaseLoginInfo.getInstance() instanceof QuareVelLoginInfo)) {
            BaseLoginInfo.setBaseInstance(new QuareVelLoginInfo());
        }
        return (QuareVelLoginInfo) BaseLoginInfo.getInstance();
    }

    public static void setInstance(QuareVelLoginInfo loginInfo) {
        BaseLoginInfo.setBaseInstance(loginInfo);
    }

    private QuareVelLoginInfo() {
    }

    @Override
    public void logOut() {
        com.galvalix.common.entry.ContactInfo.destroy();
        CreditCard.destroy();
        PaymentInfo.destroy();
        RoomTravelerDetailEntry.destroy();
        PeopleTravelerDetailEntry.destroy();
        super.logOut();
        // Makes a QuareVelLoginInfo the shared instance again after the base logout.
        getInstance();
    }

    public String getBookingTips() {
        return bookingTips;
    }

    public void setBookingTips(String bookingTips) {
        this.bookingTips = bookingTips;
    }

    public static void destroy() {
        // Unlike logOut, this leaves the other singletons untouched; the next getInstance creates
        // a new object.
        baseInstance = null;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "QuareVelLoginInfo{" + "BaseLoginInfo='" + super.toString() + '\'' + '}';
    }
}
