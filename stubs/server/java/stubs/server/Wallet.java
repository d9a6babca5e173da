// Stand-in for the app's API server: an account's app currency (points and coins) with its history; shared by the currency, market and venture areas.
package stubs.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The signed-in account's points and coins (ServerState.Account.wallet). */
public final class Wallet implements Serializable {
    /** One change of a balance: which currency, by how much (negative when spent), on what, when (ms). */
    public static final class Entry implements Serializable {
        public final String currency;
        public final long amount;
        public final String what;
        public final long at;

        Entry(String currency, long amount, String what, long at) {
            this.currency = currency;
            this.amount = amount;
            this.what = what;
            this.at = at;
        }
    }

    public static final String POINTS = "points";
    public static final String COINS = "coins";

    public long points;
    public long coins;
    public final List<Entry> history = new ArrayList<>();

    /** Takes amount of the currency for what; false (nothing taken) when the balance is short. */
    public boolean pay(String currency, long amount, String what) {
        long balance = POINTS.equals(currency) ? points : coins;
        if (balance < amount) {
            return false;
        }
        add(currency, -amount, what);
        return true;
    }

    /** Adds amount (negative to take) of the currency for what. */
    public void add(String currency, long amount, String what) {
        if (POINTS.equals(currency)) {
            points += amount;
        } else {
            coins += amount;
        }
        history.add(new Entry(currency, amount, what, System.currentTimeMillis()));
    }
}
