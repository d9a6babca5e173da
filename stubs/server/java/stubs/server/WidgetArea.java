// Stand-in for the app's API server: the widgets' and push messages' calls.
package stubs.server;

import java.io.IOException;

/** Widgets, push messages, the screen-on refresh (issue: Widgets). */
final class WidgetArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
