// The booking side of the stand-in server: a tour's options, dates and prices (tour_options.json),
// the availability and price check with coupons, the duplicate check, placing a booking and running
// a reservation for a third-party payment. A hotel stay is booked the same way, priced by the
// hotels (HotelRoutes). Bookings are kept per user in BOOKINGS.
package stubserver;

import com.google.gson.Gson;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

public class BookingRoutes {

    static class Data {
        BigDecimal cnyRate;
        List<CouponRule> coupons;
        List<Tour> tours;
    }

    static class CouponRule {
        String code;
        int percentOff;
        BigDecimal amountOff;
        BigDecimal minTotal;
    }

    static class Tour {
        String tourCode;
        String name;
        String needRoom;
        int peopleMinimum;
        int maxPeople;
        boolean passport;
        boolean flight;
        List<String> arrivalAirports = Collections.emptyList();
        List<String> returnAirports = Collections.emptyList();
        Map<String, String> limitPeopleNumberOfRoom;
        List<Map<String, String>> peopleTypes;
        List<TourDate> dates;
        List<OptionLabel> labels;
    }

    static class TourDate {
        String date;
        int seats;
        Map<String, BigDecimal> prices;
    }

    static class OptionLabel {
        String name;
        String displayName;
        List<Choice> options;
        /** A departure label's cities and their stations; its stations are its choices. */
        List<Depart> departs;
    }

    static class Depart {
        String city;
        List<Station> stations;
    }

    static class Station {
        String value;
        String address;
        String latitude;
        String longitude;
        /** The days it serves; every day without them. */
        List<String> dates = Collections.emptyList();
    }

    static class Choice {
        String value;
        BigDecimal surcharge;
    }

    /** A placed booking, as the user's booking list shows it. */
    public static class Booking {
        public String orderCode;
        public String tourCode;
        /** The tour's name, or the hotel's. */
        public String productName;
        public String date;
        public List<String> travellers = new ArrayList<>();
        /** Each traveller's people type (adult, senior, …) and gender ("" where none is given). */
        public List<String> peopleTypes = new ArrayList<>();
        public List<String> genders = new ArrayList<>();
        public String totalCharge;
        public String currencyCode;
        public String paymentType;
        public String status;
        public String contactEmail;
        public String phone;
        /** The tour booked (null for a hotel stay) and the options chosen, by label name. */
        Tour tour;
        public Map<String, String> options = new LinkedHashMap<>();
        /** The flight given (null where it is to be advised) and each traveller's passport (null where none is given). */
        public Map<String, String> flight;
        public List<Map<String, String>> passports = new ArrayList<>();
        /** The rooms booked: a room tour's, or a hotel stay's (empty where it is not booked by room). */
        public List<AccountRoutes.Room> rooms = new ArrayList<>();
    }

    /** Each user's placed bookings, by the user's email. */
    public static final Map<String, List<Booking>> BOOKINGS = new ConcurrentHashMap<>();

    /** Bookings waiting for a third-party payment, by out_trade_no. */
    private final Map<String, Booking> awaitingPayment = new ConcurrentHashMap<>();
    private final Map<String, Tour> tours = new LinkedHashMap<>();
    private final Data data;
    private final StandInServer server;
    private final HotelRoutes hotels;
    private final AtomicInteger orderNumbers = new AtomicInteger(100000);

    public BookingRoutes(StandInServer server, HotelRoutes hotels) throws IOException {
        this.server = server;
        this.hotels = hotels;
        try (InputStreamReader in = new InputStreamReader(
                BookingRoutes.class.getResourceAsStream("tour_options.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        for (Tour tour : data.tours) {
            tours.put(tour.tourCode, tour);
            for (OptionLabel label : tour.labels) {
                if (label.departs != null) {
                    label.options = new ArrayList<>();
                    label.departs.forEach(d -> d.stations.forEach(station -> {
                        Choice choice = new Choice();
                        choice.value = station.value;
                        label.options.add(choice);
                    }));
                }
            }
        }
        server.action("GetTourOptions", r -> tourOptions(param(r)));
        server.action("CheckAvailabilityAndPrices", r -> checkPrices(param(r)));
        server.action("CheckDuplicatedBooking", r -> checkDuplicated(param(r)));
        server.action("BookTour", this::bookTour);
        server.action("ExecuteReservation", r -> executeReservation(param(r)));
    }

    private StandInServer.Xml tourOptions(Element param) {
        Tour tour = tours.get(text(param, "tourCode"));
        if (tour == null) {
            return xml("GetTourOptionsResponse", "<error_message>No tour has this code.</error_message>");
        }
        StringBuilder sb = new StringBuilder("<labels>");
        sb.append("<label><name>date</name><displayName>Departure Date</displayName>");
        for (TourDate date : tour.dates) {
            sb.append("<label_entry><value>").append(date.date).append("</value><priceKey>").append(date.date)
                    .append("</priceKey><inventory>").append(seatsLeft(tour, date)).append("</inventory></label_entry>");
        }
        sb.append("</label>");
        for (OptionLabel label : tour.labels) {
            sb.append("<label><name>").append(label.name).append("</name><displayName>").append(label.displayName)
                    .append("</displayName>");
            if (label.departs != null) {
                departs(sb, label.departs);
            } else {
                sb.append("<options>");
                for (Choice choice : label.options) {
                    sb.append("<option>").append(choice.value).append("</option>");
                }
                sb.append("</options>");
            }
            sb.append("</label>");
        }
        if (tour.passport) {
            sb.append("<label><name>passport</name><displayName>Passport</displayName></label>");
        }
        if (tour.flight) {
            sb.append("<label><name>flightInfo</name><displayName>Flight Information</displayName><type>flight-info</type>");
            airports(sb, "arrivalAirportOptions", tour.arrivalAirports);
            airports(sb, "returnAirportOptions", tour.returnAirports);
            sb.append("</label>");
        }
        sb.append("</labels><needRoom>").append(tour.needRoom).append("</needRoom><peopleMinimum>")
                .append(tour.peopleMinimum).append("</peopleMinimum><maxPeople>").append(tour.maxPeople).append("</maxPeople>");
        if (tour.limitPeopleNumberOfRoom != null) {
            sb.append("<limitPeopleNumberOfRoom>");
            tour.limitPeopleNumberOfRoom.forEach((k, v) -> sb.append('<').append(k).append('>').append(v).append("</").append(k).append('>'));
            sb.append("</limitPeopleNumberOfRoom>");
        }
        sb.append("<peopleTypes>");
        for (Map<String, String> type : tour.peopleTypes) {
            sb.append("<peopleType>");
            type.forEach((k, v) -> sb.append('<').append(k).append('>').append(v).append("</").append(k).append('>'));
            sb.append("</peopleType>");
        }
        sb.append("</peopleTypes><productPrices>");
        for (TourDate date : tour.dates) {
            sb.append("<productPrice><priceKey>").append(date.date).append("</priceKey><listPriceText>$")
                    .append(date.prices.get("adult")).append("</listPriceText><priceEntries>");
            date.prices.forEach((type, price) -> sb.append("<priceEntry><displayName>").append(type)
                    .append("</displayName><priceText>$").append(price).append("</priceText></priceEntry>"));
            sb.append("</priceEntries></productPrice>");
        }
        sb.append("</productPrices>");
        return xml("GetTourOptionsResponse", sb.toString());
    }

    private static void departs(StringBuilder sb, List<Depart> departs) {
        for (Depart depart : departs) {
            sb.append("<depart><station_city_name>").append(depart.city).append("</station_city_name><stations>");
            for (Station station : depart.stations) {
                sb.append("<station><value>").append(station.value).append("</value><addressDescription>")
                        .append(station.address).append("</addressDescription><latitude>").append(station.latitude)
                        .append("</latitude><longitude>").append(station.longitude).append("</longitude>");
                if (!station.dates.isEmpty()) {
                    sb.append("<dates>");
                    station.dates.forEach(date -> sb.append("<date>").append(date).append("</date>"));
                    sb.append("</dates>");
                }
                sb.append("</station>");
            }
            sb.append("</stations></depart>");
        }
    }

    private static void airports(StringBuilder sb, String tag, List<String> airports) {
        sb.append('<').append(tag).append('>');
        airports.forEach(a -> sb.append("<option>").append(a).append("</option>"));
        sb.append("</").append(tag).append('>');
    }

    /** What a travelerDetails entry asks for, priced from the data; error is set when it can't be had. */
    private static class Quote {
        Tour tour;
        TourDate date;
        /** The product's code and name, and the day booked. */
        String code;
        String name;
        String day;
        List<String> names = new ArrayList<>();
        List<String> types = new ArrayList<>();
        List<String> genders = new ArrayList<>();
        Map<String, String> options = new LinkedHashMap<>();
        Map<String, String> flight;
        List<Map<String, String>> passports = new ArrayList<>();
        List<AccountRoutes.Room> rooms = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        String error;
        String couponsXml = "";
    }

    private Quote quote(Element param) {
        Quote q = new Quote();
        Element entry = parse(text(param, "travelerDetails"));
        q.tour = entry == null ? null : tours.get(text(entry, "tourCode"));
        if (q.tour == null) {
            q.error = "No tour has this code.";
            return q;
        }
        q.code = q.tour.tourCode;
        q.name = q.tour.name;
        Element option = child(entry, "option");
        String day = option == null ? "" : text(option, "date");
        for (TourDate date : q.tour.dates) {
            if (date.date.equals(day)) {
                q.date = date;
            }
        }
        if (q.date == null) {
            q.error = "The tour does not run on " + (day.isEmpty() ? "the chosen date" : day) + ".";
            return q;
        }
        q.day = day;
        for (OptionLabel label : q.tour.labels) {
            String chosen = option == null ? "" : text(option, label.name);
            Choice picked = null;
            for (Choice choice : label.options) {
                if (choice.value.equals(chosen)) {
                    picked = choice;
                }
            }
            if (picked == null) {
                q.error = "Please choose the " + label.displayName + ".";
                return q;
            }
            q.options.put(label.name, picked.value);
        }
        int people = 0;
        BigDecimal surcharges = BigDecimal.ZERO;
        for (OptionLabel label : q.tour.labels) {
            for (Choice choice : label.options) {
                if (choice.surcharge != null && choice.value.equals(text(option, label.name))) {
                    surcharges = surcharges.add(choice.surcharge);
                }
            }
        }
        q.flight = fields(child(option, "flightInfo"));
        Map<String, String> limits = q.tour.limitPeopleNumberOfRoom;
        boolean byRoom = "1".equals(q.tour.needRoom);
        List<Element> groups = byRoom ? elements(entry, "room") : Collections.singletonList(entry);
        for (Element group : groups) {
            int adults = 0;
            int children = 0;
            AccountRoutes.Room room = new AccountRoutes.Room();
            room.roomNo = String.valueOf(q.rooms.size() + 1);
            if (byRoom) {
                q.rooms.add(room);
            }
            for (Element passenger : elements(group, "passenger")) {
                room.travellers.add(q.names.size());
                String type = text(passenger, "type");
                BigDecimal price = q.date.prices.get(type);
                if (price == null) {
                    q.error = "This tour takes no " + type + " travellers.";
                    return q;
                }
                q.total = q.total.add(price).add(surcharges);
                q.names.add(text(passenger, "name"));
                q.types.add(type);
                q.genders.add(text(passenger, "gender"));
                q.passports.add(fields(child(passenger, "passport")));
                if ("adult".equals(type)) {
                    adults++;
                } else {
                    children++;
                }
                people++;
            }
            if (limits != null) {
                if (adults < Integer.parseInt(limits.get("minAdult")) || adults > Integer.parseInt(limits.get("maxAdult"))
                        || children > Integer.parseInt(limits.get("maxChild"))
                        || adults + children > Integer.parseInt(limits.get("maxPeople"))) {
                    q.error = "A room takes " + limits.get("minAdult") + " to " + limits.get("maxAdult") + " adults and at most "
                            + limits.get("maxPeople") + " people.";
                    return q;
                }
                if (adults + children == 1) {
                    q.total = q.total.add(q.date.prices.get("singleRoom"));
                }
            }
        }
        if (people < q.tour.peopleMinimum || people > q.tour.maxPeople) {
            q.error = "This tour takes " + q.tour.peopleMinimum + " to " + q.tour.maxPeople + " travellers.";
        } else if (people > seatsLeft(q.tour, q.date)) {
            q.error = "Only " + seatsLeft(q.tour, q.date) + " seats are left on " + q.date.date + ".";
        }
        if (q.error == null) {
            applyCoupons(q, text(param, "couponCode"));
        }
        return q;
    }

    private void applyCoupons(Quote q, String codes) {
        StringBuilder sb = new StringBuilder();
        for (String code : codes.split(";")) {
            if (code.trim().isEmpty()) {
                continue;
            }
            CouponRule rule = null;
            for (CouponRule candidate : data.coupons) {
                if (candidate.code.equalsIgnoreCase(code.trim())) {
                    rule = candidate;
                }
            }
            String message;
            boolean applied = false;
            if (rule == null) {
                message = "The coupon " + code + " is not valid.";
            } else if (q.total.compareTo(rule.minTotal) < 0) {
                message = "The coupon " + code + " needs a total of at least " + rule.minTotal + ".";
            } else {
                BigDecimal off = rule.amountOff != null ? rule.amountOff
                        : q.total.multiply(BigDecimal.valueOf(rule.percentOff)).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
                q.total = q.total.subtract(off);
                message = "The coupon " + code + " takes " + off.setScale(2, RoundingMode.HALF_UP) + " off.";
                applied = true;
            }
            sb.append("<coupon><code_number>").append(code.trim()).append("</code_number><applied>")
                    .append(applied ? "1" : "0").append("</applied><message>").append(message).append("</message></coupon>");
        }
        q.couponsXml = "<coupons>" + sb + "</coupons>";
    }

    private String charge(Quote q, String currency) {
        BigDecimal amount = "cny".equals(currency) ? q.total.multiply(data.cnyRate) : q.total;
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private StandInServer.Xml checkPrices(Element param) {
        Quote q = quote(param);
        if (q.tour == null) {
            // not a tour: the hotels answer it
            return null;
        }
        if (q.error != null) {
            return xml("CheckAvailabilityAndPricesResponse", "<error_code>400</error_code><error_message>" + q.error + "</error_message>");
        }
        String currency = currency(param);
        return xml("CheckAvailabilityAndPricesResponse", "<currency_code>" + currency + "</currency_code><total_charge>"
                + charge(q, currency) + "</total_charge><need_x_card_code>1</need_x_card_code><not_need_pay>0</not_need_pay>"
                + "<hide_contact_info>0</hide_contact_info><disable_coupon>0</disable_coupon><disable_paypal>0</disable_paypal>"
                + "<disable_alipay>0</disable_alipay><disable_wechat>0</disable_wechat><disable_unionpay>0</disable_unionpay>"
                + "<disable_my_account>1</disable_my_account>" + q.couponsXml);
    }

    private StandInServer.Xml checkDuplicated(Element param) {
        StandInServer.User user = server.userOf(text(param, "accessToken"));
        Element entry = parse(text(param, "travelerDetails"));
        Element option = entry == null ? null : child(entry, "option");
        boolean duplicated = false;
        if (user != null && option != null) {
            for (Booking booking : BOOKINGS.getOrDefault(user.email, Collections.emptyList())) {
                duplicated |= booking.tourCode.equals(text(entry, "tourCode")) && booking.date.equals(text(option, "date"));
            }
        }
        return xml("CheckDuplicatedBookingResponse", "<isDuplicated>" + (duplicated ? 1 : 0) + "</isDuplicated>");
    }

    private StandInServer.Xml bookTour(StandInServer.Request request) {
        Element param = param(request);
        StandInServer.User user = server.userOf(text(param, "accessToken"));
        if (user == null) {
            return xml("BookTourResponse", "<error>Please sign in to book.</error>");
        }
        Quote q = quote(param);
        if (q.tour == null) {
            q = stayQuote(request.query.get("ws_param_xml"));
        }
        if (q.error != null) {
            return xml("BookTourResponse", "<error>" + q.error + "</error>");
        }
        Element payment = child(param, "paymentInfo");
        String currency = text(payment, "currency_code").isEmpty() ? "usd" : text(payment, "currency_code");
        String total = charge(q, currency);
        if (!total.equals(text(payment, "total_charge"))) {
            return xml("BookTourResponse", "<priceChanged>1</priceChanged>");
        }
        Booking booking = new Booking();
        booking.tourCode = q.code;
        booking.productName = q.name;
        booking.date = q.day;
        booking.travellers = q.names;
        booking.peopleTypes = q.types;
        booking.genders = q.genders;
        booking.totalCharge = total;
        booking.currencyCode = currency;
        booking.paymentType = text(payment, "payment_type");
        booking.contactEmail = text(child(param, "contactInfo"), "email");
        booking.phone = text(child(param, "contactInfo"), "phone");
        booking.tour = q.tour;
        booking.options = q.options;
        booking.flight = q.flight;
        booking.passports = q.passports;
        booking.rooms = q.rooms;
        Element card = child(payment, "credit_card");
        String wallet = firstPresent(payment, "paypal_payment", "alipay_payment", "wechat_payment", "unionpay_payment");
        if (wallet != null) {
            // a third-party payment: the booking waits for it, and ExecuteReservation places it once paid
            String tradeNo = "QT" + orderNumbers.incrementAndGet();
            awaitingPayment.put(tradeNo, booking);
            String tag = wallet.equals("wechat_payment") ? "wechatpay_payment" : wallet;
            return xml("BookTourResponse", "<" + tag + "><payment_id>" + tradeNo + "</payment_id><out_trade_no>" + tradeNo
                    + "</out_trade_no></" + tag + ">");
        }
        if (card == null || text(card, "card_number").length() < 12 || text(card, "name_on_card").isEmpty()) {
            return xml("BookTourResponse", "<error>Please give a valid credit card.</error>");
        }
        // the card is not charged here: the order waits for the card check
        booking.status = "Awaiting card verification";
        String html = place(user, booking);
        return xml("BookTourResponse", "<order_code>" + booking.orderCode + "</order_code><payment_accepted>Your order "
                + booking.orderCode + " is placed. Your card will be charged once it is verified.</payment_accepted>"
                + "<need_verify_credit_card>1</need_verify_credit_card><order_summary><html><![CDATA[" + html
                + "]]></html></order_summary>");
    }

    /** Not a tour: a hotel stay (its entry within the call's XML), priced by the hotels. */
    private Quote stayQuote(String paramXml) {
        HotelRoutes.Stay stay = hotels.stay(paramXml);
        Quote q = new Quote();
        q.error = stay.message;
        q.code = stay.pid;
        q.name = stay.hotelName;
        q.day = stay.checkIn;
        q.names = stay.guests;
        stay.guests.forEach(guest -> q.types.add("adult"));
        q.genders = stay.genders;
        q.rooms = stay.rooms;
        q.total = BigDecimal.valueOf(stay.total);
        return q;
    }

    private StandInServer.Xml executeReservation(Element param) {
        String tradeNo = text(param, "outTradeNo");
        if (!awaitingPayment.containsKey(tradeNo)) {
            return xml("ExecuteReservationResponse", "<error>No booking waits for this payment.</error>");
        }
        // the payment services stand in as unpaid, so the payment for the trade is never received
        return xml("ExecuteReservationResponse", "<error>The payment for this booking has not been received.</error>");
    }

    private String place(StandInServer.User user, Booking booking) {
        booking.orderCode = "Q" + orderNumbers.incrementAndGet();
        BOOKINGS.computeIfAbsent(user.email, e -> Collections.synchronizedList(new ArrayList<>())).add(booking);
        // the booking then shows in the user's My bookings
        AccountRoutes.of(server).addOrder(user, booking);
        return "<h3>Order " + booking.orderCode + "</h3><p>" + booking.productName + " on " + booking.date + " for "
                + String.join(", ", booking.travellers) + "</p><p>Total " + booking.totalCharge + " "
                + booking.currencyCode.toUpperCase() + "</p><p>" + booking.status + "</p>";
    }

    private int seatsLeft(Tour tour, TourDate date) {
        int taken = 0;
        for (List<Booking> bookings : BOOKINGS.values()) {
            for (Booking booking : bookings) {
                if (booking.tourCode.equals(tour.tourCode) && booking.date.equals(date.date)) {
                    taken += booking.travellers.size();
                }
            }
        }
        return date.seats - taken;
    }

    private static String currency(Element param) {
        String currency = text(param, "currencyCode");
        if (currency.isEmpty()) {
            currency = text(child(param, "paymentInfo"), "currency_code");
        }
        return "cny".equals(currency) ? "cny" : "usd";
    }

    private static String firstPresent(Element parent, String... names) {
        for (String name : names) {
            if (child(parent, name) != null) {
                return name;
            }
        }
        return null;
    }

    private static StandInServer.Xml xml(String root, String body) {
        return new StandInServer.Xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">" + body + "</" + root + ">");
    }

    private static Element param(StandInServer.Request request) {
        Element param = parse(request.query.get("ws_param_xml"));
        return param == null ? parse("<none/>") : param;
    }

    private static Element parse(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
            return document.getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    private static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && node.getNodeName().equals(name)) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element child = child(parent, name);
        return child == null ? "" : child.getTextContent().trim();
    }

    /** The texts of an element's child elements, by name; null without the element. */
    private static Map<String, String> fields(Element parent) {
        if (parent == null) {
            return null;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                fields.put(node.getNodeName(), node.getTextContent().trim());
            }
        }
        return fields;
    }

    private static List<Element> elements(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(name);
        for (int i = 0; i < nodes.getLength(); i++) {
            found.add((Element) nodes.item(i));
        }
        return found;
    }
}
