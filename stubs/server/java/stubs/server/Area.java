// Stand-in for the app's API server: one area's calls (items, market, schedules, ...), each area in a file of its own.
package stubs.server;

import java.io.IOException;

/**
 * The calls of one area of the app, answered from the server's state. ApiServer hands every call
 * for the signed-in account that its own routes don't answer to each area in turn.
 */
abstract class Area {
    /** Answers the call and returns true when it is one of this area's; false leaves it to the next area. */
    abstract boolean route(Call call) throws IOException;

    /** Called once when the server starts with its state (an area whose data lives elsewhere puts it in place). */
    void start(ServerState state) {
    }
}
