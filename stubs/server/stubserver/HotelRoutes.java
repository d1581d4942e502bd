// The stand-in's hotels (hotels.json): the SOAP hotel service at /hotelWS (SearchHotel filters the
// hotels by city, dates, rooms and keywords; GetHotelPolicy gives a room's cancellation policy),
// the hotel cities of GetSearchDataSource and the price check of CheckAvailabilityAndPrices; a
// stay's price for BookTour too (BookingRoutes places it).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class HotelRoutes {

    public static final String SOAP_PATH = "/hotelWS";

    private final JsonObject data;

    public HotelRoutes(StandInServer server) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                HotelRoutes.class.getResourceAsStream("hotels.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        server.route(SOAP_PATH, request -> soap(request.raw));
        server.action("GetSearchDataSource", request -> searchDataSource(request.query.get("ws_param_xml")));
        server.action("CheckAvailabilityAndPrices", request -> checkPrice(request.query.get("ws_param_xml")));
    }

    // ---- SOAP

    private Object soap(String envelope) {
        Element call;
        try {
            Document document = parse(envelope);
            call = firstElement(firstElement(document.getDocumentElement(), "Body"), null);
        } catch (Exception e) {
            return fault("unreadable request");
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (Element child : children(call)) {
            params.put(child.getLocalName(), child.getTextContent());
        }
        String method = call.getLocalName();
        String answer;
        if ("SearchHotel".equals(method)) {
            answer = searchHotel(params);
        } else if ("GetHotelPolicy".equals(method)) {
            answer = hotelPolicy(params);
        } else {
            return fault("no method " + method);
        }
        return answer == null ? fault("the dates are not valid") : soapReply(method + "Response", answer);
    }

    /** The hotels of the city with a room type free for every night and every room asked for. */
    private String searchHotel(Map<String, String> params) {
        LocalDate checkIn = date(params.get("checkIn"));
        LocalDate checkOut = date(params.get("checkOut"));
        if (checkIn == null || checkOut == null || !checkOut.isAfter(checkIn)) {
            return null;
        }
        String destination = params.getOrDefault("destination", "");
        String keywords = params.getOrDefault("keywords", "").toLowerCase(Locale.ROOT);
        List<int[]> rooms = rooms(params.get("roomInfo"));
        StringBuilder products = new StringBuilder("<route><products>");
        for (JsonElement element : data.getAsJsonArray("hotels")) {
            JsonObject hotel = element.getAsJsonObject();
            JsonObject city = city(s(hotel, "city"));
            if (!destination.equalsIgnoreCase(s(city, "id")) && !destination.equalsIgnoreCase(s(city, "name"))) {
                continue;
            }
            if (!keywords.isEmpty() && !s(hotel, "name").toLowerCase(Locale.ROOT).contains(keywords)) {
                continue;
            }
            List<JsonObject> free = new ArrayList<>();
            for (JsonElement roomType : hotel.getAsJsonArray("roomTypes")) {
                if (fits(roomType.getAsJsonObject(), checkIn, checkOut, rooms)) {
                    free.add(roomType.getAsJsonObject());
                }
            }
            if (!free.isEmpty()) {
                product(products, hotel, s(city, "name"), free);
            }
        }
        return products.append("</products></route>").toString();
    }

    private static boolean fits(JsonObject roomType, LocalDate checkIn, LocalDate checkOut, List<int[]> rooms) {
        if (checkIn.isBefore(LocalDate.parse(s(roomType, "from"))) || checkOut.isAfter(LocalDate.parse(s(roomType, "to")).plusDays(1))) {
            return false;
        }
        if (rooms.size() > roomType.get("rooms").getAsInt()) {
            return false;
        }
        for (int[] room : rooms) {
            if (room[0] + room[1] > roomType.get("maxGuests").getAsInt()) {
                return false;
            }
        }
        return true;
    }

    private void product(StringBuilder xml, JsonObject hotel, String cityName, List<JsonObject> roomTypes) {
        JsonObject lowest = roomTypes.get(0);
        for (JsonObject roomType : roomTypes) {
            if (price(roomType, "price") < price(lowest, "price")) {
                lowest = roomType;
            }
        }
        JsonArray images = hotel.getAsJsonArray("images");
        xml.append("<product>");
        tag(xml, "pid", s(hotel, "pid"));
        tag(xml, "product_name", s(hotel, "name"));
        tag(xml, "thumb_path", images.get(0).getAsString());
        tag(xml, "bestValue", s(hotel, "bestValue"));
        tag(xml, "hotel_location", s(hotel, "area"));
        tag(xml, "popularity", String.valueOf(hotel.has("reviews") ? hotel.getAsJsonArray("reviews").size() : 0));
        tag(xml, "currency_symbol", "$");
        tag(xml, "hotel_base_id", s(hotel, "hotelId"));
        xml.append("<t_room_types>");
        for (JsonObject roomType : roomTypes) {
            double price = price(roomType, "price");
            double save = price(roomType, "listPrice") - price;
            xml.append("<t_room_type>");
            tag(xml, "t_room_name", s(roomType, "name"));
            tag(xml, "t_room_type_id", s(roomType, "id"));
            tag(xml, "t_room_price", money(price));
            tag(xml, "no_discount_room_price", save > 0 ? money(save) : "");
            tag(xml, "tax_save_price", money(save));
            tag(xml, "no_tax_price", money(price));
            if (roomType.has("promotion")) {
                xml.append("<promotion_xml>");
                tag(xml, "promotion_info", s(roomType, "promotion"));
                xml.append("</promotion_xml>");
            }
            xml.append("<t_boardbases><t_boardbase>");
            tag(xml, "bdname", s(roomType, "board"));
            xml.append("</t_boardbase></t_boardbases><facilities>");
            for (String facility : strings(roomType, "facilities")) {
                xml.append("<facility>");
                tag(xml, "name", facility);
                xml.append("</facility>");
            }
            xml.append("</facilities></t_room_type>");
        }
        double lowestSave = price(lowest, "listPrice") - price(lowest, "price");
        tag(xml, "t_room_type_lowest_price", money(price(lowest, "price")));
        tag(xml, "no_discount_lowest_price", lowestSave > 0 ? money(price(lowest, "listPrice")) : "");
        xml.append("</t_room_types><hotel_description_ext><hotel_base_info>");
        tag(xml, "name", s(hotel, "name"));
        tag(xml, "hotelID", s(hotel, "hotelId"));
        tag(xml, "thumb", images.get(0).getAsString());
        tag(xml, "currency", "USD");
        tag(xml, "hotelPhone", s(hotel, "phone"));
        tag(xml, "startLevel", s(hotel, "stars"));
        tag(xml, "checkInTime", s(hotel, "checkInTime"));
        tag(xml, "checkOutTime", s(hotel, "checkOutTime"));
        xml.append("</hotel_base_info><locations>");
        tag(xml, "latitude", s(hotel, "latitude"));
        tag(xml, "longitude", s(hotel, "longitude"));
        tag(xml, "address", s(hotel, "address"));
        tag(xml, "searching_city", cityName);
        xml.append("</locations><ref_points>");
        tag(xml, "distance", s(hotel.getAsJsonObject("airport"), "distance"));
        tag(xml, "unit", s(hotel.getAsJsonObject("airport"), "unit"));
        xml.append("</ref_points>");
        list(xml, "general_descriptions", "general_description", strings(hotel, "description"));
        list(xml, "images", "image_url", strings(hotel, "images"));
        list(xml, "services", "service", strings(hotel, "services"));
        list(xml, "accommodations", "accommodation", strings(hotel, "accommodations"));
        list(xml, "parkings", "parking", strings(hotel, "parkings"));
        xml.append("<amenities>");
        for (JsonElement amenity : hotel.getAsJsonArray("amenities")) {
            xml.append("<amenity>");
            tag(xml, "amenity_id", s(amenity.getAsJsonObject(), "id"));
            tag(xml, "amenity_name", s(amenity.getAsJsonObject(), "name"));
            xml.append("</amenity>");
        }
        xml.append("</amenities>");
        tag(xml, "voucher_remark", s(hotel, "voucherRemark"));
        xml.append("</hotel_description_ext></product>");
    }

    /** The cancellation policy of a hotel's room type for a stay, as the HotelPolicy JSON. */
    private String hotelPolicy(Map<String, String> params) {
        LocalDate checkIn = date(params.get("checkIn"));
        if (checkIn == null) {
            return null;
        }
        Map<String, String> policy = new LinkedHashMap<>();
        JsonObject hotel = hotelWhere("hotelId", params.get("hotelId"));
        if (hotel == null || roomType(hotel, params.get("roomTypeId")) == null) {
            policy.put("error", "<p>This room is no longer offered.</p>");
        } else {
            LocalDate freeUntil = checkIn.minusDays(hotel.get("freeCancelDays").getAsInt());
            policy.put("cancell_policy", "<ul><li>Free cancellation until " + freeUntil + ".</li>"
                    + "<li>Cancelled later, the first night is charged.</li>"
                    + "<li>A stay not taken is charged in full.</li></ul>");
        }
        return new Gson().toJson(policy);
    }

    // ---- restful ws_actions

    /** The hotel cities; tour data is not kept here. */
    private Object searchDataSource(String paramXml) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!"Hotel".equals(text(paramXml, "typeName"))) {
            reply.put("error", "No tour data here.");
            return reply;
        }
        Map<String, String> destinations = new LinkedHashMap<>();
        for (JsonElement city : data.getAsJsonArray("cities")) {
            destinations.put(s(city.getAsJsonObject(), "id"), s(city.getAsJsonObject(), "name"));
        }
        reply.put("destinations", destinations);
        return reply;
    }

    private Object checkPrice(String paramXml) {
        Stay stay = stay(paramXml);
        return stay.code != null ? priceReply(stay.code, stay.message, 0, 0, null)
                : priceReply(null, null, stay.total, stay.tax, text(paramXml, "currencyCode"));
    }

    /** A hotel stay as the travelerDetails ask for it; code and message say why it can't be had. */
    public static class Stay {
        public String pid;
        public String hotelName;
        public String checkIn;
        /** Each room's guest, as the app names them, and the guest's gender. */
        public List<String> guests = new ArrayList<>();
        public List<String> genders = new ArrayList<>();
        /** Each room, as booked: its type, the stay's dates, its adults and children's ages, and its guest. */
        public List<AccountRoutes.Room> rooms = new ArrayList<>();
        /** With the tax. */
        public double total;
        public double tax;
        public String code;
        public String message;

        private Stay fail(String code, String message) {
            this.code = code;
            this.message = message;
            return this;
        }
    }

    /** Prices the hotel entry of the travelerDetails: room rate × nights for each room, plus tax. */
    public Stay stay(String paramXml) {
        Stay stay = new Stay();
        Element entry;
        try {
            entry = firstElement(parse(paramXml).getDocumentElement(), "entry", true);
        } catch (Exception e) {
            entry = null;
        }
        JsonObject hotel = entry == null ? null : hotelWhere("pid", text(entry, "pid"));
        if (hotel == null) {
            return stay.fail("404", "The product was not found.");
        }
        LocalDate checkIn = date(text(entry, "checkIn"));
        LocalDate checkOut = date(text(entry, "checkOut"));
        if (checkIn == null || checkOut == null || !checkOut.isAfter(checkIn)) {
            return stay.fail("400", "The dates are not valid.");
        }
        long nights = ChronoUnit.DAYS.between(checkIn, checkOut);
        List<Element> rooms = new ArrayList<>();
        collect(entry, "room", rooms);
        Map<String, Integer> taken = new LinkedHashMap<>();
        double total = 0;
        for (Element room : rooms) {
            JsonObject roomType = roomType(hotel, text(room, "beddingId"));
            List<Element> guests = new ArrayList<>();
            collect(room, "passenger", guests);
            if (roomType == null) {
                return stay.fail("404", "The room type was not found.");
            }
            int count = taken.merge(s(roomType, "id"), 1, Integer::sum);
            if (!fits(roomType, checkIn, checkOut, List.of(new int[]{guests.size(), 0}))
                    || count > roomType.get("rooms").getAsInt()) {
                return stay.fail("409", "The " + s(roomType, "name") + " is not available for these dates.");
            }
            total += price(roomType, "price") * nights;
            Element guest = firstElement(room, "checkInGuest");
            if (guest != null) {
                AccountRoutes.Room booked = new AccountRoutes.Room();
                booked.roomNo = text(room, "room_no");
                booked.roomType = s(roomType, "name");
                booked.checkIn = checkIn.toString();
                booked.checkOut = checkOut.toString();
                for (Element person : guests) {
                    if ("child".equals(text(person, "type"))) {
                        booked.childAges.add(text(person, "age"));
                    } else {
                        booked.adults++;
                    }
                }
                booked.travellers.add(stay.guests.size());
                stay.rooms.add(booked);
                stay.guests.add(text(guest, "name"));
                stay.genders.add(text(guest, "gender"));
            }
        }
        if (rooms.isEmpty()) {
            return stay.fail("400", "No room was chosen.");
        }
        stay.pid = s(hotel, "pid");
        stay.hotelName = s(hotel, "name");
        stay.checkIn = checkIn.toString();
        stay.tax = Math.round(total * data.get("taxRate").getAsDouble() * 100) / 100.0;
        stay.total = total + stay.tax;
        return stay;
    }

    private static StandInServer.Xml priceReply(String code, String message, double total, double tax, String currency) {
        StringBuilder xml = new StringBuilder("<CheckAvailabilityAndPricesResponse>");
        if (code != null) {
            tag(xml, "error_code", code);
            tag(xml, "error_message", message);
        } else {
            tag(xml, "currency_code", currency.isEmpty() ? "usd" : currency);
            tag(xml, "total_charge", money(total));
            tag(xml, "total_tax", money(tax));
        }
        return new StandInServer.Xml(xml.append("</CheckAvailabilityAndPricesResponse>").toString());
    }

    // ---- data

    private JsonObject city(String id) {
        for (JsonElement city : data.getAsJsonArray("cities")) {
            if (id.equals(s(city.getAsJsonObject(), "id"))) {
                return city.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private JsonObject hotelWhere(String key, String value) {
        for (JsonElement hotel : data.getAsJsonArray("hotels")) {
            if (s(hotel.getAsJsonObject(), key).equals(value)) {
                return hotel.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject roomType(JsonObject hotel, String id) {
        for (JsonElement roomType : hotel.getAsJsonArray("roomTypes")) {
            if (s(roomType.getAsJsonObject(), "id").equals(id)) {
                return roomType.getAsJsonObject();
            }
        }
        return null;
    }

    /** {adults, children} of each room of the app's roomInfo JSON; one room for two without it. */
    private static List<int[]> rooms(String roomInfo) {
        List<int[]> rooms = new ArrayList<>();
        if (roomInfo != null && !roomInfo.isEmpty()) {
            for (JsonElement room : new Gson().fromJson(roomInfo, JsonObject.class).getAsJsonArray("roomInfo")) {
                JsonObject r = room.getAsJsonObject();
                rooms.add(new int[]{r.get("adultNum").getAsInt(), r.get("childNum").getAsInt()});
            }
        }
        if (rooms.isEmpty()) {
            rooms.add(new int[]{2, 0});
        }
        return rooms;
    }

    private static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static double price(JsonObject roomType, String key) {
        return roomType.get(key).getAsDouble();
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String s(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static List<String> strings(JsonObject object, String key) {
        List<String> values = new ArrayList<>();
        if (object.has(key)) {
            for (JsonElement value : object.getAsJsonArray(key)) {
                values.add(value.getAsString());
            }
        }
        return values;
    }

    // ---- XML

    private static StandInServer.Xml soapReply(String element, String answer) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>");
        xml.append('<').append(element).append(" xmlns=\"hotelWS\">");
        tag(xml, "return", answer);
        xml.append("</").append(element).append("></soap:Body></soap:Envelope>");
        return new StandInServer.Xml(xml.toString());
    }

    private static StandInServer.Xml fault(String message) {
        return new StandInServer.Xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Client</faultcode><faultstring>" + escape(message) + "</faultstring>"
                + "</soap:Fault></soap:Body></soap:Envelope>");
    }

    private static void list(StringBuilder xml, String name, String item, List<String> values) {
        if (values.isEmpty()) {
            return;
        }
        xml.append('<').append(name).append('>');
        for (String value : values) {
            tag(xml, item, value);
        }
        xml.append("</").append(name).append('>');
    }

    private static void tag(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /** The text of the first element of that name in an XML text, or "". */
    private static String text(String xml, String name) {
        try {
            Element found = firstElement(parse(xml).getDocumentElement(), name, true);
            return found == null ? "" : found.getTextContent().trim();
        } catch (Exception e) {
            return "";
        }
    }

    private static String text(Element parent, String name) {
        Element found = firstElement(parent, name, true);
        return found == null ? "" : found.getTextContent().trim();
    }

    private static Element firstElement(Element parent, String name) {
        return firstElement(parent, name, false);
    }

    private static Element firstElement(Element parent, String name, boolean deep) {
        for (Element child : children(parent)) {
            if (name == null || name.equals(child.getLocalName())) {
                return child;
            }
            Element found = deep ? firstElement(child, name, true) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(Element parent, String name, List<Element> found) {
        for (Element child : children(parent)) {
            if (name.equals(child.getLocalName())) {
                found.add(child);
            } else {
                collect(child, name, found);
            }
        }
    }

    private static List<Element> children(Element parent) {
        List<Element> elements = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                elements.add((Element) node);
            }
        }
        return elements;
    }
}
