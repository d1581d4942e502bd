package com.quarevel.entry;

/**
 * Kind of an itinerary list row: the description header, one day, or the bottom description.
 */
public enum ItineraryType {
    ItineraryHeader,
    ItineraryContent,
    ItineraryBottom
}
