// Stand-in for the app's API server: the app currency's calls (wallet, products, purchases, history, billing limits).
package stubs.server;

import java.io.IOException;

/** The app currency (issue: App currency). */
final class CurrencyArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
