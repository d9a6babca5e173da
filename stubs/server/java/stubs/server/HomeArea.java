// Stand-in for the app's API server: Home's calls (clock, change character, menu, style, review).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/** Home's calls beyond the start chain. */
final class HomeArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }

    /**
     * The app's image resources (the env settings' uriAppResources, e.g. the home wallpapers):
     * plain placeholder images in stubs/server/app-resources, one for each name, whatever the
     * platform and screen density in the path ("home/android/xhdpi/sunrise.png" is home/sunrise.png).
     */
    static void appResource(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        File dir = new File(System.getProperty("stubs.server.dir", "stubs/server"), "app-resources/" + parts[2]);
        File file = new File(dir, parts[parts.length - 1]);
        if (parts.length < 4 || !file.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
