package com.galvalix.common.webservice;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Serialized as GetItineraryById. apiVersion has no default and stays null until set.
 */
@XStreamAlias("GetItineraryById")
public class GetItineraryByIdRequest extends PerlWS {
    @XStreamAlias("apiVersion")
    private String apiVersion;
    @XStreamAlias("itineraryId")
    private String itineraryId;

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }


}
