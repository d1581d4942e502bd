/*
 * Vendor record mapped to a "vendor" element by XStream and read by Simple XML without strict
 * matching, so unknown elements in the input are skipped. Every field is a string stored as given;
 * nothing here parses the date or flag values. BaseProduct holds one as its vendor object.
 */
package com.galvalix.common.entry;

import com.google.gson.annotations.SerializedName;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@XStreamAlias("vendor")
@Root(strict = false)
public class BaseVendor implements Serializable {

    /**
     * Fixed serialization version; changing it breaks reading instances serialized with the old
     * value.
     */
    @XStreamOmitField
    private static final long       serialVersionUID = -2476143724806422388L;
    /** 组织者ID */
    @Element(name = "id")
    @XStreamAlias("id")
    private String                  id;

    /**
     * Only shortName has a Gson key; the other fields use their Java field names under Gson.
     */
    @SerializedName("short_name")
    @XStreamAlias("short_name")
    @Element(name = "short_name")
    private String                  shortName;

    @XStreamAlias("disable_service_date")
    private String                  disableServiceDate;

    @XStreamAlias("enable_location_awareness")
    private String enable_location_awareness;

    public String getEnable_location_awareness() {
        return enable_location_awareness;
    }

    public void setEnable_location_awareness(String enable_location_awareness) {
        this.enable_location_awareness = enable_location_awareness;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDisableServiceDate() {
        return disableServiceDate;
    }

    public void setDisableServiceDate(String disableServiceDate) {
        this.disableServiceDate = disableServiceDate;
    }

    @Override
    public String toString() {
        // Lists all four fields, so it needs updating whenever a field is added.
        return "BaseVendor{" +
                "id='" + id + '\'' +
                ", shortName='" + shortName + '\'' +
                ", disableServiceDate='" + disableServiceDate + '\'' +
                ", enable_location_awareness='" + enable_location_awareness + '\'' +
                '}';
    }
}
