package com.quarevel.entry;

import java.util.List;

/**
 * Tour search data source: every place once in object_list, plus the destination and departure ids.
 */
public class TourDataResponse {
    private List<TourBean> object_list;
    private List<String> destinations;
    private List<String> departures;

    public List<TourBean> getObject_list() {
        return object_list;
    }

    public List<String> getDestinations() {
        return destinations;
    }

    public List<String> getDepartures() {
        return departures;
    }
}
