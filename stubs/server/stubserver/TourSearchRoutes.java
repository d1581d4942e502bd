// The stand-in server's tour search, from its data set (tours.json): the places the search box
// offers (GetSearchDataSource), the match count and the places left for a search (/search/ajax.do)
// and the SOAP tour search (SearchTour) with its filter options, filtered, sorted and paged.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class TourSearchRoutes {

    /** The path of the SOAP tour search (the path of the app's "tour_search_ws"). */
    public static final String SOAP_PATH = "/tourWS";
    static final int PAGE_SIZE = 3;

    static class Place {
        String id;
        String label;
        int type;
        int tier;
        String parent_id;
        List<Place> aliases;
    }

    static class Tour {
        int pid;
        String code;
        String name;
        List<String> places;
        String departure;
        int days;
        int price;
        int listPrice;
        String promotionType;
        String reviewTotal;
        String starRating;
        String endDate;
        /** Departures, in days from today; startDates are their dates. */
        List<Integer> startInDays;
        transient List<String> startDates;
    }

    static class Data {
        List<Place> places;
        List<String> destinations;
        List<String> departures;
        List<Tour> tours;
    }

    /** What a search asks for; an empty value asks for nothing. */
    static class Query {
        String destinations = "";
        String departures = "";
        String duration = "";
        String startDates = "";
        String keywords = "";
        String promotionType = "";
        String minPrice = "";
        String maxPrice = "";
    }

    private final Data data;
    private final Map<String, Place> places = new LinkedHashMap<>();

    private TourSearchRoutes() throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                TourSearchRoutes.class.getResourceAsStream("tours.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        for (Place place : data.places) {
            places.put(place.id, place);
        }
        for (Tour tour : data.tours) {
            tour.startDates = tour.startInDays.stream()
                    .map(days -> LocalDate.now().plusDays(days).toString()).collect(Collectors.toList());
        }
    }

    public static void register(StandInServer server) throws IOException {
        TourSearchRoutes routes = new TourSearchRoutes();
        server.action("GetSearchDataSource", routes::searchDataSource);
        server.route("/search/ajax.do", routes::matchingTours);
        server.route(SOAP_PATH, routes::searchTour);
    }

    private Object searchDataSource(StandInServer.Request request) {
        if (!"Tour".equals(tag(request.query.get("ws_param_xml"), "typeName"))) {
            return null;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("object_list", data.places);
        reply.put("destinations", data.destinations);
        reply.put("departures", data.departures);
        return reply;
    }

    /** The match count of a search and the places its tours go to and leave from. */
    private Object matchingTours(StandInServer.Request request) {
        Query query = new Query();
        query.destinations = request.query.getOrDefault("destinations", "");
        query.departures = request.query.getOrDefault("dep_ids", "");
        query.duration = request.query.getOrDefault("duration", "");
        query.startDates = request.query.getOrDefault("start_dates", "");
        query.keywords = request.query.getOrDefault("keywords", "");
        List<Tour> found = search(query);
        Map<String, String> attractions = new LinkedHashMap<>();
        Map<String, String> destinations = new LinkedHashMap<>();
        Map<String, String> regions = new LinkedHashMap<>();
        Map<String, String> departures = new LinkedHashMap<>();
        for (Tour tour : found) {
            for (String id : placesOf(tour)) {
                Place place = places.get(id);
                (place.type == 5 ? attractions : place.type == 3 ? regions : destinations).put(id, place.label);
            }
            departures.put(tour.departure, places.get(tour.departure).label);
        }
        JsonObject reply = new JsonObject();
        Gson gson = new Gson();
        reply.add("attractions", gson.toJsonTree(attractions));
        reply.add("destinations", gson.toJsonTree(destinations));
        reply.add("regions", gson.toJsonTree(regions));
        reply.add("departure", gson.toJsonTree(departures));
        JsonObject other = new JsonObject();
        other.addProperty("total", String.valueOf(found.size()));
        reply.add("otherDatas", other);
        return List.of(reply);
    }

    /** SearchTour: one page of the tours found, cheapest first, and the options to filter them by. */
    private Object searchTour(StandInServer.Request request) {
        // the SOAP envelope came as the body of a post, which the server reads as form values
        String envelope = request.query.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        Query query = new Query();
        query.destinations = tag(envelope, "destinations");
        query.departures = tag(envelope, "departures");
        // read as a form value, the "+" of "11+" came as a space
        query.duration = tag(envelope, "duration").replace(' ', '+');
        query.startDates = tag(envelope, "startDates");
        query.keywords = tag(envelope, "keyWords");
        query.promotionType = tag(envelope, "promotionType");
        query.minPrice = tag(envelope, "minPrice");
        query.maxPrice = tag(envelope, "maxPrice");
        String pageNumber = tag(envelope, "pageNumber");
        int page = pageNumber.isEmpty() ? 1 : Integer.parseInt(pageNumber);
        List<Tour> found = search(query);

        StringBuilder route = new StringBuilder("<route><products>");
        for (Tour tour : found.subList(Math.min((page - 1) * PAGE_SIZE, found.size()),
                Math.min(page * PAGE_SIZE, found.size()))) {
            route.append("<product>")
                    .append(element("pid", String.valueOf(tour.pid)))
                    .append(element("tour_code", tour.code))
                    .append(element("product_name", tour.name))
                    .append(element("currency_code", "USD"))
                    .append(element("lowest_price", String.valueOf(tour.price)))
                    .append(element("list_price", tour.listPrice > 0 ? String.valueOf(tour.listPrice) : ""))
                    .append(element("save_price", tour.listPrice > tour.price
                            ? String.valueOf(tour.listPrice - tour.price) : ""))
                    .append(element("star_rating", tour.starRating))
                    .append(element("review_total", tour.reviewTotal))
                    .append(element("promotion_type", tour.promotionType))
                    .append(element("endDate", tour.endDate))
                    .append(element("duration", String.valueOf(tour.days)))
                    .append(element("days", String.valueOf(tour.days)))
                    .append(element("departs_from", places.get(tour.departure).label))
                    .append("</product>");
        }
        route.append("</products></route>");

        Map<String, Object> result = new LinkedHashMap<>();
        result.put("total", String.valueOf(found.size()));
        result.put("resultXml", route.toString());
        result.put("regions", regions(found));
        result.put("destinations", countries(found));
        result.put("departures", found.stream().map(t -> t.departure).distinct()
                .map(id -> option(id, found.stream().filter(t -> t.departure.equals(id)).count()))
                .collect(Collectors.toList()));
        // durations of 13 days and more are one option, "13+"
        result.put("duration", found.stream().map(t -> Math.min(t.days, 13)).distinct().sorted()
                .map(d -> d == 13 ? "13+" : String.valueOf(d)).toArray(String[]::new));
        result.put("filterInventory", found.stream().flatMap(t -> t.startDates.stream())
                .collect(Collectors.toCollection(TreeSet::new)).toArray(new String[0]));
        result.put("minPrice", found.isEmpty() ? "" : String.valueOf(found.get(0).price));
        result.put("maxPrice", found.isEmpty() ? "" : String.valueOf(found.get(found.size() - 1).price));
        String json = "[" + new Gson().toJson(result) + "]";
        return new StandInServer.Xml("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<SearchTourResponse xmlns=\"tourWS\"><return>" + escape(json) + "</return></SearchTourResponse>"
                + "</soap:Body></soap:Envelope>");
    }

    /** The tours that match every criterion asked for, cheapest first. */
    List<Tour> search(Query query) {
        Set<String> destinations = ids(query.destinations);
        // a place asked for with a place inside it (a region and one of its countries) asks for the inner one
        destinations.removeIf(id -> destinations.stream().anyMatch(other -> !other.equals(id) && within(other, id)));
        Set<String> departures = ids(query.departures);
        // dates come as 2027-01-05 or as 2027-1-5
        Set<String> dates = ids(query.startDates).stream().map(d -> d.split("-"))
                .map(d -> LocalDate.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2])).toString())
                .collect(Collectors.toSet());
        Set<String> durations = ids(query.duration.replace(',', ';').replace('-', ';'));
        durations.remove("All");
        String keywords = query.keywords.trim().toLowerCase();
        List<Tour> found = new ArrayList<>();
        for (Tour tour : data.tours) {
            if ((destinations.isEmpty() || placesOf(tour).stream().anyMatch(destinations::contains))
                    && (departures.isEmpty() || departures.contains(tour.departure))
                    && (dates.isEmpty() || tour.startDates.stream().anyMatch(dates::contains))
                    && (durations.isEmpty() || durations.stream().anyMatch(d -> d.endsWith("+")
                            ? tour.days >= Integer.parseInt(d.substring(0, d.length() - 1))
                            : tour.days == Integer.parseInt(d)))
                    && (keywords.isEmpty() || tour.name.toLowerCase().contains(keywords)
                            || tour.code.equalsIgnoreCase(keywords))
                    && (query.promotionType.isEmpty() || ids(query.promotionType).contains(tour.promotionType))
                    && (query.minPrice.isEmpty() || tour.price >= Double.parseDouble(query.minPrice))
                    && (query.maxPrice.isEmpty() || tour.price <= Double.parseDouble(query.maxPrice))) {
                found.add(tour);
            }
        }
        found.sort((a, b) -> Integer.compare(a.price, b.price));
        return found;
    }

    private boolean within(String id, String outer) {
        for (Place place = places.get(id); place != null; place = places.get(place.parent_id)) {
            if (place.id.equals(outer)) {
                return true;
            }
        }
        return false;
    }

    /** The places a tour goes to, with the countries and regions they lie in. */
    private Set<String> placesOf(Tour tour) {
        Set<String> ids = new HashSet<>();
        for (String id : tour.places) {
            for (Place place = places.get(id); place != null; place = places.get(place.parent_id)) {
                ids.add(place.id);
            }
        }
        return ids;
    }

    private List<Map<String, Object>> regions(List<Tour> found) {
        List<Map<String, Object>> regions = new ArrayList<>();
        for (Place region : data.places) {
            if (region.type == 3 && found.stream().anyMatch(t -> placesOf(t).contains(region.id))) {
                Map<String, Object> option = option(region.id, 0);
                option.remove("productNumber");
                option.put("destinations", children(region.id, found));
                regions.add(option);
            }
        }
        return regions;
    }

    private List<Map<String, Object>> countries(List<Tour> found) {
        List<Map<String, Object>> countries = new ArrayList<>();
        for (Place country : data.places) {
            if (country.type == 4 && found.stream().anyMatch(t -> placesOf(t).contains(country.id))) {
                Map<String, Object> option = option(country.id, 0);
                option.remove("productNumber");
                option.put("attractions", children(country.id, found));
                countries.add(option);
            }
        }
        return countries;
    }

    /** The places under a place that the tours found go to, with how many go to each. */
    private List<Map<String, Object>> children(String parent, List<Tour> found) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (Place place : data.places) {
            long count = found.stream().filter(t -> placesOf(t).contains(place.id)).count();
            if (parent.equals(place.parent_id) && count > 0) {
                children.add(option(place.id, count));
            }
        }
        return children;
    }

    private Map<String, Object> option(String id, long count) {
        Map<String, Object> option = new LinkedHashMap<>();
        option.put("id", id);
        option.put("name", places.get(id).label);
        option.put("productNumber", String.valueOf(count));
        return option;
    }

    private static Set<String> ids(String list) {
        return Arrays.stream(list.split(";")).map(String::trim).filter(s -> !s.isEmpty())
                .collect(Collectors.toCollection(HashSet::new));
    }

    /** The text of the first element of that name, unescaped; "" without one. */
    static String tag(String xml, String name) {
        if (xml == null) {
            return "";
        }
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:\\w+:)?" + name + ">",
                Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&") : "";
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + escape(value == null ? "" : value) + "</" + name + ">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
