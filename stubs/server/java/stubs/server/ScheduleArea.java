// Stand-in for the app's API server: the schedules' calls.
package stubs.server;

import java.io.IOException;

/** Schedules (issue: Schedules). */
final class ScheduleArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
