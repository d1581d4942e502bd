/*
 * One itinerary day with a title and content, passed between Android components as a Parcelable.
 * The CREATOR reads the fields back in the same order writeToParcel writes them.
 */
package com.quarevel.entry.xmlModel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day of a tour's itinerary (a date element of the tour details): its title and content.
 */
public class TourDate implements Parcelable {

    private String title;
    private String content;

    /**
     * Reads title then content, the order writeToParcel uses; changing one order without the other
     * swaps the two fields.
     */
    public static final Creator<TourDate> CREATOR = new Creator<TourDate>() {
        @Override
        public TourDate createFromParcel(Parcel source) {
            TourDate tourDate = new TourDate();
            tourDate.title = source.readString();
            tourDate.content = source.readString();
            return tourDate;
        }

        @Override
        public TourDate[] newArray(int size) {
            // The new array holds only nulls until the system fills it.
            return new TourDate[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        // 0, because nothing in this object needs special handling such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }
}
