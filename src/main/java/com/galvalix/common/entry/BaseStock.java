/*
 * One sold stock item, partly read by Simple XML from a "sold_stock" element, carrying the buyer
 * name, identifiers and a station-to-seat description map. BaseSalesEntry.setBaseStockList sets
 * its back-link, and BaseSalesEntry.initDescription groups stocks by that map and labels each
 * group with getSold_to_name.
 */
package com.galvalix.common.entry;

import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.aldenex.common.util.BaseInterface;

import java.io.Serializable;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;

public class BaseStock implements Serializable, BaseInterface {

    @XStreamOmitField
    private static final long serialVersionUID = 3184189452866742595L;

    /**
     * Owning sales entry, assigned by BaseSalesEntry.setBaseStockList.
     */
    private BaseSalesEntry mBaseSalesEntry;

    /**
     * These three fields are read from child elements under the "sold_stock" path.
     */
    @Element(name = "sold_to_name")
    @Path(value = "sold_stock")
    private String sold_to_name;

    @Element(name = "stock_id")
    @Path(value = "sold_stock")
    private String stock_id;

    @Element(name = "cn")
    @Path(value = "sold_stock")
    private String cn;
    /**
     * The remaining fields carry no mapping annotations in this class.
     */
    private String peopleType;
    private String boarding_number;
    private String hidden;
    /**
     * Each key is a station and each value a seat; initDescription iterates it directly, so it
     * must be non-null by the time that runs.
     */
    private Map<String, String> description;
    private String peopleAge;

    protected BaseSalesEntry getBaseSalesEntry() {
        return mBaseSalesEntry;
    }

    protected void setBaseSalesEntry(BaseSalesEntry baseSalesEntry) {
        mBaseSalesEntry = baseSalesEntry;
    }

    public Map<String, String> getDescription() {
        return description;
    }

    public void setDescription(Map<String, String> description) {
        this.description = description;
    }
    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    public String getSold_to_name() {
        return sold_to_name;
    }

    public void setSold_to_name(String sold_to_name) {
        this.sold_to_name = sold_to_name;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    public String getBoarding_number() {
        return boarding_number;
    }

    public void setBoarding_number(String boarding_number) {
        this.boarding_number = boarding_number;
    }

    public String getPeopleAge() {
        return peopleAge;
    }

    public void setPeopleAge(String peopleAge) {
        this.peopleAge = peopleAge;
    }
}
