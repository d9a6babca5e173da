// Stand-in for the app's API server: the market board's calls.
package stubs.server;

import java.io.IOException;

/** The market board: browse, favourites, buy, list and sell (issue: Market). */
final class MarketArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        return false;
    }
}
