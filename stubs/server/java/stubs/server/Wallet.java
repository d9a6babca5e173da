// Stand-in for the app's API server: an account's app currency (points and coins) with its history; shared by the currency, market and venture areas.
package stubs.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The signed-in account's points and coins (ServerState.Account.wallet). Each point is one entry
 * that expires POINT_DAYS after it was given; coins are paid (bought) or free (given), and the free
 * ones are spent first. GET /payment/wallet answers it (CurrencyArea).
 */
public final class Wallet implements Serializable {
    /**
     * One change of a balance: which currency, by how much (negative when spent), on what (a history
     * type: a Tag of the game data's SightBridgeItem, e.g. "market_buy", "retainer_venture"), when (ms).
     */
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

    /** One point: when it was given and when it expires (ms). */
    public static final class Point implements Serializable {
        public final long createdAt;
        public final long expiredAt;

        Point(long createdAt, long expiredAt) {
            this.createdAt = createdAt;
            this.expiredAt = expiredAt;
        }
    }

    public static final String POINTS = "points";
    public static final String COINS = "coins";
    /** Days a point is kept before it expires. */
    public static final long POINT_DAYS = 30;

    /** The points held, soonest to expire first (expired ones are dropped when the wallet is read). */
    public final List<Point> points = new ArrayList<>();
    public long paidCoins;
    public long freeCoins;
    public final List<Entry> history = new ArrayList<>();
    /** Paid-use transactions started (POST payment/transaction) that no paid request has used yet. */
    public final Set<String> transactions = new HashSet<>();

    /** The most points an account of this role (LOGIN_ROLE_*) can use: PAYMENT_POINT_MAX_ROLE_NORMAL or _PREMIUM. */
    public static int maxPoints(int role) {
        return role == 2 ? 60 : 30;
    }

    /** The points not yet expired, soonest to expire first. */
    public List<Point> points() {
        long now = System.currentTimeMillis();
        points.removeIf(p -> p.expiredAt <= now);
        points.sort(Comparator.comparingLong(p -> p.expiredAt));
        return points;
    }

    public long coins() {
        return paidCoins + freeCoins;
    }

    /** Takes amount of the currency for what; false (nothing taken) when the balance is short. */
    public boolean pay(String currency, long amount, String what) {
        long balance = POINTS.equals(currency) ? points().size() : coins();
        if (balance < amount) {
            return false;
        }
        add(currency, -amount, what);
        return true;
    }

    /**
     * Adds amount (negative to take) of the currency for what: points that expire POINT_DAYS from
     * now, or free coins. Points are taken soonest to expire first, coins free ones first.
     */
    public void add(String currency, long amount, String what) {
        long now = System.currentTimeMillis();
        if (POINTS.equals(currency)) {
            List<Point> held = points();
            for (long i = 0; i < amount; i++) {
                held.add(new Point(now, now + POINT_DAYS * 86_400_000L));
            }
            for (long i = 0; i < -amount && !held.isEmpty(); i++) {
                held.remove(0);
            }
        } else if (amount >= 0) {
            freeCoins += amount;
        } else {
            long fromFree = Math.min(freeCoins, -amount);
            freeCoins -= fromFree;
            paidCoins -= -amount - fromFree;
        }
        history.add(new Entry(currency, amount, what, now));
    }

    /** A coin purchase: its paid and free coins, received as one entry for what. */
    public void buy(long paid, long free, String what) {
        paidCoins += paid;
        freeCoins += free;
        history.add(new Entry(COINS, paid + free, what, System.currentTimeMillis()));
    }

    /** A paid request uses the started transaction it names: false when no such transaction is open. */
    public boolean useTransaction(String id) {
        return transactions.remove(id);
    }
}
