// Stand-in for the app's API server: the settings' calls.
package stubs.server;

import java.io.IOException;

/** The settings' calls (issue: Settings). */
final class SettingsArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
