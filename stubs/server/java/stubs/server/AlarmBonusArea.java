// Stand-in for the app's API server: the Eorzea alarms' and daily login bonus's calls.
package stubs.server;

import java.io.IOException;

/** Eorzea alarms and the daily login bonus (issue: Eorzea alarms). */
final class AlarmBonusArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
