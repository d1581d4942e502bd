// The signed-in user's bookings, contact addresses and credit cards, kept per user from the data
// set beside it (bookings.json), answered in the XML of the ws_actions the app calls: the booking
// list (purchase_report), one itinerary (GetItineraryById), an order's summary
// (GetOrderSummaryByOrder), a flight change (EditFlightInfo), voiding an order (VoidOrder), and
// saving and removing addresses and cards (UpdateAddress, RemoveAddress, UpdateCreditCard,
// RemoveCreditCard), and the card check: its pictures (/cgi-bin/ajax.fcgi) and VerifyCreditCard.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountRoutes {

    /** A hotel's product type (the app's BaseProduct.TYPE_HOTEL): the app reads its rooms as a hotel's. */
    static final String HOTEL = "8";

    /** A product that bookings name by id; its labels name the values a booking shows. */
    public static class Product {
        public String id;
        public String type;
        public String name;
        public String tourCode;
        public boolean flightInfo;
        /** Booked by room: a hotel, or a tour whose travellers are booked in rooms. */
        public boolean roomBased;
        /** The airports a traveller may arrive at and leave from, as the tour's options give them. */
        public List<String> arrivalAirports = new ArrayList<>();
        public List<String> returnAirports = new ArrayList<>();
        public List<Map<String, String>> labels = new ArrayList<>();
    }

    /** One traveller of a booked product, with the flight they arrive and leave on. */
    public static class Stock {
        public String stockId;
        public String name;
        public String cn;
        public String peopleType;
        public String gender;
        /** The options chosen, by the alias of the product's label (pickup_place, …). */
        public Map<String, String> description;
        public Map<String, String> passport;
        public Map<String, String> flight;
    }

    /**
     * A room of a booked product: a room tour's travellers in it, or a hotel room's type, dates and
     * people, its one stock being its check-in guest.
     */
    public static class Room {
        public String roomNo;
        /** The booking's travellers in the room, by their place among them. */
        public List<Integer> travellers = new ArrayList<>();
        public List<Stock> stocks = new ArrayList<>();
        public String roomType;
        public String checkIn;
        public String checkOut;
        public int adults;
        public List<String> childAges = new ArrayList<>();
    }

    /** One booked product of an order: its date, price, state and travellers (by room, where it is room based). */
    public static class Entry {
        public String entryId;
        public String pid;
        public int serviceInDays;
        public String itineraryId;
        public String soldAmount;
        public String status;
        public boolean enableFlightInfoEdit;
        public List<Stock> stocks = new ArrayList<>();
        public List<Room> rooms = new ArrayList<>();
    }

    /** An order; its dates are days from today, so the data set stays upcoming and past. */
    public static class Order {
        public String orderId;
        public String orderCode;
        public int saleInDays;
        public String saleTime;
        public String customerName;
        public String phone;
        public String status = "Confirmed";
        public boolean verified;
        public List<Entry> entries = new ArrayList<>();
    }

    private static class Data {
        List<Product> products;
        Map<String, List<Order>> bookings;
        Map<String, List<Map<String, String>>> addresses;
        Map<String, List<Map<String, String>>> cards;
    }

    private static final Map<StandInServer, AccountRoutes> OF_SERVER = new ConcurrentHashMap<>();

    private final StandInServer server;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, List<Order>> bookings = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> addresses = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> cards = new ConcurrentHashMap<>();
    /** The card check's pictures kept, by reference. */
    private final Set<String> cardImages = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    public AccountRoutes(StandInServer server) throws IOException {
        this.server = server;
        OF_SERVER.put(server, this);
        try (InputStreamReader in = new InputStreamReader(
                AccountRoutes.class.getResourceAsStream("bookings.json"), StandardCharsets.UTF_8)) {
            Data data = new Gson().fromJson(in, Data.class);
            data.products.forEach(p -> products.put(p.id, p));
            data.bookings.forEach((email, orders) -> bookings.put(email, new ArrayList<>(orders)));
            data.addresses.forEach((email, list) -> addresses.put(email, new ArrayList<>(list)));
            data.cards.forEach((email, list) -> cards.put(email, new ArrayList<>(list)));
        }
        server.action("purchase_report", this::purchaseReport);
        server.action("GetItineraryById", this::itinerary);
        server.action("GetOrderSummaryByOrder", this::orderSummary);
        server.action("EditFlightInfo", this::editFlightInfo);
        server.action("VoidOrder", this::voidOrder);
        server.action("UpdateAddress", r -> update(r, addresses, "addressDetails", "aid", "UpdateAddressResponse"));
        server.action("RemoveAddress", r -> remove(r, addresses, "aid", "RemoveAddressResponse"));
        server.action("UpdateCreditCard", r -> update(r, cards, "creditCardDetails", "ccid", "UpdateCreditCardResponse"));
        server.action("RemoveCreditCard", r -> remove(r, cards, "ccid", "RemoveCreditCardResponse"));
        server.action("VerifyCreditCard", this::verifyCreditCard);
        // the card check's pictures, a multipart post each
        server.route("/cgi-bin/ajax.fcgi", this::uploadCardImage);
    }

    /** The accounts' data of that server. */
    public static AccountRoutes of(StandInServer server) {
        return OF_SERVER.get(server);
    }

    /** The bookings of a user, a list that new bookings are added to. */
    public List<Order> bookingsOf(String email) {
        return bookings.computeIfAbsent(email.toLowerCase(), e -> new ArrayList<>());
    }

    /**
     * Adds an order placed through the booking routes to the user's bookings: one entry of the
     * tour (or hotel) on its date (yyyy-MM-dd), one stock a traveller, with the options, flight and
     * passport given, in the rooms booked where it is booked by room.
     */
    public Order addOrder(StandInServer.User user, BookingRoutes.Booking booking) {
        Product product = products.computeIfAbsent(booking.tourCode, code -> {
            Product tour = new Product();
            tour.id = code;
            // a booking of no tour is a hotel stay: a hotel product, booked by room
            tour.type = booking.tour == null ? HOTEL : "1";
            tour.roomBased = booking.tour == null || "1".equals(booking.tour.needRoom);
            tour.name = booking.productName;
            tour.tourCode = code;
            if (booking.tour != null) {
                // the tour's option labels name the options its travellers' descriptions show
                booking.tour.labels.forEach(label -> tour.labels.add(Map.of("name", label.displayName, "alias", label.name)));
                tour.flightInfo = booking.tour.flight;
                if (tour.flightInfo) {
                    tour.labels.add(Map.of("name", "Flight Information", "alias", "flightInfo", "type", "flight-info"));
                    tour.arrivalAirports = booking.tour.arrivalAirports;
                    tour.returnAirports = booking.tour.returnAirports;
                }
            }
            return tour;
        });
        Order order = new Order();
        order.orderId = String.valueOf(nextId.incrementAndGet());
        order.orderCode = booking.orderCode;
        order.saleTime = java.time.LocalTime.now().format(java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss"));
        order.customerName = user.firstName + " " + user.lastName;
        order.phone = booking.phone;
        order.status = booking.status;
        Entry entry = new Entry();
        entry.entryId = String.valueOf(nextId.incrementAndGet());
        entry.pid = product.id;
        entry.serviceInDays = (int) java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(),
                LocalDate.parse(booking.date));
        entry.itineraryId = "IT-" + order.orderId;
        entry.soldAmount = booking.totalCharge;
        entry.status = booking.status;
        entry.enableFlightInfoEdit = product.flightInfo;
        for (int i = 0; i < booking.travellers.size(); i++) {
            Stock stock = new Stock();
            stock.stockId = String.valueOf(nextId.incrementAndGet());
            stock.name = booking.travellers.get(i);
            stock.cn = stock.stockId;
            String type = booking.peopleTypes.get(i);
            stock.peopleType = type.substring(0, 1).toUpperCase() + type.substring(1);
            stock.gender = booking.genders.get(i);
            stock.description = booking.options;
            stock.passport = i < booking.passports.size() ? booking.passports.get(i) : null;
            if (product.flightInfo) {
                stock.flight = booking.flight != null ? booking.flight : Map.of("is_to_be_advised", "1");
            }
            entry.stocks.add(stock);
        }
        for (Room room : booking.rooms) {
            room.travellers.forEach(i -> room.stocks.add(entry.stocks.get(i)));
            entry.rooms.add(room);
        }
        order.entries.add(entry);
        bookingsOf(user.email).add(order);
        return order;
    }

    /** The addresses (or cards) the server keeps for a user, each as its fields. */
    public List<Map<String, String>> addressesOf(String email) {
        return addresses.computeIfAbsent(email.toLowerCase(), e -> new ArrayList<>());
    }

    public List<Map<String, String>> cardsOf(String email) {
        return cards.computeIfAbsent(email.toLowerCase(), e -> new ArrayList<>());
    }

    private StandInServer.User user(StandInServer.Request request, String tokenTag) {
        return server.userOf(tag(request.query.get("ws_param_xml"), tokenTag));
    }

    private Object purchaseReport(StandInServer.Request request) {
        String xml = request.query.get("ws_param_xml");
        StandInServer.User user = user(request, "cookie_string");
        if (user == null) {
            return error("Please login");
        }
        String start = tag(xml, "start_date");
        String end = tag(xml, "end_date");
        List<Order> found = new ArrayList<>();
        for (Order order : bookingsOf(user.email)) {
            Order shown = copy(order);
            shown.entries.removeIf(e -> {
                String date = day(e.serviceInDays);
                return date.compareTo(start) < 0 || (!end.isEmpty() && date.compareTo(end) > 0);
            });
            if (!shown.entries.isEmpty()) {
                found.add(shown);
            }
        }
        return new StandInServer.Xml(report("purchase_report_response", found, user));
    }

    private Object itinerary(StandInServer.Request request) {
        StandInServer.User user = user(request, "accessToken");
        if (user == null) {
            return error("Please login");
        }
        String id = tag(request.query.get("ws_param_xml"), "itineraryId");
        List<Order> found = new ArrayList<>();
        for (Order order : bookingsOf(user.email)) {
            Order shown = copy(order);
            shown.entries.removeIf(e -> !e.itineraryId.equals(id));
            if (!shown.entries.isEmpty()) {
                found.add(shown);
            }
        }
        return new StandInServer.Xml(report("GetItineraryByIdResponse", found, user));
    }

    private Object orderSummary(StandInServer.Request request) {
        Order order = order(tag(request.query.get("ws_param_xml"), "orderCode"));
        if (order == null) {
            return error("No order has this code.");
        }
        StringBuilder html = new StringBuilder("<h3>Order ").append(order.orderCode).append("</h3>");
        for (Entry e : order.entries) {
            html.append("<p>").append(products.get(e.pid).name).append(", ").append(day(e.serviceInDays))
                    .append(": $").append(e.soldAmount).append(" (").append(e.status).append(")</p>");
        }
        return new StandInServer.Xml("<GetOrderSummaryByOrderResponse><order_summary><html>"
                + escape(html.toString()) + "</html></order_summary></GetOrderSummaryByOrderResponse>");
    }

    private Object editFlightInfo(StandInServer.Request request) {
        String xml = request.query.get("ws_param_xml");
        StandInServer.User user = user(request, "cookie_string");
        if (user == null) {
            return error("Please login");
        }
        String flightXml = tag(xml, "flightInfo");
        List<String> ids = List.of(tag(xml, "passengerNo").split(";"));
        int changed = 0;
        for (Order order : bookingsOf(user.email)) {
            for (Entry entry : order.entries) {
                for (Stock stock : entry.stocks) {
                    if (ids.contains(stock.stockId)) {
                        stock.flight = new LinkedHashMap<>();
                        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(flightXml);
                        while (m.find()) {
                            stock.flight.put(m.group(1), m.group(2));
                        }
                        changed++;
                    }
                }
            }
        }
        return changed == 0 ? error("No such passenger.")
                : new StandInServer.Xml("<EditFlightInfoResponse><result>1</result></EditFlightInfoResponse>");
    }

    /** The order of that code, whoever booked it: the calls that name an order by code carry no token. */
    private Order order(String code) {
        for (List<Order> orders : bookings.values()) {
            for (Order order : orders) {
                if (order.orderCode.equals(code)) {
                    return order;
                }
            }
        }
        return null;
    }

    private Object voidOrder(StandInServer.Request request) {
        Order order = order(tag(request.query.get("ws_param_xml"), "orderCode"));
        if (order == null) {
            return error("No order has this code.");
        }
        order.status = "Cancelled";
        order.entries.forEach(e -> e.status = "Cancelled");
        return new StandInServer.Xml("<VoidOrderResponse><result>1</result></VoidOrderResponse>");
    }

    private Object verifyCreditCard(StandInServer.Request request) {
        String xml = request.query.get("ws_param_xml");
        Order order = order(tag(xml, "orderCode"));
        if (order == null) {
            return error("No order has this code.");
        }
        if (!cardImages.containsAll(List.of(tag(xml, "cardFront"), tag(xml, "photoId"), tag(xml, "signature")))) {
            return error("The card's picture, a photo id and a signature are required.");
        }
        order.verified = true;
        return new StandInServer.Xml("<VerifyCreditCardResponse><result>1</result></VerifyCreditCardResponse>");
    }

    /** Keeps an order's card picture; the answer is the reference the check names it by, empty when refused. */
    private Object uploadCardImage(StandInServer.Request request) {
        String orderCode = formPart(request.raw, "order_code");
        String kind = formPart(request.raw, "image_type");
        if (order(orderCode) == null || kind.isEmpty() || !request.raw.contains("name=\"image_file\"")) {
            return new StandInServer.Xml("");
        }
        String reference = "ccv/" + orderCode + "/" + kind;
        cardImages.add(reference);
        return new StandInServer.Xml(reference);
    }

    /** The value of a part of a multipart form, or "" where it has none. */
    private static String formPart(String multipart, String name) {
        int at = multipart.indexOf("name=\"" + name + "\"");
        if (at < 0) {
            return "";
        }
        int start = multipart.indexOf("\r\n\r\n", at) + 4;
        int end = multipart.indexOf("\r\n", start);
        return start < 4 || end < 0 ? "" : multipart.substring(start, end);
    }

    /** Saves the item of the details XML: a new one gets an id, one with an id is replaced. */
    private Object update(StandInServer.Request request, Map<String, List<Map<String, String>>> store,
                          String detailsTag, String idTag, String root) {
        String xml = request.query.get("ws_param_xml");
        StandInServer.User user = user(request, "accessToken");
        if (user == null) {
            return error("Please login");
        }
        Map<String, String> item = new LinkedHashMap<>();
        Matcher m = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(tag(xml, detailsTag));
        while (m.find()) {
            item.put(m.group(1), m.group(2));
        }
        if (item.getOrDefault("first_name", item.getOrDefault("name_on_card", "")).isEmpty()) {
            return error("A name is required.");
        }
        List<Map<String, String>> list = store.computeIfAbsent(user.email, e -> new ArrayList<>());
        String id = item.getOrDefault(idTag, "");
        synchronized (list) {
            if (id.isEmpty()) {
                id = String.valueOf(nextId.incrementAndGet());
                item.put(idTag, id);
            } else {
                String known = id;
                list.removeIf(old -> known.equals(old.get(idTag)));
            }
            if ("1".equals(item.get("isDefault"))) {
                list.forEach(old -> old.put("isDefault", "0"));
            }
            list.add(item);
        }
        return new StandInServer.Xml("<" + root + "><" + idTag + ">" + id + "</" + idTag + "></" + root + ">");
    }

    private Object remove(StandInServer.Request request, Map<String, List<Map<String, String>>> store,
                          String idTag, String root) {
        String xml = request.query.get("ws_param_xml");
        StandInServer.User user = user(request, "accessToken");
        if (user == null) {
            return error("Please login");
        }
        String id = tag(xml, idTag);
        List<Map<String, String>> list = store.computeIfAbsent(user.email, e -> new ArrayList<>());
        synchronized (list) {
            if (!list.removeIf(item -> id.equals(item.get(idTag)))) {
                return error("Nothing has this id.");
            }
        }
        return new StandInServer.Xml("<" + root + "><result>1</result></" + root + ">");
    }

    /** The orders in the form XmlParseTool reads: orders, then the products they name. */
    private String report(String root, List<Order> orders, StandInServer.User user) {
        StringBuilder xml = new StringBuilder("<").append(root).append("><orders>");
        Map<String, Product> named = new LinkedHashMap<>();
        for (Order order : orders) {
            xml.append("<sales>");
            el(xml, "order_id", order.orderId);
            el(xml, "order_code", order.orderCode);
            el(xml, "sale_date", day(order.saleInDays));
            el(xml, "sale_time", order.saleTime);
            el(xml, "customer_name", order.customerName);
            el(xml, "customer_home_phone", order.phone);
            el(xml, "customer_email", user.email);
            xml.append("<entries>");
            for (Entry e : order.entries) {
                Product product = products.get(e.pid);
                named.put(product.id, product);
                xml.append("<sales_entry>");
                el(xml, "entry_id", e.entryId);
                el(xml, "pid", e.pid);
                el(xml, "service_date", day(e.serviceInDays));
                el(xml, "itinerary_id", e.itineraryId);
                el(xml, "sold_amount", e.soldAmount);
                el(xml, "status_name", e.status);
                el(xml, "enable_flight_info_edit", e.enableFlightInfoEdit ? "1" : "0");
                if (e.rooms.isEmpty()) {
                    stocks(xml, product, e.stocks);
                } else {
                    rooms(xml, product, e.rooms);
                }
                xml.append("</sales_entry>");
            }
            xml.append("</entries></sales>");
        }
        xml.append("</orders><products>");
        for (Product p : named.values()) {
            xml.append("<product>");
            el(xml, "product_id", p.id);
            el(xml, "p_type", p.type);
            el(xml, "name", p.name);
            el(xml, "tour_code", p.tourCode);
            el(xml, "is_room_based", p.roomBased ? "1" : "0");
            xml.append("<airport_stops>");
            airportStops(xml, p.arrivalAirports, "0");
            airportStops(xml, p.returnAirports, "1");
            xml.append("</airport_stops><labels>");
            for (Map<String, String> label : p.labels) {
                xml.append("<label>");
                el(xml, "name", label.get("name"));
                el(xml, "alias", label.get("alias"));
                if (label.containsKey("type")) {
                    el(xml, "type", label.get("type"));
                }
                xml.append("</label>");
            }
            xml.append("</labels></product>");
        }
        // the airports the products' stops name, by id (here the airport's code)
        xml.append("</products><airports>");
        named.values().stream().flatMap(p -> java.util.stream.Stream.concat(p.arrivalAirports.stream(),
                p.returnAirports.stream())).distinct().forEach(code -> {
                    xml.append("<airport>");
                    el(xml, "aid", code);
                    el(xml, "name", code);
                    xml.append("</airport>");
                });
        return xml.append("</airports></").append(root).append(">").toString();
    }

    /** The travellers' stocks, each with its options, passport and flight. */
    private static void stocks(StringBuilder xml, Product product, List<Stock> stocks) {
        xml.append("<stocks>");
        for (Stock s : stocks) {
            xml.append("<sold_stock>");
            el(xml, "stock_id", s.stockId);
            el(xml, "sold_to_name", s.name);
            el(xml, "cn", s.cn);
            el(xml, "people_type", s.peopleType);
            el(xml, "gender", s.gender);
            xml.append("<description>");
            if (s.description != null) {
                s.description.forEach((k, v) -> el(xml, k, v));
            }
            xml.append("</description>");
            if (s.passport != null) {
                xml.append("<passport>");
                s.passport.forEach((k, v) -> el(xml, k, v));
                xml.append("</passport>");
            }
            if (product.flightInfo && s.flight != null) {
                xml.append("<flight_info>");
                s.flight.forEach((k, v) -> el(xml, k, v));
                xml.append("</flight_info>");
            }
            xml.append("</sold_stock>");
        }
        xml.append("</stocks>");
    }

    /**
     * The rooms, as the app reads them: a tour's with its travellers' stocks; a hotel's with its
     * type, dates and check-in guest, and a stock of each of its people (Adult, or Child and age).
     */
    private static void rooms(StringBuilder xml, Product product, List<Room> rooms) {
        xml.append("<rooms>");
        for (Room room : rooms) {
            xml.append("<sales_entry_room>");
            el(xml, "room_no", room.roomNo);
            if (!HOTEL.equals(product.type)) {
                stocks(xml, product, room.stocks);
            } else {
                el(xml, "room_type", room.roomType);
                el(xml, "check_in", room.checkIn);
                el(xml, "check_out", room.checkOut);
                Stock guest = room.stocks.get(0);
                xml.append("<checkin_guest>");
                el(xml, "stock_id", guest.stockId);
                el(xml, "sold_to_name", guest.name);
                el(xml, "cn", guest.cn);
                el(xml, "gender", guest.gender);
                xml.append("<description></description></checkin_guest><stocks>");
                for (int i = 0; i < room.adults; i++) {
                    xml.append("<sold_stock><people_type>Adult</people_type></sold_stock>");
                }
                room.childAges.forEach(age -> xml.append("<sold_stock><people_type>Child</people_type><people_age>")
                        .append(age).append("</people_age></sold_stock>"));
                xml.append("</stocks>");
            }
            xml.append("</sales_entry_room>");
        }
        xml.append("</rooms>");
    }

    private static void airportStops(StringBuilder xml, List<String> airports, String isReturn) {
        for (String code : airports) {
            xml.append("<airport_stop>");
            el(xml, "airport_id", code);
            el(xml, "is_return", isReturn);
            xml.append("</airport_stop>");
        }
    }

    private static Order copy(Order order) {
        Order shown = new Order();
        shown.orderId = order.orderId;
        shown.orderCode = order.orderCode;
        shown.saleInDays = order.saleInDays;
        shown.saleTime = order.saleTime;
        shown.customerName = order.customerName;
        shown.phone = order.phone;
        shown.status = order.status;
        shown.verified = order.verified;
        shown.entries = new ArrayList<>(order.entries);
        return shown;
    }

    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    private static void el(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>').append(value == null ? "" : escape(value))
                .append("</").append(name).append('>');
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static StandInServer.Xml error(String message) {
        return new StandInServer.Xml("<response><error>" + escape(message) + "</error></response>");
    }

    /** The text of the first element of that name in the XML, nested elements included, or "". */
    static String tag(String xml, String name) {
        if (xml == null) {
            return "";
        }
        int from = xml.indexOf("<" + name + ">");
        int to = xml.indexOf("</" + name + ">", from + 1);
        return from < 0 || to < 0 ? "" : xml.substring(from + name.length() + 2, to);
    }
}
