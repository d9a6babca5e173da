// Stand-in for the app's API server: one request of the signed-in account, with its answers.
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** A request to an area: what was asked, for whom, and the ways to answer it. */
final class Call {
    final HttpExchange ex;
    final String method;
    final String path;
    final Map<String, String> query;
    final ServerState state;
    /** The signed-in account. */
    final ServerState.Account account;
    /** The chosen character, null while none is chosen. */
    final ServerState.Character chosen;
    /** http://127.0.0.1:port/ */
    final String baseUrl;
    private String body;

    Call(HttpExchange ex, String method, String path, Map<String, String> query, ServerState state, String baseUrl) {
        this.ex = ex;
        this.method = method;
        this.path = path;
        this.query = query;
        this.state = state;
        this.account = state.signedIn;
        this.chosen = state.chosen;
        this.baseUrl = baseUrl;
    }

    /** True for this method and a path that matches the pattern, whose {name} parts match any one segment. */
    boolean is(String method, String pattern) {
        return this.method.equals(method) && path.matches(pattern.replaceAll("\\{[^/]+}", "[^/]+"));
    }

    /** The path's segment at index (0 is the first after the leading slash). */
    String segment(int index) {
        return path.substring(1).split("/")[index];
    }

    /** The request body as text ("" when there is none). */
    String body() throws IOException {
        if (body == null) {
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        return body;
    }

    /** The request body as JSON (JSON null when there is none). */
    JsonElement jsonBody() throws IOException {
        String text = body();
        return text.isBlank() ? com.google.gson.JsonNull.INSTANCE : JsonParser.parseString(text);
    }

    /** A form-encoded body's fields. */
    Map<String, String> form() throws IOException {
        return ApiServer.parse(body());
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    void json(int status, Object answer) throws IOException {
        ApiServer.json(ex, status, answer);
    }

    void json(Object answer) throws IOException {
        json(200, answer);
    }

    /** An error answer with one of the app's error codes (sight.sqlite's SightAppErrorDefine). */
    void error(int status, int code) throws IOException {
        ApiServer.error(ex, status, code);
    }

    /** 200 with no body. */
    void empty() throws IOException {
        ex.sendResponseHeaders(200, -1);
    }

    /** Answers CHARACTER_INVALID when there is no such character (none chosen): true then. */
    boolean noCharacter(ServerState.Character character) throws IOException {
        if (character == null) {
            error(400, ApiServer.CHARACTER_INVALID);
        }
        return character == null;
    }
}
