/*
 * Holds departure and return price maps keyed by string, the lowest price of each, and the from
 * and to endpoints, and passes them between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must match exactly. Both write or read the return map as a count followed
 * by key/value pairs, then the departure map the same way, then four strings. CREATOR rebuilds the
 * object through that constructor.
 */
package com.galvalix.common.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class DayTicketPriceBean implements Parcelable {

    /**
     * The setters store the caller's map reference as it is, without copying.
     */
    private Map<String, String> Return;
    private Map<String, String> Departure;
    private String ReturnLowest;
    private String DepartureLowest;
    private String From;
    private String To;

    public void setReturn(Map<String, String> aReturn) {
        Return = aReturn;
    }

    public void setDeparture(Map<String, String> departure) {
        Departure = departure;
    }

    public void setReturnLowest(String returnLowest) {
        ReturnLowest = returnLowest;
    }

    public void setDepartureLowest(String departureLowest) {
        DepartureLowest = departureLowest;
    }

    public void setFrom(String from) {
        From = from;
    }

    public void setTo(String to) {
        To = to;
    }

    public Map<String, String> getReturn() {
        return Return;
    }

    public Map<String, String> getDeparture() {
        return Departure;
    }

    public String getReturnLowest() {
        return ReturnLowest;
    }

    public String getDepartureLowest() {
        return DepartureLowest;
    }

    public String getFrom() {
        return From;
    }

    public String getTo() {
        return To;
    }

    @Override
    public String toString() {
        return "DayTicketPriceBean{" +
                "Return=" + Return +
                ", Departure=" + Departure +
                ", ReturnLowest='" + ReturnLowest + '\'' +
                ", DepartureLowest='" + DepartureLowest + '\'' +
                ", From='" + From + '\'' +
                ", To='" + To + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both maps must be set before parceling, because size() is called on each directly. An
        // object built with the no-arg constructor and never given maps fails here.
        dest.writeInt(this.Return.size());
        // Each entry writes its key and then its value. For example, {"a":"1"} writes 1, "a", "1".
        for (Map.Entry<String, String> entry : this.Return.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(this.Departure.size());
        for (Map.Entry<String, String> entry : this.Departure.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(this.ReturnLowest);
        dest.writeString(this.DepartureLowest);
        dest.writeString(this.From);
        dest.writeString(this.To);
    }

    /**
     * Leaves both maps null. setReturn and setDeparture must be called before writeToParcel.
     */
    public DayTicketPriceBean() {
    }

    protected DayTicketPriceBean(Parcel in) {
        int ReturnSize = in.readInt();
        // The parceled count is used as the initial capacity. Reads follow the write order
        // exactly, so any change on one side must be mirrored on the other.
        this.Return = new HashMap<String, String>(ReturnSize);
        for (int i = 0; i < ReturnSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.Return.put(key, value);
        }
        int DepartureSize = in.readInt();
        this.Departure = new HashMap<String, String>(DepartureSize);
        for (int i = 0; i < DepartureSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.Departure.put(key, value);
        }
        // The four strings come back in the order they were written: ReturnLowest,
        // DepartureLowest, From, To.
        this.ReturnLowest = in.readString();
        this.DepartureLowest = in.readString();
        this.From = in.readString();
        this.To = in.readString();
    }

    public static final Creator<DayTicketPriceBean> CREATOR = new Creator<DayTicketPriceBean>() {
        @Override
        public DayTicketPriceBean createFromParcel(Parcel source) {
            return new DayTicketPriceBean(source);
        }

        @Override
        public DayTicketPriceBean[] newArray(int size) {
            return new DayTicketPriceBean[size];
        }
    };
}
