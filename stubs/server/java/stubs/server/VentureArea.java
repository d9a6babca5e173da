// Stand-in for the app's API server: the retainer ventures' calls.
package stubs.server;

import java.io.IOException;

/** Retainer ventures: tasks, request, collect, cancel (issue: Retainer ventures). */
final class VentureArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
