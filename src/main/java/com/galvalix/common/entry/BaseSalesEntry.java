/*
 * Sales entry holding a product link, a stock list and sold details, which it turns into an HTML
 * summary grouped by station and seat. setBaseStockList stores the stocks and links each one back
 * to this entry. getDescriptionString builds the summary through initDescription when needed and
 * returns it as Android Spanned text, and initDescription also fills descriptionMap with each
 * station's part. Subclasses can react to each new station and seat pair by overriding
 * stockBasedOperation.
 */
package com.galvalix.common.entry;

import android.text.Html;
import android.text.Spanned;

import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.aldenex.common.util.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.simpleframework.xml.Element;

public class BaseSalesEntry extends com.galvalix.common.entry.BaseEntry implements Serializable {

    @XStreamOmitField
    private static final long     serialVersionUID = 511961028341927915L;

    private BaseProduct           mBaseProduct;

    /** 销售ID */
    @Element(name = "entry_id")
    private String                entryId;

    /** 服务日期 */
    @Element(name = "service_date")
    private String                serviceDate;

    @Element(name = "itinerary_id")
    private String                itineraryId;

    @Element(name = "sold_amount")
    private String                soldAmount;

    @Element(name = "status_name")
    private String                statusName;

    /**
     * Cached HTML summary; it starts empty, and text given to setDescriptionString is used as is
     * without building.
     */
    private String                descriptionString;

    /**
     * Station name mapped to that station's seat label, as built by initDescription; null until it
     * runs or a setter supplies it.
     */
    private Map<String, String>   descriptionMap;

    private List<? extends BaseStock>        mBaseStockList;

    public BaseSalesEntry() {
        descriptionString = "";
    }

    protected BaseProduct getBaseProduct() {
        return mBaseProduct;
    }

    protected void setBaseProduct(BaseProduct baseProduct) {
        mBaseProduct = baseProduct;
    }

    public List<? extends BaseStock> getBaseStockList() {
        return mBaseStockList;
    }

    /**
     * A null list throws in the back-linking loop.
     */
    public void setBaseStockList(List<? extends BaseStock> stockList) {
        mBaseStockList = stockList;

        for (BaseStock baseStock : stockList) {
            baseStock.setBaseSalesEntry(this);
        }
    }

    public String getEntryId() {
        return entryId;
    }

    public void setEntryId(String entryId) {
        this.entryId = entryId;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getSoldAmount() {
        return soldAmount;
    }

    public void setSoldAmount(String soldAmount) {
        this.soldAmount = soldAmount;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public Spanned getDescriptionString() {
        // Builds only when tools.isEmpty reports the cached text empty; later calls reuse the
        // stored text and only convert it with Html.fromHtml.
        if(tools.isEmpty(descriptionString)) {
            initDescription();
        }
        return Html.fromHtml(descriptionString);
    }

    protected void initDescription() {
        // Station to seat to joined passenger names. The outer LinkedHashMap keeps stations in
        // first-seen order; the inner HashMap gives no fixed seat order.
        Map<String, Map<String, StringBuffer>> station_seat_map = new LinkedHashMap<String, Map<String, StringBuffer>>();
        String stationName;
        String seatName;
        Map<String, StringBuffer> seat_entry_map;
        StringBuffer entryID;

        // The stock list and each stock's description map must be non-null. Each description entry
        // is a station-to-seat pair, and the names of stocks sharing a station and seat are joined
        // with ", ".
        for (BaseStock baseStock : getBaseStockList()) {
            for (Map.Entry<String, String> stock_entry : baseStock.getDescription().entrySet()) {
                stationName = stock_entry.getKey();
                seatName = stock_entry.getValue();
                if (station_seat_map.containsKey(stationName)) {
                    seat_entry_map = station_seat_map.get(stationName);
                    if (seat_entry_map.containsKey(seatName)) {
                        entryID = seat_entry_map.get(seatName);
                        entryID.append(", ").append(baseStock.getSold_to_name());
                    } else {
                        seat_entry_map.put(seatName, new StringBuffer(baseStock.getSold_to_name()));
                        // Runs once per distinct station and seat pair, with the stock that first
                        // introduced it.
                        stockBasedOperation(stationName, seatName, baseStock);
                    }
                } else {
                    seat_entry_map = new HashMap<String, StringBuffer>();
                    seat_entry_map.put(seatName, new StringBuffer(baseStock.getSold_to_name()));
                    station_seat_map.put(stationName, seat_entry_map);
                    stockBasedOperation(stationName, seatName, baseStock);
                }
            }
        }


        StringBuilder stationLabel;
        StringBuilder descriptionString = new StringBuilder();
        Map<String, String> descriptionMap = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Map<String, StringBuffer>> station_entry : station_seat_map.entrySet()) {
            stationLabel = new StringBuilder();
            for (Map.Entry<String, StringBuffer> seat_entry : station_entry.getValue().entrySet()) {
                // Example: Ann {S1: Seat3}, Bob {S1: Seat4} and Cy {S1: Seat3} give S1 two seats,
                // so each becomes the seat name plus grey names, "( Ann, Cy )" and "( Bob )", each
                // followed by <br>.
                if(station_entry.getValue().size() == 1) {
                    // a single value is shown without the passenger names
                    stationLabel.append(seat_entry.getKey());
                } else {
                    stationLabel.append(seat_entry.getKey());
                    stationLabel.append(" <font color=").append("#AAAAAA").append(">( ").append(seat_entry.getValue()).append(" )</font>");
                    stationLabel.append("<br>");
                }
            }
            String stationString = Utils.removeStringIfInTheEnd(stationLabel.toString(), "<br>");
            // Stations are separated by "<br><br>"; the final pair is cut below by removing its 8
            // characters.
            descriptionString.append(station_entry.getKey()).append(":").append(stationString).append("<br><br>");
            descriptionMap.put(station_entry.getKey(), stationString);
        }

        // These locals shadow the fields of the same names, so results reach the fields only
        // through the setters; an empty stock list stores empty text and an empty map.
        setDescriptionMap(descriptionMap);
        setDescriptionString(descriptionString.toString().endsWith("<br><br>") ? descriptionString.substring(0, descriptionString.length() - 8) : descriptionString.toString());
    }

    /**
     * Empty hook called from initDescription; subclasses override it.
     */
    protected void stockBasedOperation(String stationName, String seatName, BaseStock baseStock) {}

    public void setDescriptionString(String descriptionString) {
        this.descriptionString = descriptionString;
    }

    public Map<String, String> getDescriptionMap() {
        return descriptionMap;
    }

    public void setDescriptionMap(Map<String, String> descriptionMap) {
        this.descriptionMap = descriptionMap;
    }
}
