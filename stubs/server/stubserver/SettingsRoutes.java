// The stand-in server's settings and notification routes: the version check at start (init_app,
// against the app versions in app_versions.json), the user's site (language) change, and the
// device's push token and notification switch. Each user's values are kept for the tests to read.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingsRoutes {

    private static final Map<StandInServer, SettingsRoutes> OF_SERVER = new ConcurrentHashMap<>();

    private final Map<String, Integer> sites = new ConcurrentHashMap<>();
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> notificationsOn = new ConcurrentHashMap<>();
    private volatile String minimumVersion;
    private final String webCacheVersion;

    public SettingsRoutes(StandInServer server) {
        JsonObject versions;
        try (InputStreamReader in = new InputStreamReader(
                SettingsRoutes.class.getResourceAsStream("app_versions.json"), StandardCharsets.UTF_8)) {
            versions = new Gson().fromJson(in, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        minimumVersion = versions.get("minimumVersion").getAsString();
        webCacheVersion = versions.get("webCacheVersion").getAsString();
        OF_SERVER.put(server, this);

        server.action("init_app", request -> initApp(request.query.get("ws_param_xml")));
        server.route("/app/rest/api-user/change-quarevel-site", request -> {
            StandInServer.User user = server.userOf(request.text("accessToken"));
            if (user == null || intOf(request.body, "userAppId") == 0 || !isSite(intOf(request.body, "toSite"))) {
                return restful("999", "The site could not be changed.");
            }
            sites.put(user.email, intOf(request.body, "toSite"));
            return restful(null, null);
        });
        server.route("/api/users/change-site", request -> {
            StandInServer.User user = server.userOf(request.bearer);
            if (user == null || !isSite(intOf(request.body, "toSite"))) {
                return api(400, "The site could not be changed.");
            }
            sites.put(user.email, intOf(request.body, "toSite"));
            return api(200, "ok");
        });
        server.route("/api/users/notifications/register", request -> {
            StandInServer.User user = server.userOf(request.bearer);
            if (user == null || request.text("deviceToken").isEmpty()) {
                return api(401, "Please login");
            }
            pushTokens.put(user.email, request.text("deviceToken"));
            notificationsOn.put(user.email, true);
            return api(200, "ok");
        });
        server.route("/api/users/notifications/enable", request -> {
            StandInServer.User user = server.userOf(request.bearer);
            if (user == null) {
                return api(401, "Please login");
            }
            notificationsOn.put(user.email, request.body.has("enabled") && request.body.get("enabled").getAsBoolean());
            return api(200, "ok");
        });
    }

    /** The settings part of that server. */
    public static SettingsRoutes of(StandInServer server) {
        return OF_SERVER.get(server);
    }

    /** The oldest app version the server still serves; older ones must update. */
    public void setMinimumVersion(String version) {
        minimumVersion = version;
    }

    public Integer siteOf(String email) {
        return sites.get(email);
    }

    public String pushTokenOf(String email) {
        return pushTokens.get(email);
    }

    public Boolean notificationsEnabledFor(String email) {
        return notificationsOn.get(email);
    }

    /** init_app: tells the app whether its version (bundle_version) must be updated. */
    private StandInServer.Xml initApp(String paramXml) {
        Matcher version = Pattern.compile("<bundle_version>([^<]*)</bundle_version>")
                .matcher(paramXml == null ? "" : paramXml);
        boolean updateRequired = !version.find() || compare(version.group(1), minimumVersion) < 0;
        return new StandInServer.Xml("<init_app_response><app_info_response>"
                + "<update_required>" + (updateRequired ? 1 : 0) + "</update_required>"
                + "<web_cache_version>" + webCacheVersion + "</web_cache_version>"
                + "</app_info_response></init_app_response>");
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /** Site 2 is the English site, 3 the Chinese one. */
    private static boolean isSite(int site) {
        return site == 2 || site == 3;
    }

    private static int intOf(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsInt() : 0;
    }

    private static Map<String, Object> restful(String errorCode, String errorMessage) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errorCode", errorCode);
        reply.put("errorMessage", errorMessage);
        return reply;
    }

    private static Map<String, Object> api(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("msg", message);
        return reply;
    }
}
