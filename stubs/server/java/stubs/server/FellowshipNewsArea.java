// Stand-in for the app's API server: the fellowships' and news' calls.
package stubs.server;

import java.io.IOException;

/** Fellowships and news (issue: Fellowships and news). */
final class FellowshipNewsArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
