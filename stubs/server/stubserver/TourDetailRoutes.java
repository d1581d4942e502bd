// The ws_actions of a tour's detail screens, served from tour_details.json: GetTourDetails (the tour's
// header, its detail sections, itinerary days and stops), GetTourReviews (a page of its reviews,
// newest first) and PostTourReview (a signed-in user's review, kept and listed from then on).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TourDetailRoutes {

    /** Reviews per page of GetTourReviews. */
    static final int PAGE_SIZE = 5;

    /** One tour of the data set. */
    static class Tour {
        String code;
        int pid;
        String name, duration, days, operatesOn, departsFrom, logo;
        boolean todayDeal;
        String lowestPrice, listPrice, savePrice;
        List<String[]> prices;
        String highlights, specialRemarks, pricingPolicy, inclusion, exclusion, additionalNote;
        String confirmation, redemption, terms, dcDescription, bottomDcDescription, stopNote;
        /** Itinerary days: title, content. */
        List<String[]> itinerary;
        /** Stops: city, name, address, latitude, longitude, departure time, return time. */
        List<String[]> busStops, parkingStops;
        /** Reviews, newest first: rating, recommend, full name, post time, text. */
        List<String[]> reviews;
    }

    private final StandInServer server;
    private final Map<String, Tour> tours = new ConcurrentHashMap<>();

    private TourDetailRoutes(StandInServer server) throws IOException {
        this.server = server;
        try (InputStreamReader in = new InputStreamReader(
                TourDetailRoutes.class.getResourceAsStream("tour_details.json"), StandardCharsets.UTF_8)) {
            List<Tour> list = new Gson().fromJson(in, new TypeToken<List<Tour>>() { }.getType());
            for (Tour tour : list) {
                tour.reviews = new ArrayList<>(tour.reviews);
                tours.put(tour.code, tour);
            }
        }
    }

    public static void register(StandInServer server) throws IOException {
        TourDetailRoutes routes = new TourDetailRoutes(server);
        server.action("GetTourDetails", routes::details);
        server.action("GetTourReviews", routes::reviews);
        server.action("PostTourReview", routes::postReview);
    }

    private Object details(StandInServer.Request request) {
        String param = request.query.get("ws_param_xml");
        Tour tour = tours.get(tag(param, "tourCode"));
        if (tour == null) {
            return new StandInServer.Xml("<GetTourDetailsResponse><error>No tour has this code.</error></GetTourDetailsResponse>");
        }
        StringBuilder xml = new StringBuilder("<GetTourDetailsResponse>");
        if ("true".equals(tag(param, "appendSearchData"))) {
            xml.append(product(tour));
        }
        xml.append("<details>");
        text(xml, "name", tour.name);
        text(xml, "duration", tour.duration);
        text(xml, "operates_on", tour.operatesOn);
        text(xml, "departs_from", tour.departsFrom);
        html(xml, "highlights", tour.highlights);
        html(xml, "inclusion", tour.inclusion);
        html(xml, "exclusion", tour.exclusion);
        html(xml, "additional_note", tour.additionalNote);
        html(xml, "special_remarks", tour.specialRemarks);
        html(xml, "terms_and_condition", tour.terms);
        html(xml, "confirmation", tour.confirmation);
        html(xml, "redemption", tour.redemption);
        html(xml, "pricing_policy", tour.pricingPolicy);
        StringBuilder table = new StringBuilder("<table>");
        for (String[] price : tour.prices) {
            table.append("<tr><td>").append(price[0]).append("</td><td>$").append(price[1]).append("</td></tr>");
        }
        html(xml, "lowest_price", table.append("</table>").toString());
        html(xml, "dc_description", tour.dcDescription);
        html(xml, "bottom_dc_description", tour.bottomDcDescription);
        xml.append("<dates>");
        for (String[] day : tour.itinerary) {
            xml.append("<date>");
            text(xml, "title", day[0]);
            text(xml, "content", day[1]);
            xml.append("</date>");
        }
        xml.append("</dates>");
        stops(xml, "bus_stops", tour.busStops);
        stops(xml, "parking_stops", tour.parkingStops);
        html(xml, "stop_note", tour.stopNote);
        return new StandInServer.Xml(xml.append("</details></GetTourDetailsResponse>").toString());
    }

    /** The search data of a tour, as a result list shows it; the app escapes its ampersands itself. */
    private String product(Tour tour) {
        return "<product><pid>" + tour.pid + "</pid><tour_code>" + tour.code + "</tour_code>"
                + "<product_name>" + tour.name + "</product_name><currency_code>USD</currency_code>"
                + "<currency_symbol>$</currency_symbol><lowest_price>" + tour.lowestPrice + "</lowest_price>"
                + "<list_price>" + tour.listPrice + "</list_price><save_price>" + tour.savePrice + "</save_price>"
                + "<star_rating>" + starRating(tour) + "</star_rating><review_total>" + tour.reviews.size()
                + "</review_total><operates_on>" + tour.operatesOn + "</operates_on><duration>" + tour.duration
                + "</duration><departs_from>" + tour.departsFrom + "</departs_from><days>" + tour.days
                + "</days><is_today_deal>" + (tour.todayDeal ? "1" : "0") + "</is_today_deal><logo_name>"
                + tour.logo + "</logo_name></product>";
    }

    /** The mean of the tour's review ratings, to one decimal; "0" without reviews. */
    private static String starRating(Tour tour) {
        double sum = 0;
        for (String[] review : tour.reviews) {
            sum += Double.parseDouble(review[0]);
        }
        return tour.reviews.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / tour.reviews.size());
    }

    private Object reviews(StandInServer.Request request) {
        String param = request.query.get("ws_param_xml");
        Tour tour = tours.get(tag(param, "tourCode"));
        if (tour == null) {
            return new StandInServer.Xml("<GetTourReviewsResponse><error>No tour has this code.</error></GetTourReviewsResponse>");
        }
        int page = Math.max(1, Integer.parseInt(tag(param, "pageNo")));
        StringBuilder xml = new StringBuilder("<GetTourReviewsResponse><total_count>")
                .append(tour.reviews.size()).append("</total_count><reviews>");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, tour.reviews.size()); i++) {
            String[] review = tour.reviews.get(i);
            xml.append("<review>");
            text(xml, "rating", review[0]);
            text(xml, "recommend", review[1]);
            text(xml, "full_name", review[2]);
            text(xml, "post_time", review[3]);
            text(xml, "content", review[4]);
            xml.append("</review>");
        }
        return new StandInServer.Xml(xml.append("</reviews></GetTourReviewsResponse>").toString());
    }

    private Object postReview(StandInServer.Request request) {
        String param = request.query.get("ws_param_xml");
        if (server.userOf(tag(param, "accessToken")) == null) {
            return failed("Please login");
        }
        Tour tour = tours.get(tag(param, "tourCode"));
        if (tour == null) {
            return failed("No tour has this code.");
        }
        String first = unescape(tag(param, "first_name"));
        String content = unescape(tag(param, "content"));
        if (first.isEmpty() || content.isEmpty()) {
            return failed("A name and a comment are required.");
        }
        // a one-day tour is rated once; a longer one on guide, accommodation, transport and itinerary
        int rating;
        if (!tag(param, "rating").isEmpty()) {
            rating = Integer.parseInt(tag(param, "rating"));
        } else {
            rating = Math.round((Integer.parseInt(tag(param, "rating_tour_guide"))
                    + Integer.parseInt(tag(param, "rating_accommodation"))
                    + Integer.parseInt(tag(param, "rating_transportation"))
                    + Integer.parseInt(tag(param, "rating_itinerary"))) / 4f);
        }
        if (rating < 1 || rating > 5) {
            return failed("Please rate the tour from 1 to 5 stars.");
        }
        String name = (first + " " + unescape(tag(param, "last_name"))).trim();
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // four stars or more count as recommending the tour
        tour.reviews.add(0, new String[] {String.valueOf(rating), rating >= 4 ? "1" : "0", name, now, content});
        return new StandInServer.Xml("<PostTourReviewResponse><success>1</success></PostTourReviewResponse>");
    }

    private static StandInServer.Xml failed(String message) {
        return new StandInServer.Xml("<PostTourReviewResponse><error>" + message + "</error></PostTourReviewResponse>");
    }

    private static void stops(StringBuilder xml, String name, List<String[]> stops) {
        xml.append('<').append(name).append('>');
        for (String[] stop : stops) {
            xml.append("<stop>");
            text(xml, "is_arrival", "0");
            text(xml, "ad_time", stop[5]);
            text(xml, "rt_time", stop[6]);
            text(xml, "station_city_name", stop[0]);
            text(xml, "full_text", stop[1]);
            text(xml, "latitude", stop[3]);
            text(xml, "longitude", stop[4]);
            text(xml, "option_value", stop[1]);
            text(xml, "address_desc", stop[2]);
            xml.append("</stop>");
        }
        xml.append("</").append(name).append('>');
    }

    private static void text(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
    }

    /** HTML goes as character data, so that its tags are kept as text. */
    private static void html(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>');
        if (value != null && !value.isEmpty()) {
            xml.append("<![CDATA[").append(value).append("]]>");
        }
        xml.append("</").append(name).append('>');
    }

    /** The text of the first element of that name in a request's XML, or "". */
    static String tag(String xml, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL)
                .matcher(xml == null ? "" : xml);
        return matcher.find() ? matcher.group(1).trim() : "";
    }

    private static String escape(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String value) {
        return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
    }
}
