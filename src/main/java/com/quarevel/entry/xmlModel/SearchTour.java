/*
 * A search request that XStream writes as a SearchTour element, built on TourWS. Each parameter is
 * a string child element named by its alias. The only constructor sets nine of the fields and
 * turns nulls into "". So of the field initializers, only returnUnicode's "1" takes effect.
 */
package com.quarevel.entry.xmlModel;

import com.quarevel.webservice.TourWS;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("SearchTour")
public class SearchTour extends TourWS {
    /**
     * Not set by the constructor, so it is always sent as "1" unless changed some other way.
     */
    @XStreamAlias("returnUnicode")
    private String returnUnicode = "1";
    @XStreamAlias("destinations")
    private String destinations = "New York, NY";
    @XStreamAlias("departures")
    private String departures = "Washington, DC";
    @XStreamAlias("duration")
    private String duration = "Washington, DC";
    @XStreamAlias("startDates")
    private String startDates = "2016-11-18";
    @XStreamAlias("promotionType")
    private String promotionType = "0";
    @XStreamAlias("minPrice")
    private String minPrice = "1";
    @XStreamAlias("maxPrice")
    private String maxPrice = "1";
    @XStreamAlias("keyWords")
    private String keyWords;
    @XStreamAlias("pageNumber")
    private String pageNumber;


    /**
     * Each null argument becomes "". For example, keyWords null is stored as "", while the initial
     * value of destinations is replaced even when the argument is null.
     */
    public SearchTour(String destinations, String departures, String duration, String startDates, String keyWords, String promotionType, String pageNumber, String minPrice, String maxPrice) {
        this.destinations = destinations==null?"":destinations;
        this.departures = departures==null?"":departures;;
        this.duration = duration==null?"":duration;;
        this.startDates = startDates==null?"":startDates;
        this.keyWords = keyWords==null?"":keyWords;;
        this.promotionType = promotionType==null?"":promotionType;;
        this.pageNumber = pageNumber==null?"":pageNumber;
        this.minPrice = minPrice==null?"":minPrice;
        this.maxPrice = maxPrice==null?"":maxPrice;
    }
}
