/*
 * Unwraps a meeting_facilities XML element. The text of each meeting_facility child becomes one
 * string in meetingFacilities, in document order. The implicit list needs no wrapper element
 * around its items.
 */
package com.galvalix.common.entry.hotelModel;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("meeting_facilities")
public class ArrayOfMeetingFacilitie  implements Serializable {
    @XStreamImplicit(itemFieldName = "meeting_facility")
    private List<String> meetingFacilities;

    public List<String> getMeetingFacilities() {
        return meetingFacilities;
    }

    public void setMeetingFacilities(List<String> meetingFacilities) {
        this.meetingFacilities = meetingFacilities;
    }
}
