/*
 * Product model filled from XML by XStream and Simple XML and from JSON by Gson, with each field's
 * annotations naming its element or key in each format. The raw stop list read from "stops" is the
 * only source for the arrival and departure views: getArrivalStops and getDepartStops split it by
 * each stop's getIsArrival flag and cache the result in their own fields. setBaseBusStops and
 * setBaseLabelList also point every child back to this product, so stops and labels can reach
 * their parent once those setters have run.
 */
package com.galvalix.common.entry;

import com.google.gson.annotations.SerializedName;
import com.galvalix.common.entry.book.PeopleType;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.aldenex.common.util.BaseInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;

public class BaseProduct implements Serializable, BaseInterface {

    /**
     * Product-kind codes kept as strings, matching the String type of the type field.
     */
    public static final String  TYPE_BUS        = "1";
    public static final String  TYPE_MEMBERSHIP = "5";
    public static final String  TYPE_HOTEL      = "8";
    public static final String  TYPE_SHOW       = "9";

    @XStreamAlias("listing_arrival_time")
    private String              listing_arrival_time;

    /**
     * The same field maps to "product_id" in all three formats, so renaming the key means changing
     * all three annotations together.
     */
    @XStreamAlias("product_id")
    @Element(name = "product_id")
    @SerializedName(value = "product_id")
    private String              id;

    /**
     * Fixed serialization version; changing it makes Java deserialization reject instances written
     * with the old value.
     */
    @XStreamOmitField
    private static final long   serialVersionUID      = -7537274598369805967L;

    /**
     * Simple XML expects "product_name" here, while XStream and Gson use "name".
     */
    @XStreamAlias("name")
    @SerializedName("name")
    @Element(name = "product_name")
    protected String            name;

    /**
     * Cache filled lazily from mBaseBusStops by getArrivalStops; it can also be set directly
     * through setArrivalStops.
     */
    private List<BaseBusStop>   arrivalStops;

    private List<BaseBusStop>   departStops;

    /** 组织者ID */
    @Element(name = "product_vendor")
    @XStreamAlias("vendor")
    private String              vendorId;
    /**
     * Vendor object read from the Gson key "vendor_obj"; nothing in this class keeps it in step
     * with vendorId.
     */
    @SerializedName("vendor_obj")
    private BaseVendor          vendor;

    @SerializedName("p_type")
    @XStreamAlias("p_type")
    private String              type;

    @XStreamAlias("p_type")
    private String              cid;

    @SerializedName("labels")
    @XStreamAlias("labels")
    private List<? extends BaseLabel>  labelList;

    /** 小时数 */
    @XStreamAlias("listing_hour")
    private String              listingHour;

    /** 发车时间 */
    @XStreamAlias("listing_departure_time")
    private String              listingDepartureTime;

    /**
     * Raw stop list behind both stop views; setBaseBusStops replaces it and also links each stop
     * back to this product.
     */
    @XStreamAlias("stops")
    private List<? extends BaseBusStop> mBaseBusStops;

    private String cancellationPolicies;

    private List<PeopleType> people_types;

    private String max_people_count;

    /**
     * Primitive, so it reads 0 when the input omits it, unlike the String fields, which stay null.
     */
    private int max_people_per_type;

    public int getMax_people_per_type() {
        return max_people_per_type;
    }

    public void setMax_people_per_type(int max_people_per_type) {
        this.max_people_per_type = max_people_per_type;
    }

    public String getCancellationPolicies() {
        return cancellationPolicies;
    }

    public void setCancellationPolicies(String cancellationPolicies) {
        this.cancellationPolicies = cancellationPolicies;
    }

    public List<PeopleType> getPeople_types() {
        return people_types;
    }
    public void setPeople_types(List<PeopleType> people_types) {
        this.people_types = people_types;
    }
    public String getListing_arrival_time() {
        return listing_arrival_time;
    }

    public void setListing_arrival_time(String listing_arrival_time) {
        this.listing_arrival_time = listing_arrival_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BaseBusStop> getArrivalStops() {
        // Rebuilt whenever tools.isEmpty reports the cache empty and stops exist, so a product
        // without arrival stops filters again on every call, and a list given to setArrivalStops
        // that tools.isEmpty rejects is replaced. Example: stops [A arrival, B depart, C arrival]
        // give [A, C].
        if (tools.isEmpty(arrivalStops) && getBaseBusStops() != null) {
            arrivalStops = new ArrayList<BaseBusStop>();
            for (BaseBusStop busStop : getBaseBusStops()) {
                if (busStop.getIsArrival()) {
                    arrivalStops.add(busStop);
                }
            }
        }

        return arrivalStops;
    }

    public void setArrivalStops(List<BaseBusStop> arrivalStops) {
        this.arrivalStops = arrivalStops;
    }

    public List<BaseBusStop> getDepartStops() {
        // Built only while the cache is null: once made, even as an empty list when there are no
        // stops, it is kept after setBaseBusStops changes the stops, until setDepartStops replaces
        // it. With stops [A arrival, B depart, C arrival] the result is [B].
        if (departStops == null) {
            departStops = new ArrayList<BaseBusStop>();
            if (getBaseBusStops() != null) {
                for (BaseBusStop busStop : getBaseBusStops()) {
                    if (!busStop.getIsArrival()) {
                        departStops.add(busStop);
                    }
                }
            }
        }
        return departStops;
    }

    public void setDepartStops(List<BaseBusStop> departStops) {
        this.departStops = departStops;
    }


    public BaseVendor getVendor() {
        return vendor;
    }

    public void setVendor(BaseVendor vendor) {
        this.vendor = vendor;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    protected List<? extends BaseBusStop> getBaseBusStops() {
        return mBaseBusStops;
    }

    /**
     * A null list throws NullPointerException in the back-linking loop, so pass an empty list to
     * clear the stops.
     */
    protected void setBaseBusStops(List<? extends BaseBusStop> baseBusStops) {
        mBaseBusStops = baseBusStops;

        for (BaseBusStop busStop : baseBusStops) {
            busStop.setProduct(this);
        }
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getListingHour() {
        return listingHour;
    }

    public void setListingHour(String listingHour) {
        this.listingHour = listingHour;
    }

    public String getListingDepartureTime() {
        return listingDepartureTime;
    }

    public void setListingDepartureTime(String listingDepartureTime) {
        this.listingDepartureTime = listingDepartureTime;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    protected List<? extends BaseLabel> getBaseLabelList() {
        return labelList;
    }

    /**
     * Same back-linking as setBaseBusStops, here through each label's setBaseProduct; the list
     * must not be null.
     */
    protected void setBaseLabelList(List<? extends BaseLabel> labelList) {
        this.labelList = labelList;
        for (BaseLabel label : labelList) label.setBaseProduct(this);
    }

    @Override
    public String toString() {
        // Reads the cache fields rather than the getters, so the stop views print as null until
        // getArrivalStops or getDepartStops has run.
        return "BaseProduct{" +
                "arrivalStops=" + arrivalStops +
                ", departStops=" + departStops +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", vendorId='" + vendorId + '\'' +
                ", vendor=" + vendor +
                ", type='" + type + '\'' +
                ", cid='" + cid + '\'' +
                ", labelList=" + labelList +
                ", listingHour='" + listingHour + '\'' +
                ", listingDepartureTime='" + listingDepartureTime + '\'' +
                ", listing_arrival_time='" + listing_arrival_time + '\'' +
                ", mBaseBusStops=" + mBaseBusStops +
                '}';
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
