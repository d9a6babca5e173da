// Stand-in for the app's API server: the settings' calls.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The settings' calls (issue: Settings): whether others see a character online (settings/online-status,
 * seen in the address books that list it), the news push setting (read in the start chain) and
 * deleting the app data the server keeps for a character.
 */
final class SettingsArea extends Area {

    /** The languages news is pushed in. */
    private static final List<String> NEWS_LANGUAGES = List.of("ja", "en-us", "en-gb", "de", "fr");

    @Override
    boolean route(Call call) throws IOException {
        if (call.is("GET", "/settings/online-status")) {
            if (call.noCharacter(call.chosen)) {
                return true;
            }
            call.json(Map.of("value", call.chosen.visibleOnlineStatus));
            return true;
        }
        if (call.is("POST", "/settings/online-status")) {
            if (call.noCharacter(call.chosen)) {
                return true;
            }
            JsonElement status = call.jsonBody().isJsonObject() ? call.jsonBody().getAsJsonObject().get("status") : null;
            if (status == null || !status.isJsonPrimitive() || (status.getAsInt() != 0 && status.getAsInt() != 1)) {
                call.error(400, ApiServer.COMMON_INTERNAL);
                return true;
            }
            call.chosen.visibleOnlineStatus = status.getAsInt();
            call.empty();
            return true;
        }
        if (call.is("PUT", "/notifications/news/setting")) {
            // The news push language (one of the app's OPTION_NOTIFICATION_LANGUAGE_* values) and
            // the categories notified (1..5); the answer is the setting as kept.
            JsonObject body = call.jsonBody().isJsonObject() ? call.jsonBody().getAsJsonObject() : new JsonObject();
            String language = body.has("language") ? body.get("language").getAsString() : "";
            List<Integer> categories = new ArrayList<>();
            for (JsonElement category : body.has("notifications") ? body.getAsJsonArray("notifications") : new JsonArray()) {
                categories.add(category.getAsInt());
            }
            if (!NEWS_LANGUAGES.contains(language) || categories.stream().anyMatch(c -> c < 1 || c > 5)) {
                call.error(400, ApiServer.COMMON_INTERNAL);
                return true;
            }
            call.state.newsLanguage = language;
            call.state.newsCategories.clear();
            call.state.newsCategories.addAll(categories);
            call.json(Map.of("language", language, "categories", categories));
            return true;
        }
        if (call.is("DELETE", "/character/appdata/{contentId}")) {
            // Only the chosen character's app data: its settings here, and its link to the app.
            ServerState.Character character = call.state.character(call.segment(2));
            if (call.noCharacter(character == call.chosen ? character : null)) {
                return true;
            }
            character.visibleOnlineStatus = 2;
            character.sightUser = false;
            call.state.chosen = null;
            call.empty();
            return true;
        }
        return false;
    }
}
