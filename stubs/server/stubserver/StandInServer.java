// Stand-in for the app's own back end, which can't be had here: a small HTTP server on 127.0.0.1
// that answers the routes the app calls, from the data set beside it (users.json), and does the
// real work: it checks passwords, registers users, issues and accepts tokens and resets passwords.
// The app is pointed at it by the setting "galvalix.server" (see pointAppAtIt).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

    /** One account of the data set. */
    public static class User {
        int id;
        String email;
        String uid;
        int role;
        String firstName;
        String lastName;
        String password;
    }

    /** What a route or a ws_action answers: a JSON value, or the text of an XML reply. */
    public interface Handler {
        Object handle(Request request) throws IOException;
    }

    /** One call to the server: its path, query, body and caller. */
    public static class Request {
        public final String path;
        public final Map<String, String> query;
        public final JsonObject body;
        public final String bearer;
        /** The body as sent, for posts that are neither JSON nor a form (a SOAP envelope). */
        public final String raw;

        Request(String path, Map<String, String> query, JsonObject body, String bearer, String raw) {
            this.path = path;
            this.query = query;
            this.body = body;
            this.bearer = bearer;
            this.raw = raw;
        }

        /** A value of the JSON body. */
        public String text(String name) {
            return StandInServer.text(body, name);
        }
    }

    /** An XML reply, sent as text/xml. */
    public static class Xml {
        final String text;

        public Xml(String text) {
            this.text = text;
        }
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> actions = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final Map<String, User> usersByEmail = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    private final Map<String, Integer> deviceApps = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    private StandInServer() throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                StandInServer.class.getResourceAsStream("users.json"), StandardCharsets.UTF_8)) {
            List<User> users = gson.fromJson(in, new TypeToken<List<User>>() { }.getType());
            for (User user : users) {
                usersByEmail.put(user.email.toLowerCase(), user);
            }
        }
        new AccountRoutes(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (IOException | RuntimeException e) {
                // a handler that fails answers as a failing server does: 500, with what went wrong
                send(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
        new SettingsRoutes(this);
        HotelRoutes hotels = new HotelRoutes(this);
        TourDetailRoutes.register(this);
        TourSearchRoutes.register(this);
        new BookingRoutes(this, hotels);
    }

    /** Adds a route, answered for that path. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /**
     * Adds a ws_action of /cgi-bin/restful.fcgi (and .cgi), with its ws_param_xml in the query. Two
     * areas may answer one action (tours and hotels ask for their search data alike): a handler
     * answers null for a request that isn't its own, and the one added before it answers it.
     */
    public void action(String name, Handler handler) {
        Handler earlier = actions.get(name);
        actions.put(name, earlier == null ? handler : request -> {
            Object reply = handler.handle(request);
            return reply != null ? reply : earlier.handle(request);
        });
    }

    /** The user a token was issued to, or null. */
    public User userOf(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Sets "galvalix.server" (and the hotel service's settings) so that the app's servers are this one. */
    public StandInServer pointAppAtIt() {
        System.setProperty("galvalix.server", url());
        // the hotel service is a setting of its own
        System.setProperty("galvalix.hotelWS", url() + HotelRoutes.SOAP_PATH);
        System.setProperty("galvalix.hotelWSCN", url() + HotelRoutes.SOAP_PATH);
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The verification code "mailed" to an address by apply-reset-password (the stand-in's mailbox). */
    public String mailedResetCode(String email) {
        return resetCodes.get(email.toLowerCase());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject body = text.startsWith("{") ? gson.fromJson(text, JsonObject.class) : new JsonObject();
        Object reply;
        switch (path) {
            case "/api/users/login":
                reply = login(body);
                break;
            case "/api/users/register":
                reply = register(body);
                break;
            case "/api/users/logout":
                usersByToken.remove(bearer(exchange));
                reply = ok(null);
                break;
            case "/api/rest/api-user/logout":
                reply = usersByToken.remove(text(body, "accessToken")) == null
                        ? restful("401", "Please login", null) : restful(null, null, "1");
                break;
            case "/api/app/auto-login":
                reply = autoLogin(query(exchange.getRequestURI().getRawQuery()).get("loginToken"));
                break;
            case "/api/app/register-device":
                reply = registerDevice(exchange);
                break;
            case "/app/rest/guest/api-user/apply-reset-password":
                reply = applyResetPassword(body);
                break;
            case "/app/rest/guest/api-user/reset":
                reply = resetPassword(body);
                break;
            case "/app/rest/api-user/change-password":
                reply = changePassword(body);
                break;
            default:
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                if (!text.startsWith("{") && !text.startsWith("--")) {
                    // a form post (not a multipart one) carries its values as a query string does
                    query.putAll(query(text));
                }
                Handler handler = path.startsWith("/cgi-bin/restful.")
                        ? actions.get(query.get("ws_action")) : routes.get(path);
                if (handler == null) {
                    send(exchange, 404, "text/plain", "no route " + path);
                    return;
                }
                reply = handler.handle(new Request(path, query, body, bearer(exchange), text));
        }
        if (reply instanceof Xml) {
            send(exchange, 200, "text/xml;charset=utf-8", ((Xml) reply).text);
        } else {
            send(exchange, 200, "application/json;charset=utf-8", gson.toJson(reply));
        }
    }

    private Object login(JsonObject body) {
        User user = usersByEmail.get(text(body, "username").toLowerCase());
        if (user == null || !user.password.equals(text(body, "password"))) {
            return fail(401, "The email or password is incorrect.");
        }
        return signedIn(user);
    }

    private Object register(JsonObject body) {
        String email = text(body, "username").toLowerCase();
        if (email.isEmpty() || text(body, "password").isEmpty()) {
            return fail(400, "An email and a password are required.");
        }
        if (usersByEmail.containsKey(email)) {
            return fail(409, "An account with this email already exists.");
        }
        User user = new User();
        user.id = usersByEmail.size() + 1;
        user.email = email;
        user.uid = email.substring(0, Math.max(email.indexOf('@'), 1));
        user.role = 1;
        user.firstName = text(body, "firstName");
        user.lastName = text(body, "lastName");
        user.password = text(body, "password");
        usersByEmail.put(email, user);
        return signedIn(user);
    }

    private Object autoLogin(String token) {
        User user = token == null ? null : usersByToken.get(token);
        return user == null ? fail(401, "The sign-in has expired.") : signedIn(user, token);
    }

    private Object registerDevice(HttpExchange exchange) {
        if (!usersByToken.containsKey(bearer(exchange))) {
            return fail(401, "Please login");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userDeviceAppId", deviceApps.computeIfAbsent(bearer(exchange), t -> deviceApps.size() + 1));
        return ok(data);
    }

    private Object applyResetPassword(JsonObject body) {
        String email = text(body, "email").toLowerCase();
        if (!usersByEmail.containsKey(email)) {
            return restful("404", "No account uses this email.", null);
        }
        resetCodes.put(email, String.format("%06d", random.nextInt(1000000)));
        return restful(null, null, "1");
    }

    private Object resetPassword(JsonObject body) {
        String email = text(body, "email").toLowerCase();
        String code = resetCodes.get(email);
        if (code == null || !code.equals(text(body, "sid"))) {
            return restful("400", "The verification code is not valid.", null);
        }
        if (!text(body, "password").equals(text(body, "reTypePassword"))) {
            return restful("400", "The passwords do not match.", null);
        }
        usersByEmail.get(email).password = text(body, "password");
        resetCodes.remove(email);
        return restful(null, null, "1");
    }

    private Object changePassword(JsonObject body) {
        User user = usersByToken.get(text(body, "accessToken"));
        if (user == null) {
            return restful("401", "Please login", null);
        }
        if (!user.password.equals(text(body, "oldPassword"))) {
            return restful("400", "The current password is incorrect.", null);
        }
        if (!text(body, "password").equals(text(body, "reTypePassword"))) {
            return restful("400", "The passwords do not match.", null);
        }
        user.password = text(body, "password");
        return restful(null, null, "1");
    }

    private Map<String, Object> signedIn(User user) {
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return signedIn(user, token);
    }

    private Map<String, Object> signedIn(User user, String token) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("id", user.id);
        profile.put("email", user.email);
        profile.put("uid", user.uid);
        profile.put("role", user.role);
        profile.put("firstName", user.firstName);
        profile.put("lastName", user.lastName);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("user", profile);
        return ok(data);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 200);
        reply.put("msg", "ok");
        reply.put("data", data);
        return reply;
    }

    private static Map<String, Object> fail(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", message);
        return reply;
    }

    private static Map<String, Object> restful(String errorCode, String errorMessage, String applyState) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errorCode", errorCode);
        reply.put("errorMessage", errorMessage);
        reply.put("applyState", applyState);
        return reply;
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
    }

    private static Map<String, String> query(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return values;
    }

    private static String decode(String value) {
        return java.net.URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
