// Stand-in for the app's API server: the settings' calls.
package stubs.server;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.Map;

/**
 * The settings' calls (issue: Settings): whether others see a character online (settings/online-status,
 * seen in the address books that list it) and deleting the app data the server keeps for a character
 * (the news push setting is FellowshipNewsArea's).
 */
final class SettingsArea extends Area {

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
