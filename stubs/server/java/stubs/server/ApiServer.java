// Stand-in for the app's API server: a small HTTP server on loopback answering the app's start chain from its own state.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's API server (api.base.url, api.auth.url and the oauth.* URLs of app.properties). Every
 * call but the token registration, the sign-in pages, the app version, the Firebase settings, the
 * service status and the resource download must carry an issued app token in the "token" header
 * or query; an unknown token gets SERVER_ERROR_TOKEN_INVALID, after which the app registers anew.
 */
public final class ApiServer {

    /** DefineValue of the errors in sight.sqlite's SightAppErrorDefine (src/main/db/sight.data.sql). */
    static final int COMMON_INTERNAL = 1002;
    static final int SESSION_INVALID = 1003;
    static final int TOKEN_INVALID = 1004;
    static final int DATACENTER_INVALID = 1013;
    static final int CHARACTER_EMPTY = 1021;
    static final int CHARACTER_INVALID = 1022;
    /** The login status code that the app shows as unknown (neither logged in nor in content). */
    static final int LOGIN_STATUS_UNKNOWN = 319201;

    private final HttpServer http;
    private final ServerState state;
    /** Where the state is kept between starts (null: the state lives as long as the server). */
    private File stateFile;
    private final ResourceArchive resources;
    private final String baseUrl;
    private static final Gson gson = new GsonBuilder().serializeNulls().create();
    /** The areas that answer the signed-in account's other calls, each in a file of its own. */
    private final List<Area> areas = List.of(new HomeArea(), new SettingsArea(), new ItemArea(), new MarketArea(),
            new CurrencyArea(), new VentureArea(), new AddressBookArea(), new ScheduleArea(), new ChatArea(),
            new FellowshipNewsArea(), new AlarmBonusArea(), new WidgetArea());
    /** The HTTPS host that the resource zip is downloaded from. */
    private TlsHost tls;
    /** The NTP host that the app samples the server time from (sntp.host); null when its port can't be had. */
    private SntpHost sntp;

    private ApiServer(HttpServer http, ResourceArchive resources, ServerState state) {
        this.http = http;
        this.state = state;
        this.resources = resources;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /**
     * Builds the resource zip from the SQL files in the folder of the system property
     * stubs.server.dir (default stubs/server) and serves on 127.0.0.1:port (the app's port is 8080).
     */
    public static ApiServer start(int port) throws IOException {
        return start(port, new ServerState());
    }

    /** As start(port), keeping the state in stateFile between starts, as a server keeps its data. */
    public static ApiServer start(int port, File stateFile) throws IOException {
        ServerState state = new ServerState();
        if (stateFile.isFile()) {
            try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.FileInputStream(stateFile))) {
                state = (ServerState) in.readObject();
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }
        ApiServer server = start(port, state);
        server.stateFile = stateFile;
        return server;
    }

    private static ApiServer start(int port, ServerState state) throws IOException {
        ResourceArchive resources = ResourceArchive.build(new File(System.getProperty("stubs.server.dir", "stubs/server")));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ApiServer server = new ApiServer(http, resources, state);
        for (Area area : server.areas) {
            area.start(state);
        }
        server.tls = TlsHost.start(server::handle);
        // The env settings the app reads at its start (env/v2/location/global of its Firebase project's store): where its
        // image resources are (on HTTPS: the startup screen's images are fetched over HTTPS only).
        com.google.firebase.firestore.DocumentStore.forProject(state.firebaseProject)
                .write(Map.of("env/v2/location/global", Map.of("uriAppResources", server.tls.baseUrl() + "app-resources/")));
        http.createContext("/", server::handle);
        http.start();
        server.sntp = SntpHost.start(123);
        return server;
    }

    public void stop() {
        http.stop(0);
        tls.stop();
        if (sntp != null) {
            sntp.stop();
        }
        if (stateFile != null) {
            stateFile.getParentFile().mkdirs();
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(stateFile))) {
                synchronized (state) {
                    out.writeObject(state);
                }
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    public SntpHost sntp() {
        return sntp;
    }

    public ServerState state() {
        return state;
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Runs a server until the process ends; the argument is the port (default 8080). */
    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server stand-in at " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
            synchronized (state) {
                route(ex, ex.getRequestMethod(), path, query);
            }
        } catch (RuntimeException e) {
            error(ex, 500, COMMON_INTERNAL);
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, Map<String, String> query) throws IOException {
        String call = method + " " + path;
        // Calls that need no app token.
        switch (call) {
            case "GET /oauth/auth":
                html(ex, signInPage(query.get("redirect_uri"), null));
                return;
            case "POST /oauth/login":
                signIn(ex, parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                return;
            case "GET /auth/callback":
                json(ex, 200, authCallback(query));
                return;
            case "GET /app/version":
                json(ex, 200, Map.of("version", state.appVersion));
                return;
            case "POST /login/token":
                registerToken(ex);
                return;
            default:
                break;
        }
        if (path.startsWith("/firebase/config/") && method.equals("GET")) {
            json(ex, 200, firebaseConfig(path.substring("/firebase/config/".length()), query.getOrDefault("locale", "")));
            return;
        }
        if (path.startsWith("/app-resources/launch/") && (method.equals("GET") || method.equals("HEAD"))) {
            SettingsArea.launchImages(ex, path, method.equals("HEAD"));
            return;
        }
        if (path.startsWith("/app-resources/") && method.equals("GET")) {
            HomeArea.appResource(ex, path);
            return;
        }
        // The item database's pages that the item screens open (a web site: no app token).
        if (path.matches("/lodestone/[^/]+/db/item/[^/]+/?") && method.equals("GET")) {
            String page = ItemArea.databasePage(path.split("/")[5]);
            if (page == null) {
                json(ex, 404, new JsonObject());
            } else {
                html(ex, page);
            }
            return;
        }
        // The news site's pages that the news screens open (a web site: no app token).
        if (path.startsWith("/lodestone/news/") && method.equals("GET")) {
            String page = FellowshipNewsArea.newsPage(state, path);
            if (page == null) {
                json(ex, 404, new JsonObject());
            } else {
                html(ex, page);
            }
            return;
        }
        if (path.startsWith("/service-status/") && method.equals("GET")) {
            boolean known = state.locations.containsKey(path.substring("/service-status/".length()));
            json(ex, known ? 200 : 404, new JsonObject());
            return;
        }
        if (path.equals("/resources/" + resources.version + "/resources.zip")
                && (method.equals("GET") || method.equals("HEAD"))) {
            resourceZip(ex, method.equals("HEAD"));
            return;
        }

        if (method.equals("GET") && path.startsWith("/cdn1/character/")) {
            // Portraits are images on the content host, fetched without an app token.
            AddressBookArea.portrait(ex, path);
            return;
        }

        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null) {
            token = query.get("token");
        }
        if (token == null || !state.tokens.contains(token)) {
            error(ex, 401, TOKEN_INVALID);
            return;
        }
        switch (call) {
            case "POST /login/fcm-token":
                state.fcmTokens.add(query.getOrDefault("fcmToken", ""));
                empty(ex);
                return;
            case "POST /login/auth":
                postAuth(ex, query);
                return;
            case "GET /login/resources-url":
                json(ex, 200, Map.of("version", resources.version, "url", tls.baseUrl() + "resources/" + resources.version + "/"));
                return;
            default:
                break;
        }

        // Calls for the signed-in account.
        ServerState.Account account = state.signedIn;
        if (account == null) {
            error(ex, 401, SESSION_INVALID);
            return;
        }
        ServerState.Character chosen = state.chosen;
        switch (call) {
            case "DELETE /login/auth":
                state.signOut();
                empty(ex);
                return;
            case "GET /login/region":
                json(ex, 200, region());
                return;
            case "GET /login/locations":
                Map<String, String> endpoints = new LinkedHashMap<>();
                for (String location : state.locations.keySet()) {
                    endpoints.put(location, baseUrl + "service-status/" + location);
                }
                json(ex, 200, Map.of("locations", new ArrayList<>(state.locations.keySet()), "serviceStatusEndpoints", endpoints));
                return;
            case "GET /login/characters":
                characters(ex, account, query.getOrDefault("location", ""));
                return;
            case "GET /login/character":
                if (noCharacter(ex, chosen)) {
                    return;
                }
                // The character data is read once per request id: the first call answers 202 and
                // the app polls with the same request id until the data is there.
                String requestId = ex.getRequestHeaders().getFirst("request-id");
                if (requestId != null && state.characterRequests.add(requestId)) {
                    json(ex, 202, new JsonObject());
                    return;
                }
                json(ex, 200, characterInfo(account, chosen));
                return;
            case "POST /login/character":
                // LoginService.postCharacter sends the character id as the "token" query.
                ServerState.Character character = state.character(query.get("token"));
                if (noCharacter(ex, character)) {
                    return;
                }
                state.chosen = character;
                character.sightUser = true;
                json(ex, 200, region());
                return;
            case "GET /firebase/auth-token":
                String subject = account.id + "." + (chosen == null ? "" : chosen.id);
                json(ex, 200, Map.of("custom-token", customToken(subject)));
                return;
            case "GET /items/character/worlds":
                if (noCharacter(ex, chosen)) {
                    return;
                }
                // No game runs here: the character is on its home world and its login status is unknown.
                Map<String, Object> worlds = new LinkedHashMap<>();
                worlds.put("loginStatusCode", LOGIN_STATUS_UNKNOWN);
                worlds.put("getBagFlag", false);
                worlds.put("world", chosen.world);
                worlds.put("currentWorld", chosen.world);
                json(ex, 200, worlds);
                return;
            case "GET /character/quests/main-story":
                if (noCharacter(ex, chosen)) {
                    return;
                }
                json(ex, 200, Map.of("mainQuestProgress", chosen.mainQuestProgress));
                return;
            case "GET /character/quests/completed":
                ServerState.Character questCharacter = state.character(query.get("characterId"));
                if (noCharacter(ex, questCharacter)) {
                    return;
                }
                // Those of the asked quests (questIds, comma-separated) that the character has completed.
                List<String> asked = List.of(query.getOrDefault("questIds", "").split(","));
                json(ex, 200, Map.of("quests", questCharacter.completedQuests.stream().filter(q -> asked.contains(String.valueOf(q))).toList()));
                return;
            // ---- retainers, their sales and their ventures (items, market, ventures)
            case "GET /retainers":
                if (noCharacter(ex, chosen)) {
                    return;
                }
                json(ex, 200, Map.of("retainers", retainers(chosen)));
                return;
            default:
                break;
        }
        if (path.startsWith("/login/characters/") && method.equals("DELETE")) {
            ServerState.Character character = state.character(path.substring("/login/characters/".length()));
            if (noCharacter(ex, character)) {
                return;
            }
            // The character is unbound from the app: it is no longer the chosen one.
            character.sightUser = false;
            if (character == chosen) {
                state.chosen = null;
            }
            json(ex, 200, new JsonObject());
            return;
        }
        Call areaCall = new Call(ex, method, path, query, state, baseUrl);
        for (Area area : areas) {
            if (area.route(areaCall)) {
                return;
            }
        }
        json(ex, 404, new JsonObject());
    }

    private void registerToken(HttpExchange ex) throws IOException {
        // The body (encrypted uid, platform, app version) names the installation; this server serves one.
        ex.getRequestBody().readAllBytes();
        String token = state.issueToken();
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("salt", state.salt);
        params.put("regionUrl", state.chosen == null ? null : state.signedIn.region);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", token);
        answer.put("action", state.tokenAction());
        answer.put("actionParams", params);
        json(ex, 200, answer);
    }

    /** Answers CHARACTER_INVALID when there is no such character (none chosen): true then. */
    private boolean noCharacter(HttpExchange ex, ServerState.Character character) throws IOException {
        if (character == null) {
            error(ex, 400, CHARACTER_INVALID);
        }
        return character == null;
    }

    /** The region and location of the chosen character; both empty while none is chosen. */
    private Map<String, String> region() {
        if (state.chosen == null) {
            return Map.of("region", "", "location", "");
        }
        return Map.of("region", state.signedIn.region, "location", state.chosen.location);
    }

    private void characters(HttpExchange ex, ServerState.Account account, String location) throws IOException {
        if (!state.locations.containsKey(location)) {
            error(ex, 400, DATACENTER_INVALID);
            return;
        }
        if (account.characters.isEmpty()) {
            error(ex, 404, CHARACTER_EMPTY);
            return;
        }
        List<Map<String, Object>> entries = new ArrayList<>();
        for (ServerState.Character c : account.characters) {
            if (!c.location.equals(location)) {
                continue;
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", c.id);
            entry.put("name", c.name);
            entry.put("world", c.world);
            entry.put("worldName", c.world);
            entry.put("dcName", c.dataCenter);
            entry.put("dataCenter", c.dataCenter);
            entry.put("onlineStatus", c.onlineStatus);
            entry.put("imageUrl", baseUrl + "images/character/" + c.id + ".jpg");
            entry.put("portrait", c.id);
            entry.put("isSightUser", c.sightUser);
            entry.put("lodestonecid", c.lodestoneId);
            entries.add(entry);
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("name", account.name);
        group.put("roleCode", account.role);
        group.put("startTime", account.startTime);
        group.put("durationDays", account.durationDays);
        group.put("characters", entries);
        json(ex, 200, Map.of("accounts", List.of(group),
                "urls", Map.of("lodestoneUrlTemplate", baseUrl + "lodestone/{0}/character/{1}/")));
    }

    // ---- market

    private Map<String, Object> characterInfo(ServerState.Account account, ServerState.Character c) {
        Map<String, Object> character = new LinkedHashMap<>();
        character.put("accid", account.id);
        character.put("cid", c.id);
        character.put("name", c.name);
        character.put("world", c.world);
        character.put("portrait", c.id);
        character.put("dcName", c.dataCenter);
        character.put("lodestonecid", c.lodestoneId);
        String base = baseUrl.substring(0, baseUrl.length() - 1);
        Map<String, Object> domains = new LinkedHashMap<>();
        domains.put("lodestone", base + "/lodestone");
        domains.put("cdn1", base + "/cdn1");
        domains.put("cdn2", base + "/cdn2");
        domains.put("appWeb", base + "/web");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("updatedAt", c.updatedAt);
        info.put("role", account.role);
        info.put("character", character);
        info.put("domains", domains);
        return info;
    }

    /** A Firebase client configuration (google-services layout) for this server's stand-in project. */
    private Map<String, Object> firebaseConfig(String key, String locale) {
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("client_info", Map.of("mobilesdk_app_id", "1:" + state.account.id + ":android:" + key));
        client.put("api_key", List.of(Map.of("current_key", key + "-" + locale + "-" + state.salt)));
        return Map.of("project_info", Map.of("project_id", state.firebaseProject, "storage_bucket", state.firebaseProject + ".local"),
                "client", List.of(client));
    }

    private void resourceZip(HttpExchange ex, boolean head) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(resources.zip.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, resources.zip.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resources.zip);
        }
    }

    // ---- retainers, their sales and their ventures (items, market, ventures)

    /** The character's retainers as the retainer list (RetainerModels) names them; VentureArea answers their ventures. */
    private List<Map<String, Object>> retainers(ServerState.Character c) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ServerState.Retainer r : c.retainers) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("retainerId", r.id);
            entry.put("retainerName", r.name);
            entry.put("createUnixTime", r.createUnixTime);
            entry.put("status", r.status);
            entry.put("isRename", r.isRename);
            entry.put("soldPrice", r.soldPrice);
            entry.put("totalExhibitionPrice", r.totalExhibitionPrice);
            list.add(entry);
        }
        return list;
    }

    // ---- sign-in: the page of oauth.auth.url, its form (oauth.login.url) and the callback (api.auth.url)

    /**
     * The sign-in page. Its form posts the account to oauth.login.url, which redirects to the
     * app's redirect_uri with a one-time code; the app's WebView hands that callback page's body
     * text to the jsInterface bridge. A host without JavaScript does the same: it posts the form's
     * fields to the form's action, follows the redirect and passes the answer's body to the bridge.
     */
    private String signInPage(String redirectUri, String message) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Sign in</title></head><body>\n"
                + "<h1>Sign in</h1>\n"
                + (message == null ? "" : "<p id=\"message\">" + escape(message) + "</p>\n")
                + "<form id=\"signin\" method=\"post\" action=\"" + baseUrl + "oauth/login\">\n"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + escape(redirectUri == null ? "" : redirectUri) + "\">\n"
                + "<label>Account <input type=\"text\" name=\"account\" value=\"" + escape(state.account.name) + "\"></label>\n"
                + "<button type=\"submit\">Sign in</button>\n"
                + "</form>\n</body></html>\n";
    }

    private void signIn(HttpExchange ex, Map<String, String> form) throws IOException {
        String redirectUri = form.getOrDefault("redirect_uri", "");
        if (!state.account.name.equals(form.get("account")) || redirectUri.isEmpty()) {
            html(ex, signInPage(redirectUri, "Unknown account."));
            return;
        }
        String code = state.newId(8);
        state.codes.put(code, state.account);
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + URLEncoder.encode(code, StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(303, -1);
    }

    /**
     * The JSON that LoginActivity.onNewIntent reads: status 202 when the code is good (the app then
     * completes the sign-in with POST /login/auth and the same token, uid and request id), else the
     * status and error code of the failure.
     */
    private Map<String, Object> authCallback(Map<String, String> query) {
        String token = query.get("token");
        String requestId = query.get("request_id");
        if (token == null || !state.tokens.contains(token)) {
            return Map.of("status", 401, "error", Map.of("code", TOKEN_INVALID));
        }
        ServerState.Account account = state.codes.remove(query.getOrDefault("code", ""));
        if (account == null || requestId == null) {
            return Map.of("status", 401, "error", Map.of("code", SESSION_INVALID));
        }
        state.pendingAuth.put(requestId, new ServerState.PendingAuth(token, query.getOrDefault("uid", ""), account));
        return Map.of("status", 202);
    }

    private void postAuth(HttpExchange ex, Map<String, String> query) throws IOException {
        ServerState.PendingAuth pending = state.pendingAuth.get(query.getOrDefault("requestId", ""));
        if (pending == null || !pending.token.equals(query.get("token")) || !pending.uid.equals(query.get("uid"))) {
            error(ex, 401, SESSION_INVALID);
            return;
        }
        state.pendingAuth.remove(query.get("requestId"));
        if (state.signedIn != pending.account) {
            state.chosen = null;
        }
        state.signedIn = pending.account;
        json(ex, 200, new JsonObject());
    }

    /** A Firebase custom token: a JWT (header.claims.signature) whose uid claim names the account and character. */
    private String customToken(String uid) {
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String claims = b64.encodeToString(gson.toJson(Map.of("uid", uid)).getBytes(StandardCharsets.UTF_8));
        return header + "." + claims + "." + state.newId(16);
    }

    // ---- plumbing

    static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            values.putIfAbsent(name, value);
        }
        return values;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void error(HttpExchange ex, int status, int code) throws IOException {
        json(ex, status, Map.of("error", Map.of("code", code)));
    }

    static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body));
    }

    private void html(HttpExchange ex, String page) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", page);
    }

    private void empty(HttpExchange ex) throws IOException {
        ex.sendResponseHeaders(200, -1);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
