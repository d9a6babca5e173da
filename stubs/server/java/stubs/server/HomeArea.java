// Stand-in for the app's API server: Home's calls (clock, change character, menu, style, review).
package stubs.server;

import java.io.IOException;

/** Home's calls beyond the start chain (issue: Home). */
final class HomeArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
