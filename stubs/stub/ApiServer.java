/*
 * Stand-in for the app's API server (the product's own server, which can't be had here): a small
 * in-memory HTTP server on the JDK's com.sun.net.httpserver. It loads its catalogue (app id and
 * secret, groups, channels with their streams, VOD titles, recommendations and seeded users) from
 * stubs/catalogue.json or a given file, answers only the configured app id and secret, checks
 * passwords and session keys (an unknown key answers 410 Gone) and keeps users and logins.
 * Run on its own: java stub.ApiServer [port [catalogue.json]] (port 8086 by default).
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiServer {

    public static final int DEFAULT_PORT = 8086;
    public static final String DEFAULT_CATALOGUE = "stubs/catalogue.json";

    private final HttpServer mServer;
    private final JsonObject mCatalogue;
    private final Map<String, JsonObject> mUsers = new ConcurrentHashMap<>();
    private final Map<String, String> mFacebookUsers = new ConcurrentHashMap<>();
    /** session key to the email of its logged-in user ("" while nobody is logged in) */
    private final Map<String, String> mSessions = new ConcurrentHashMap<>();

    private ApiServer(int port, File catalogue) throws IOException {
        try (Reader reader = Files.newBufferedReader(catalogue.toPath(), StandardCharsets.UTF_8)) {
            mCatalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement user : mCatalogue.getAsJsonArray("users")) {
            JsonObject copy = user.getAsJsonObject().deepCopy();
            mUsers.put(copy.get("email").getAsString(), copy);
        }
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port, new File(DEFAULT_CATALOGUE));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiServer server = new ApiServer(port, new File(args.length > 1 ? args[1] : DEFAULT_CATALOGUE));
        System.out.println("API server on " + server.getUrl());
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public String getUrl() {
        return "http://localhost:" + getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Ends every session, as a server restart would. */
    public void expireSessions() {
        mSessions.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/api/recommendations")) {
                reply(exchange, 200, recommendations(path.substring("/api/recommendations".length())));
            } else if (!isApp(params)) {
                reply(exchange, 403, error("Unknown application"));
            } else if (path.equals("/api/session")) {
                openSession(exchange);
            } else if (!mSessions.containsKey(String.valueOf(params.get("session_key")))) {
                reply(exchange, 410, error("Session is gone"));
            } else {
                route(exchange, path, params.get("session_key"), params);
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private boolean isApp(Map<String, String> params) {
        JsonObject app = mCatalogue.getAsJsonObject("app");
        return app.get("id").getAsString().equals(params.get("app_id"))
                && app.get("secret").getAsString().equals(params.get("app_secret"));
    }

    private void openSession(HttpExchange exchange) throws IOException {
        String key = UUID.randomUUID().toString();
        mSessions.put(key, "");
        JsonObject session = new JsonObject();
        session.addProperty("session_key", key);
        session.addProperty("api_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/api/");
        session.add("vod_disabled", mCatalogue.get("vod_disabled"));
        reply(exchange, 200, session);
    }

    private void route(HttpExchange exchange, String path, String session, Map<String, String> params)
            throws IOException {
        JsonObject user = mUsers.get(mSessions.get(session));
        String email = params.get("email");
        switch (path) {
            case "/api/login": {
                JsonObject found = email != null ? mUsers.get(email) : null;
                if (found == null || !found.get("password").getAsString().equals(params.get("password"))) {
                    reply(exchange, 401, error("Wrong email or password"));
                } else {
                    logIn(exchange, session, found);
                }
                break;
            }
            case "/api/login/facebook": {
                String token = params.get("token");
                if (token == null || token.isEmpty()) {
                    reply(exchange, 401, error("No token"));
                    break;
                }
                String fbEmail = mFacebookUsers.computeIfAbsent(token, t -> "facebook-" + (mFacebookUsers.size() + 1) + "@example.com");
                logIn(exchange, session, mUsers.computeIfAbsent(fbEmail, e -> newUser(e, null)));
                break;
            }
            case "/api/register":
                if (email == null || email.isEmpty() || params.get("password") == null || params.get("password").isEmpty()) {
                    reply(exchange, 400, error("Email and password are required"));
                } else if (mUsers.putIfAbsent(email, newUser(email, params.get("password"))) != null) {
                    reply(exchange, 409, error("Email is already registered"));
                } else {
                    logIn(exchange, session, mUsers.get(email));
                }
                break;
            case "/api/remind":
                if (email == null || !mUsers.containsKey(email)) {
                    reply(exchange, 404, error("Unknown email"));
                } else {
                    reply(exchange, 200, new JsonObject());
                }
                break;
            case "/api/location":
                if (user == null) {
                    reply(exchange, 401, error("Not logged in"));
                } else {
                    user.addProperty("latitude", Double.parseDouble(params.get("latitude")));
                    user.addProperty("longitude", Double.parseDouble(params.get("longitude")));
                    user.addProperty("located", true);
                    reply(exchange, 200, publicUser(user));
                }
                break;
            case "/api/logout":
                mSessions.put(session, "");
                reply(exchange, 200, new JsonObject());
                break;
            case "/api/channels":
            case "/api/groups":
                reply(exchange, 200, mCatalogue.get(path.substring("/api/".length())));
                break;
            case "/api/vod/catalogue": {
                JsonObject response = new JsonObject();
                response.add("response", mCatalogue.get("vod"));
                response.addProperty("code", 200);
                response.addProperty("reason", "OK");
                reply(exchange, 200, response);
                break;
            }
            default:
                reply(exchange, 404, error("Not found: " + path));
        }
    }

    private void logIn(HttpExchange exchange, String session, JsonObject user) throws IOException {
        mSessions.put(session, user.get("email").getAsString());
        reply(exchange, 200, publicUser(user));
    }

    private static JsonObject newUser(String email, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("located", false);
        return user;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    /**
     * All recommendations, or for "/{type}/{id}" the others of that type.
     */
    private JsonArray recommendations(String path) {
        JsonArray all = mCatalogue.getAsJsonArray("recommendations");
        String[] parts = path.split("/");
        if (parts.length < 3) {
            return all;
        }
        JsonArray result = new JsonArray();
        for (JsonElement item : all) {
            JsonObject media = item.getAsJsonObject();
            if (media.get("type").getAsString().equalsIgnoreCase(parts[1])
                    && !media.get("_id").getAsString().equals(parts[2])) {
                result.add(media);
            }
        }
        return result;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
