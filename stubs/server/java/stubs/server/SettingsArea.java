// Stand-in for the app's API server: the settings' calls.
package stubs.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The settings' calls: whether others see a character online (settings/online-status,
 * seen in the address books that list it) and deleting the app data the server keeps for a character
 * (the news push setting is FellowshipNewsArea's), and the startup screen's images.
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

    /**
     * The startup screen's images for a screen type, /app-resources/launch/{type}.zip (no app token): the placeholder
     * images of app-resources/launch under a folder named for the type, where the app reads them once unpacked.
     */
    static void launchImages(HttpExchange ex, String path, boolean head) throws IOException {
        String name = path.substring("/app-resources/launch/".length());
        File[] images = new File(System.getProperty("stubs.server.dir", "stubs/server"), "app-resources/launch").listFiles();
        if (!name.matches("[A-Za-z0-9_-]+\\.zip") || images == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        Arrays.sort(images);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (File image : images) {
                zip.putNextEntry(new ZipEntry(name.substring(0, name.length() - 4) + "/" + image.getName()));
                zip.write(Files.readAllBytes(image.toPath()));
                zip.closeEntry();
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.size()));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = ex.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
