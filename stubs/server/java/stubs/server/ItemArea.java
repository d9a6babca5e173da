// Stand-in for the app's API server: the inventories' calls.
package stubs.server;

import java.io.IOException;

/** The inventories and what is done with them (issue: Items). */
final class ItemArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
