/*
 * Turns two XML strings into a list of booking orders. getSaleList finds the first <sales> element
 * in the sales XML and hands the pull parser, still positioned on that tag, to getHotelOrdersList.
 * That method reads on to the end of the document and builds each OrderEntry with its sales
 * entries, rooms, stocks, passports and flight details. Products referenced by pid come from
 * getHotelProductMap, which parses the products part of the separate message XML and resolves
 * vendor, bus station and airport ids through three lookup maps built from that same message.
 * Every parser keeps "current" objects in locals that a start tag creates, child tags fill and the
 * matching end tag attaches to its parent, so results depend on the XML nesting order.
 */
package com.quarevel.tools;

import android.util.Xml;

import com.galvalix.common.entry.BaseLabel;
import com.galvalix.common.entry.BaseVendor;
import com.galvalix.common.entry.BusStation;
import com.quarevel.entry.AirportStop;
import com.quarevel.entry.BusStop;
import com.quarevel.entry.HotelSalesRoom;
import com.quarevel.entry.Label;
import com.quarevel.entry.MyBookingRoom;
import com.quarevel.entry.OrderEntry;
import com.quarevel.entry.Product;
import com.quarevel.entry.SalesEntry;
import com.quarevel.entry.Stock;
import com.quarevel.entry.xmlModel.FlightInfo;
import com.quarevel.entry.xmlModel.Passport;
import com.aldenex.common.util.BaseInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Has no fields and only static methods, each of which creates its own pull parser, so separate
 * calls share no parse state.
 */
public final class XmlParseTool implements BaseInterface {

    /**
     * Returns the orders in xmlSale, using xmlMsg for the product, vendor, station and airport
     * data they refer to. The result is an empty list in three cases: either string is empty by
     * tools.isEmpty, xmlSale has no <sales> tag, or parsing throws before getHotelOrdersList
     * returns.
     */
    public static List<OrderEntry> getSaleList(String xmlMsg, String xmlSale) {
        List<OrderEntry> dataList = new ArrayList<OrderEntry>();
        if (!tools.isEmpty(xmlMsg) && !tools.isEmpty(xmlSale)) {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlSale.getBytes());
            XmlPullParser xpp = Xml.newPullParser();

            try {
                xpp.setInput(inputStream, "UTF-8");
                int eventType = xpp.getEventType();

                // Every event before the first <sales> start tag is passed over, so elements ahead
                // of it contribute nothing.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String name = xpp.getName();
                            if (name.equals("sales")) {
                                // The parser is handed over while its current event is this
                                // <sales> start tag, so the first event getHotelOrdersList sees
                                // opens the first order. That method then consumes the rest of the
                                // stream, which is why its result is returned at once instead of
                                // continuing this loop.
                                dataList = getHotelOrdersList(xmlMsg, xpp);
                                return dataList;
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                // Exceptions that getHotelOrdersList does not catch itself also land here.
                // dataList has not been reassigned at that point, so the caller gets an empty list
                // rather than partial orders.
                e.printStackTrace();
            }
        }
        return dataList;
    }

    /**
     * Builds a map from product_id to Product from the products section of xmlMsg, resolving
     * vendor, bus station and airport ids through the three lookup maps built first. A product is
     * stored on its </product> end tag, so a later product with the same id replaces the earlier
     * one. If parsing throws, the products stored so far are returned.
     */
    private static Map<String, Product> getHotelProductMap(String xmlMsg) {
        XmlPullParser pp = Xml.newPullParser();
        Map<String, Product> productMap = new HashMap<String, Product>();
        try {
            // Parses only the string AppTools.getXmlContent returns for the <products> and
            // </products> markers, not the whole message.
            String prodMsg = AppTools.getXmlContent(xmlMsg, "<products>", "</products>");
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    prodMsg.getBytes());
            pp.setInput(inputStream, "UTF-8");

            // while inside <labels>, a <name> tag belongs to the current label, not the product
            boolean inLabels = false;

            // Each of these is created on its start tag, filled by the child tags that follow,
            // then handed to its parent and reset on its end tag, so every child tag relies on its
            // parent element having started.
            Product product = null;
            Label label = null;
            BusStop busStop = null;
            AirportStop airportStop = null;
            List<Label> labelList = null;
            List<BusStop> busStopList = null;
            List<AirportStop> airportStopList = null;
            List<String> optionList = null;

            int eventType = pp.getEventType();
            // The three lookup maps each parse their own section of xmlMsg and must exist before
            // the loop, because vendor, bss_id and airport_id values are resolved as soon as their
            // tags are read; an id missing from its map resolves to null.
            Map<String, BaseVendor> baseVendorMap = getVendorMap(xmlMsg);
            Map<String, BusStation> busStationMap = getBusStationMap(xmlMsg);
            Map<String, AirportStop> airportStopMap =  getAirportStopMap(xmlMsg);

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The <products> wrapper has no data of its own and is skipped.
                        if (!(pp.getName().equals("products"))) {
                            String name = pp.getName();
                            switch (name) {
                                case "product":
                                    product = new Product();
                                    break;
                                case "product_id":
                                    // nextText returns the element's text and leaves the parser on
                                    // its end tag, and the loop's next() then moves past it, so
                                    // text-only elements never reach the END_TAG branch.
                                    product.setId(pp.nextText());
                                    break;
                                case "p_type":
                                    product.setType(pp.nextText());
                                    break;
                                // Product and label names share the <name> tag; inLabels, set at
                                // <labels> and cleared at </labels>, decides which object receives
                                // the text.
                                case "name":
                                    if (inLabels) {
                                        label.setName(pp.nextText());
                                    } else {
                                        product.setName(pp.nextText());
                                    }
                                    break;
                                case "vendor":
                                    // The tag's text is a vendor id looked up in the vendor map;
                                    // an unknown id leaves the product with a null vendor.
                                    product.setVendor(baseVendorMap.get(pp.nextText()));
                                    break;
                                case "labels":
                                    labelList = new ArrayList<Label>();
                                    inLabels = true;
                                    break;
                                case "label":
                                    label = new Label();
                                    break;
                                case "alias":
                                    label.setDisplayName(pp.nextText());
                                    break;
                                // <type> is read as part of a label. When its text is
                                // "flight-info", the current label's name becomes the product's
                                // flight-info label name and the flight-info flag is set, so the
                                // label's <name> must come before its <type>. Other values are
                                // read and dropped.
                                case "type":
                                    String flightInfoLableName = pp.nextText();
                                    if (flightInfoLableName.equals("flight-info")) {
                                        product.setFlightInfoLableName(label.getName());
                                        product.setShowFlightInfo(true);
                                    }
                                    break;
                                case "stops":
                                    busStopList = new ArrayList<BusStop>();
                                    break;
                                case "bus_stop":
                                    busStop = new BusStop();
                                    break;
                                case "bss_id":
                                    busStop.setBusStation(busStationMap.get(pp.nextText()));
                                    break;
                                // Only the text "1" marks an arrival stop; any other value,
                                // including empty text, stores false.
                                case "is_arrival":
                                    String arrival = pp.nextText();
                                    if (arrival.equals("1")) {
                                        busStop.setIsArrival(true);
                                    } else {
                                        busStop.setIsArrival(false);
                                    }
                                    break;
                                case "option_value":
                                    busStop.setOptionValue(pp.nextText());
                                    break;
                                case "ad_time":
                                    busStop.setAdTime(pp.nextText());
                                    break;
                                case "ss_time":
                                    busStop.setSsTime(pp.nextText());
                                    break;
                                // As with is_arrival and is_return, only the exact text "1" counts
                                // as true.
                                case "is_room_based":
                                    product.setRoomBase(pp.nextText().equals("1"));
                                    break;
                                case "tour_code":
                                    product.setTourCode(pp.nextText());
                                    break;
                                case "airport_stops":
                                    airportStopList = new ArrayList<AirportStop>();
                                    break;
                                case "airport_stop":
                                    airportStop = new AirportStop();
                                    break;
                                case "airport_id":
                                    // The id is looked up in the airport map built from the
                                    // airports section. The AirportStop found there is stored
                                    // inside this new stop, and an unknown id stores null.
                                    airportStop.setAirport(airportStopMap.get(pp.nextText()));
                                    break;
                                case "is_return":
                                    airportStop.setReturn(pp.nextText().equals("1"));
                                    break;
                                // <option> values are appended to the list this tag creates, so
                                // each <option> is expected inside <not_need_flight_options>.
                                case "not_need_flight_options":
                                    optionList = new ArrayList<String>();
                                    break;
                                case "airport_pick_up_tip":
                                    product.setAirportPickUpTip(pp.nextText());
                                    break;
                                case "option":
                                    optionList.add(pp.nextText());
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    // Container end tags finish an object: it is added to its parent list or
                    // product and its local is reset, so the next matching start tag begins a
                    // fresh one.
                    case XmlPullParser.END_TAG:
                        switch (pp.getName()) {
                            case "product":
                                productMap.put(product.getId(), product);
                                product = null;
                                break;
                            case "label":
                                labelList.add(label);
                                label = null;
                                break;
                            case "labels":
                                // Clearing inLabels here gives later <name> tags back to the
                                // product itself.
                                product.setLabelList(labelList);
                                inLabels = false;
                                labelList = null;
                                break;
                            case "bus_stop":
                                busStopList.add(busStop);
                                label = null;
                                break;
                            case "stops":
                                // Bus stops gathered since <stops> reach the product only at this
                                // end tag.
                                product.setBusStops(busStopList);
                                busStopList = null;
                                break;
                            case "airport_stop":
                                airportStopList.add(airportStop);
                                airportStop = null;
                                break;
                            case "airport_stops":
                                product.setAirportStopList(airportStopList);
                                airportStopList = null;
                                break;
                            case "not_need_flight_options":
                                product.setNotNeedFlightOptions(optionList);
                                optionList = null;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                eventType = pp.next();
            }
        } catch (Exception e) {
            // Any exception ends the loop, for example Double.valueOf failing inside a helper is
            // caught there, but a failure here is printed and the products stored so far are
            // returned.
            e.printStackTrace();
        }
        return productMap;
    }

    /**
     * Builds a map from aid to BusStation from the bus_stations section of xmlMsg. It returns as
     * soon as </bus_stations> closes; after a parse error it returns the stations finished so far.
     */
    private static Map<String, BusStation> getBusStationMap(String xmlMsg) {
        XmlPullParser pp = Xml.newPullParser();
        Map<String, BusStation> busStationMap = new HashMap<>();
        try {
            String stationMsg = AppTools.getXmlContent(xmlMsg, "<bus_stations>", "</bus_stations>");
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    stationMsg.getBytes());
            pp.setInput(inputStream, "UTF-8");

            int eventType = pp.getEventType();
            BusStation busStation = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (!(pp.getName().equals("bus_stations"))) {
                            if (pp.getName().equals("bus_station")) {
                                busStation = new BusStation();
                            } else if (pp.getName().equals("aid")) {
                                busStation.setAid(pp.nextText());
                            } else if (pp.getName().equals("latitude")) {
                                String latitude = pp.nextText();
                                // Empty coordinate text is skipped, leaving the field unset by
                                // this parser. Non-numeric text makes Double.valueOf throw, which
                                // ends the whole parse in the catch below. Example: "40.7" stores
                                // 40.7, and "" sets nothing.
                                if (latitude != null && !latitude.isEmpty()) {
                                    busStation.setLatitude(Double.valueOf(latitude));
                                }
                            } else if (pp.getName().equals("longitude")) {
                                String longitude = pp.nextText();
                                if (longitude != null && !longitude.isEmpty()) {
                                    busStation.setLongitude(Double.valueOf(longitude));
                                }
                            } else if (pp.getName().equals("name")) {
                                busStation.setName(pp.nextText());
                            } else if (pp.getName().equals("landmark")) {
                                busStation.setLandmark(pp.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A station is stored under its aid only on </bus_station>, so a later
                        // station with the same aid replaces the earlier one.
                        if (pp.getName().equals("bus_station")) {
                            busStationMap.put(busStation.getAid(), busStation);
                            busStation = null;
                        } else if (pp.getName().equals("bus_stations")) {
                            // Returning here ignores anything after the wrapper's end, such as
                            // trailing content in the extracted string.
                            return busStationMap;
                        }
                        break;
                    default:
                        break;
                }
                eventType = pp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return busStationMap;

    }

    /**
     * Builds a map from airport aid to an AirportStop holding that id and name, read from the
     * airports section of xmlMsg. It returns at </airports>, or with the airports finished so far
     * if parsing throws.
     */
    private static Map<String, AirportStop> getAirportStopMap(String xmlMsg) {
        XmlPullParser pp = Xml.newPullParser();
        Map<String, AirportStop> airportStopMap = new HashMap<>();
        try {
            String xmlAirportStops = AppTools.getXmlContent(xmlMsg, "<airports>", "</airports>");
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    xmlAirportStops.getBytes());
            pp.setInput(inputStream, "UTF-8");

            int eventType = pp.getEventType();
            AirportStop airportStop = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (!(pp.getName().equals("airports"))) {
                            String name = pp.getName();
                            if (name.equals("airport")) {
                                airportStop = new AirportStop();
                            } else if (name.equals("aid")) {
                                airportStop.setAirportId(pp.nextText());
                            } else if (name.equals("name")) {
                                airportStop.setName(pp.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Stored under the text of its <aid> when the element closes; a repeated
                        // aid overwrites the earlier entry.
                        if (pp.getName().equals("airport")) {
                            airportStopMap.put(airportStop.getAirportId(), airportStop);
                            airportStop = null;
                        } else if (pp.getName().equals("airports")) {
                            return airportStopMap;
                        }
                        break;
                    default:
                        break;
                }
                eventType = pp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return airportStopMap;

    }

    /**
     * Builds a map from vendor id to BaseVendor from the vendors section, reading only id, short
     * name and disable-service date; every other tag is skipped. Returns at </vendors>, or with
     * the vendors finished so far if parsing throws.
     */
    private static Map<String, BaseVendor> getVendorMap(String xmlMsg) {
        XmlPullParser pp = Xml.newPullParser();
        Map<String, BaseVendor> vendorMap = new HashMap<>();

        try {
            String vendorMsg = AppTools.getXmlContent(xmlMsg, "<vendors>", "</vendors>");
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    vendorMsg.getBytes());
            pp.setInput(inputStream, "UTF-8");

            int eventType = pp.getEventType();
            BaseVendor baseVendor = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (!(pp.getName().equals("vendors"))) {
                            if (pp.getName().equals("vendor")) {
                                baseVendor = new BaseVendor();
                            } else if (pp.getName().equals("id")) {
                                baseVendor.setId(pp.nextText());
                            } else if (pp.getName().equals("short_name")) {
                                baseVendor.setShortName(pp.nextText());
                            } else if (pp.getName().equals("disable_service_date")) {
                                baseVendor.setDisableServiceDate(pp.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Keyed by the text of <id>; a repeated id overwrites the earlier vendor.
                        if (pp.getName().equals("vendor")) {
                            vendorMap.put(baseVendor.getId(), baseVendor);
                            baseVendor = null;
                        } else if (pp.getName().equals("vendors")) {
                            return vendorMap;
                        }
                        break;
                    default:
                        break;
                }
                eventType = pp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vendorMap;
    }

    /**
     * Reads orders from pp, starting at its current event and running to the end of the document,
     * with products resolved from hotelInfo. An order joins the result only on its </sales> end
     * tag, so an order cut off by an XML or IO error is left out while earlier ones are returned.
     * Other runtime exceptions are not caught here and reach the caller.
     */
    public static List<OrderEntry> getHotelOrdersList(String hotelInfo, XmlPullParser pp) {
        // Mode of the current sales entry, set at each <pid>: -1 before any pid, 1 when the
        // product's type is "8", 0 otherwise. Mode 1 sends room, stock and people tags to
        // HotelSalesRoom handling, and any other value uses Stock lists.
        int flagIsHotel = -1;

        // true once a <sales_entry_room> has started inside the current sales entry
        boolean isInThisRoom = false;
        // true when the last hotel <people_type> was "Child", so the next <people_age> is recorded
        boolean isChild = false;

        OrderEntry orderEntry = null;
        SalesEntry salesEntry = null;
        MyBookingRoom myBookingRoom = null;
        HotelSalesRoom hotelSalesRoom = null;
        Stock stock = null;
        Passport passport = null;
        FlightInfo flightInfo = null;

        Map<String, String> descriptionMap = null;
        // Maps each label display name to its label name, for every product seen through pid in
        // this call. It is never cleared, so aliases from earlier entries still match description
        // tags in later ones.
        Map<String, String> desNameMap = new LinkedHashMap<String, String>();
        List<SalesEntry> salesEntryList = null;
        List<MyBookingRoom> myBookingRoomList = null;
        List<Stock> stockList = null;
        // Child ages for the current hotel room; each hotel <stocks> tag starts a new list, which
        // the room receives at its </stocks>.
        List<String> childAgeList = new ArrayList<>();

        List<OrderEntry> saleList = new ArrayList<OrderEntry>();

        try {
            // Product data is parsed once per call, before the first order is read.
            Map<String, Product> productMap = getHotelProductMap(hotelInfo);
            // When called from getSaleList, this first event is the <sales> start tag, so the
            // first order is created at once.
            int eventType = pp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The <orders> wrapper carries no data; its start is skipped and its end
                        // tag below does nothing.
                        if (!(pp.getName().equals("orders"))) {
                            String name = pp.getName();
                            switch (name) {
                                // Each <sales> starts a new order that the order-level tags below
                                // fill until </sales>.
                                case "sales":
                                    orderEntry = new OrderEntry();
                                    break;
                                case "order_id":
                                    orderEntry.setOrder_id(pp.nextText());
                                    break;
                                case "sale_date":
                                    orderEntry.setSale_date(pp.nextText());
                                    break;
                                case "sale_time":
                                    orderEntry.setSale_time(pp.nextText());
                                    break;
                                case "customer_name":
                                    orderEntry.setCustomer_name(pp.nextText());
                                    break;
                                case "customer_home_phone":
                                    orderEntry.setCustomer_home_phone(pp.nextText());
                                    break;
                                case "customer_email":
                                    orderEntry.setCustomer_email(pp.nextText());
                                    break;
                                case "order_code":
                                    orderEntry.setOrder_code(pp.nextText());
                                    break;
                                case "entries":
                                    salesEntryList = new ArrayList<SalesEntry>();
                                    break;
                                case "sales_entry":
                                    salesEntry = new SalesEntry();
                                    // Each new entry starts outside any room, so a <stocks> block
                                    // before its first <sales_entry_room> is treated as the
                                    // entry's own stock list.
                                    isInThisRoom = false;
                                    break;
                                case "entry_id":
                                    salesEntry.setEntryId(pp.nextText());
                                    break;
                                // Example: if the pid text is "P1" and product P1 has type "8",
                                // flagIsHotel becomes 1. If "P1" is absent from productMap, the
                                // entry gets a null product and flagIsHotel becomes 0. The found
                                // product's label aliases are added to desNameMap for later
                                // description tags.
                                case "pid": {
                                    Product product = productMap.get(pp.nextText());
                                    salesEntry.setProduct(product);
                                    flagIsHotel = product != null && product.getType().equals("8") ? 1 : 0;
                                    if (product != null && product.getLabelList() != null) {
                                        for (BaseLabel label : salesEntry.getProduct().getLabelList()) {
                                            desNameMap.put(label.getDisplayName(), label.getName());
                                        }
                                    }
                                    break;
                                }
                                case "service_date":
                                    salesEntry.setServiceDate(pp.nextText());
                                    break;
                                case "itinerary_id":
                                    salesEntry.setItineraryId(pp.nextText());
                                    break;
                                case "sold_amount":
                                    salesEntry.setSoldAmount(pp.nextText());
                                    break;
                                case "status_name":
                                    salesEntry.setStatusName(pp.nextText());
                                    break;
                                case "rooms":
                                    myBookingRoomList = new ArrayList<MyBookingRoom>();
                                    break;
                                // A HotelSalesRoom is created only in hotel mode. room_type,
                                // check_in, check_out and the other hotel room tags write to it,
                                // so they are expected only under a type "8" product.
                                case "sales_entry_room":
                                    myBookingRoom = new MyBookingRoom();
                                    if (flagIsHotel == 1) {
                                        hotelSalesRoom = new HotelSalesRoom();
                                    }
                                    isInThisRoom = true;
                                    break;
                                // In hotel mode a <stocks> block carries people types and child
                                // ages instead of Stock objects, so only the child-age list is
                                // renewed; otherwise a fresh Stock list is started.
                                case "stocks":
                                    if (flagIsHotel == 1) {
                                        childAgeList = new ArrayList<>();
                                    } else {
                                        stockList = new ArrayList<Stock>();
                                    }
                                    break;
                                // Hotel entries build their Stock from <checkin_guest>, so
                                // <sold_stock> opens a Stock only in the other modes.
                                case "sold_stock":
                                    if (flagIsHotel != 1) {
                                        stock = new Stock();
                                    }
                                    break;
                                // For hotels, each "Adult" calls addAdultNum on the room and
                                // "Child" sets isChild for the following people_age; isChild keeps
                                // its value until the next people_type. Example: types Adult,
                                // Child, Child, each Child followed by ages 5 and 8, give one
                                // addAdultNum call and child ages ["5", "8"]. Other modes store
                                // the raw text on the current Stock.
                                case "people_type": {
                                    String peopleType = pp.nextText();
                                    if (flagIsHotel == 1) {
                                        if ("Adult".equals(peopleType)) {
                                            hotelSalesRoom.addAdultNum();
                                            isChild = false;
                                        } else if ("Child".equals(peopleType)) {
                                            isChild = true;
                                        } else {
                                            isChild = false;
                                        }
                                    } else {
                                        stock.setPeopleType(peopleType);
                                    }
                                    break;
                                }
                                // When the age is not recorded, nextText is not called and its
                                // text simply passes through the loop as ordinary events.
                                case "people_age":
                                    if (flagIsHotel == 1 && isChild) {
                                        childAgeList.add(pp.nextText());
                                    }
                                    break;
                                case "room_no":
                                    myBookingRoom.setRoomNo(pp.nextText());
                                    break;
                                case "room_type":
                                    hotelSalesRoom.setRoomType(pp.nextText());
                                    break;
                                case "check_in":
                                    hotelSalesRoom.setCheckIn(pp.nextText());
                                    break;
                                case "check_out":
                                    hotelSalesRoom.setCheckOut(pp.nextText());
                                    break;
                                // In hotel mode this Stock becomes the room's guest at
                                // </checkin_guest>; the tags that follow, such as cn, stock_id,
                                // sold_to_name, hidden, description, passport and flight_info,
                                // fill it.
                                case "checkin_guest":
                                    stock = new Stock();
                                    break;
                                case "cn":
                                    stock.setCn(pp.nextText());
                                    break;
                                case "reservation_number":
                                    hotelSalesRoom.setReservationNumber(pp.nextText());
                                    break;
                                case "record_locator":
                                    hotelSalesRoom.setRecordLocator(pp.nextText());
                                    break;
                                case "resort_fee":
                                    hotelSalesRoom.setResortFee(pp.nextText());
                                    break;
                                case "stock_id":
                                    stock.setStock_id(pp.nextText());
                                    break;
                                case "sold_to_name":
                                    stock.setSold_to_name(pp.nextText());
                                    break;
                                // Starts an insertion-ordered map that the default case fills with
                                // label values, attached to the current Stock at </description>.
                                case "description":
                                    descriptionMap = new LinkedHashMap<String, String>();
                                    break;
                                case "hidden":
                                    stock.setHidden(pp.nextText());
                                    break;
                                // Passport and flight info are each built on their own and
                                // attached to the current Stock at their end tags, so they are
                                // expected inside a stock or guest element.
                                case "passport":
                                    passport = new Passport();
                                    break;
                                case "flight_info":
                                    flightInfo = new FlightInfo();
                                    break;
                                case "no_flight_info_memo":
                                    flightInfo.setNo_flight_info_memo(pp.nextText());
                                    break;
                                case "return_airport":
                                    flightInfo.setReturn_airport(pp.nextText());
                                    break;
                                case "return_flight":
                                    flightInfo.setReturn_flight(pp.nextText());
                                    break;
                                case "arrival_minute":
                                    flightInfo.setArrival_minute(pp.nextText());
                                    break;
                                case "arrival_hour":
                                    flightInfo.setArrival_hour(pp.nextText());
                                    break;
                                case "arrival_am_pm":
                                    flightInfo.setArrival_am_pm(pp.nextText());
                                    break;
                                case "return_airline":
                                    flightInfo.setReturn_airline(pp.nextText());
                                    break;
                                case "return_am_pm":
                                    flightInfo.setReturn_am_pm(pp.nextText());
                                    break;
                                case "arrival_date":
                                    flightInfo.setArrival_date(pp.nextText());
                                    break;
                                case "return_date":
                                    flightInfo.setReturn_date(pp.nextText());
                                    break;
                                case "is_to_be_advised":
                                    flightInfo.setIs_to_be_advised(pp.nextText());
                                    break;
                                case "arrival_airline":
                                    flightInfo.setArrival_airline(pp.nextText());
                                    break;
                                case "arrival_airport":
                                    flightInfo.setArrival_airport(pp.nextText());
                                    break;
                                case "arrival_flight":
                                    flightInfo.setArrival_flight(pp.nextText());
                                    break;
                                case "return_minute":
                                    flightInfo.setReturn_minute(pp.nextText());
                                    break;
                                case "return_hour":
                                    flightInfo.setReturn_hour(pp.nextText());
                                    break;
                                // Only the text "0" disables flight info editing; any other value,
                                // including empty text, enables it.
                                case "enable_flight_info_edit":
                                    if("0".equals(pp.nextText()))
                                    {
                                        salesEntry.setEnableFlightInfoEdit(false);
                                    }
                                    else
                                        salesEntry.setEnableFlightInfoEdit(true);
                                    break;
                                case "us_gender":
                                    passport.setUs_gender(pp.nextText());
                                    break;
                                case "birth_date":
                                    passport.setBirth_date(pp.nextText());
                                    break;
                                case "us_birth_date":
                                    passport.setUs_birth_date(pp.nextText());
                                    break;
                                case "country":
                                    passport.setCountry(pp.nextText());
                                    break;
                                case "us_id_type":
                                    passport.setUs_id_type(pp.nextText());
                                    break;
                                case "passport_number":
                                    passport.setPassport_number(pp.nextText());
                                    break;
                                case "us_id_number":
                                    passport.setUs_id_number(pp.nextText());
                                    break;
                                case "expiration_date":
                                    passport.setExpiration_date(pp.nextText());
                                    break;
                                case "us_expiration_date":
                                    passport.setUs_expiration_date(pp.nextText());
                                    break;
                                case "issue_date":
                                    passport.setIssue_date(pp.nextText());
                                    break;
                                case "us_issue_date":
                                    passport.setUs_issue_date(pp.nextText());
                                    break;
                                case "emergency_contact_person":
                                    passport.setEmergency_contact_person(pp.nextText());
                                    break;
                                case "us_emergency_contact_person":
                                    passport.setUs_emergency_contact_person(pp.nextText());
                                    break;
                                case "emergency_phone":
                                    passport.setEmergency_phone(pp.nextText());
                                    break;
                                case "us_emergency_phone":
                                    passport.setUs_emergency_phone(pp.nextText());
                                    break;
                                case "distinguish_passport":
                                    passport.setDistinguish_passport(pp.nextText());
                                    break;
                                case "is_us_citizen":
                                    passport.setIs_us_citizen(pp.nextText());
                                    break;
                                // A gender inside a <passport> block goes to the passport. Because
                                // passport is reset to null at </passport>, a gender outside such
                                // a block goes to the current Stock.
                                case "gender":
                                    if (passport == null) {
                                        stock.setGender(pp.nextText());
                                    } else {
                                        passport.setGender(pp.nextText());
                                    }
                                    break;
                                default:
                                    // other tags are product label values of the description
                                    if (desNameMap.containsKey(name)) {
                                        descriptionMap.put(desNameMap.get(name), pp.nextText());
                                    }
                                    break;
                            }
                        }
                        break;
                    // Only container end tags arrive here, since every text tag was read with
                    // nextText and stepped past.
                    case XmlPullParser.END_TAG:
                        switch (pp.getName()) {
                            // The order joins the result only once complete; orderEntry stays null
                            // until the next <sales>.
                            case "sales":
                                saleList.add(orderEntry);
                                orderEntry = null;
                                break;
                            // The entry joins the list opened by <entries>, which the order
                            // receives at </entries>.
                            case "sales_entry":
                                salesEntryList.add(salesEntry);
                                salesEntry = null;
                                break;
                            case "rooms":
                                salesEntry.setRoomList(myBookingRoomList);
                                myBookingRoomList = null;
                                break;
                            // The map goes to whichever Stock is current, whether it came from
                            // <sold_stock> or <checkin_guest>.
                            case "description":
                                stock.setDescription(descriptionMap);
                                descriptionMap = null;
                                break;
                            case "entries":
                                orderEntry.setSalesEntries(salesEntryList);
                                salesEntryList = null;
                                break;
                            case "passport":
                                stock.setPassport(passport);
                                passport = null;
                                break;
                            case "flight_info":
                                stock.setFlightInfo(flightInfo);
                                flightInfo = null;
                                break;
                            // Only hotel mode attaches the guest Stock to the room; in other modes
                            // the Stock stays in the local until another start tag replaces it.
                            case "checkin_guest":
                                if (flagIsHotel == 1) {
                                    hotelSalesRoom.setStock(stock);
                                    stock = null;
                                }
                                break;
                            case "sold_stock":
                                if (flagIsHotel != 1) {
                                    stockList.add(stock);
                                    stock = null;
                                }
                                break;
                            case "stocks":
                                // isInThisRoom is not cleared at </sales_entry_room>, so once a
                                // room has started, every later </stocks> in the same entry counts
                                // as room stocks. Inside a room in hotel mode, child ages go to
                                // the HotelSalesRoom. Inside a room in other modes nothing happens
                                // here, and stockList waits for </sales_entry_room>. Outside rooms
                                // it becomes the entry's stock list.
                                if (isInThisRoom) {
                                    if (flagIsHotel == 1){
                                        hotelSalesRoom.setChildAge(childAgeList);
                                        childAgeList = null;
                                    }
                                } else {
                                    salesEntry.setStockList(stockList);
                                    stockList = null;
                                }
                                break;
                            // Hotel rooms receive their HotelSalesRoom and other rooms receive the
                            // Stock list gathered since their <stocks>. The room is added in both
                            // cases, and the next <sales_entry_room> creates a new one.
                            case "sales_entry_room":
                                if (flagIsHotel == 1) {
                                    myBookingRoom.setHotelSalesRoom(hotelSalesRoom);
                                    hotelSalesRoom = null;
                                } else {
                                    myBookingRoom.setStockLists(stockList);
                                    stockList = null;
                                }
                                myBookingRoomList.add(myBookingRoom);
                                break;
                            case "orders":
                                break;
                        }
                        break;

                    default:
                        break;
                }
                eventType = pp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return saleList;
        } catch (IOException e) {
            e.printStackTrace();
            return saleList;
        }

        return saleList;
    }
}
