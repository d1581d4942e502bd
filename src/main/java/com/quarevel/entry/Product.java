/*
 * Product details extending BaseProduct with room-based and tour-code fields, flight-info display
 * settings and airport stops. The return and arrival name lists are derived lazily from
 * airportStopList: each getter rebuilds both lists through initReArrAirportStopList when its own
 * list is empty. Bus stops and labels are stored in the base class and cast to this package's
 * types on read.
 */
package com.quarevel.entry;

import com.galvalix.common.entry.BaseProduct;

import java.util.ArrayList;
import java.util.List;

public class Product extends BaseProduct {
    private boolean isRoomBase;
    private String tourCode;

    private List<String> notNeedFlightOptions = new ArrayList<>();
    /**
     * Source for the two derived name lists below; replacing it does not clear them.
     */
    private List<AirportStop> airportStopList = new ArrayList<>();
    private List<String> returnAirportStopList = new ArrayList<>();
    private List<String> arrivalAirportStopList = new ArrayList<>();

    //机票信息，是否显示，显示的位置名称与提示信息
    private boolean showFlightInfo;
    private String flightInfoLableName;
    private String airportPickUpTip;

    public boolean isShowFlightInfo() {
        return showFlightInfo;
    }

    public void setShowFlightInfo(boolean showFlightInfo) {
        this.showFlightInfo = showFlightInfo;
    }

    public String getFlightInfoLableName() {
        return flightInfoLableName;
    }

    public void setFlightInfoLableName(String flightInfoLableName) {
        this.flightInfoLableName = flightInfoLableName;
    }

    public String getAirportPickUpTip() {
        return airportPickUpTip;
    }

    public void setAirportPickUpTip(String airportPickUpTip) {
        this.airportPickUpTip = airportPickUpTip;
    }

    public List<AirportStop> getAirportStopList() {
        return airportStopList;
    }

    public void setAirportStopList(List<AirportStop> airportStopList) {
        this.airportStopList = airportStopList;
    }

    public List<String> getReturnAirportStopList() {
        // Rebuilds only while this list is empty, so once filled it keeps the names from the stops
        // present at that time; with no return stops it rebuilds on every call.
        if (tools.isEmpty(returnAirportStopList))
            initReArrAirportStopList();
        return returnAirportStopList;
    }

    public List<String> getArrivalAirportStopList() {
        if (tools.isEmpty(arrivalAirportStopList))
            initReArrAirportStopList();
        return arrivalAirportStopList;
    }

    /**
     * Stops marked isReturn go to the return list and all others to the arrival list. Both lists
     * are cleared and then filled in one pass.
     */
    private void initReArrAirportStopList() {
        // Clearing both first keeps a rebuild triggered from either getter from duplicating names,
        // e.g. stops A (return), B and C yield return [A] and arrival [B, C].
        returnAirportStopList.clear();
        arrivalAirportStopList.clear();
        for (AirportStop airportStop : airportStopList) {
            if (airportStop.isReturn())
                returnAirportStopList.add(airportStop.getName());
            else
                arrivalAirportStopList.add(airportStop.getName());

        }
    }

    public List<String> getNotNeedFlightOptions() {
        return notNeedFlightOptions;
    }

    public void setNotNeedFlightOptions(List<String> notNeedFlightOptions) {
        this.notNeedFlightOptions = notNeedFlightOptions;
    }

    public String getTourCode() {
        return tourCode;
    }

    public void setTourCode(String tourCode) {
        this.tourCode = tourCode;
    }

    public boolean isRoomBase() {
        return isRoomBase;
    }

    public void setRoomBase(boolean roomBase) {
        isRoomBase = roomBase;
    }

    public List<BusStop> getBusStops() {
        // Unchecked cast: the base list must hold only BusStop objects or a later element access
        // throws ClassCastException.
        return (List<BusStop>) super.getBaseBusStops();
    }

    public void setBusStops(List<BusStop> busStops) {
        super.setBaseBusStops(busStops);
    }

    public List<Label> getLabelList() {
        return (List<Label>) super.getBaseLabelList();
    }

    public void setLabelList(List<Label> labelList) {
        super.setBaseLabelList(labelList);
    }
}
