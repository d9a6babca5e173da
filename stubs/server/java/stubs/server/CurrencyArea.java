// Stand-in for the app's API server: the app currency's calls (wallet, products, purchases, history, billing limits).
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Serializable;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app currency: the wallet and its history, the coin products and their
 * purchases (the store takes the payment; the app locks the price here first, then hands the
 * store's receipt over to have the coins added), the month's charges, paid-use transactions.
 */
final class CurrencyArea extends Area {

    /** A coin product: its store product id, the paid and free coins it gives, its place in the list. */
    static final class Product implements Serializable {
        final String id;
        final int coinPaid;
        final int coinFree;
        final String sortKey;

        Product(String id, int coinPaid, int coinFree, String sortKey) {
            this.id = id;
            this.coinPaid = coinPaid;
            this.coinFree = coinFree;
            this.sortKey = sortKey;
        }
    }

    /** The shop and the one account's purchases. */
    static final class CurrencyState implements Serializable {
        /** The products on sale (the store sells them under the same ids). */
        final List<Product> products = new ArrayList<>(List.of(new Product("coin_pack_100", 100, 0, "1"),
                new Product("coin_pack_550", 500, 50, "2"), new Product("coin_pack_1200", 1000, 200, "3")));
        /** The price (in the store's currency) locked for each product before its purchase. */
        final Map<String, Double> locks = new HashMap<>();
        /** The answer given for each store order already finished, by order id. */
        final Map<String, Map<String, Object>> finished = new HashMap<>();
        /** What each purchase charged: when (ms) and how much. */
        final List<double[]> charges = new ArrayList<>();
        /** The monthly limits by age band: the youngest and oldest age (0: open) and the limit (0: none). */
        final List<int[]> limits = new ArrayList<>(List.of(new int[] {0, 15, 5}, new int[] {16, 19, 20}, new int[] {20, 0, 0}));
        /** When the limits were last changed (ms). */
        final long limitsUpdatedAt = System.currentTimeMillis();
        /** The birth year and month the account registered, null until then. */
        YearMonth birth;
    }

    /** SERVER_ERROR_PAYMENT_AGE_DUPLICATE: a birth date is registered already. */
    static final int AGE_DUPLICATE = 1045;

    @Override
    boolean route(Call call) throws IOException {
        if (!call.path.startsWith("/payment/") || call.path.equals("/payment/torve-nor")) {
            return false;
        }
        CurrencyState shop = call.state.area(CurrencyState.class, CurrencyState::new);
        Wallet wallet = call.account.wallet;
        if (call.is("GET", "/payment/wallet")) {
            call.json(wallet(call.account));
        } else if (call.is("GET", "/payment/currency/history")) {
            history(call);
        } else if (call.is("GET", "/payment/products")) {
            List<Map<String, Object>> products = new ArrayList<>();
            for (Product p : shop.products) {
                products.add(Map.of("id", p.id, "coinPaid", p.coinPaid, "coinFree", p.coinFree, "sortKey", p.sortKey));
            }
            call.json(Map.of("products", products));
        } else if (call.is("POST", "/payment/transaction/lock")) {
            JsonObject lock = call.jsonBody().getAsJsonObject();
            String productId = lock.get("transactionKey").getAsString();
            if (product(shop, productId) == null || lock.get("count").getAsInt() != 1) {
                call.error(400, ApiServer.COMMON_INTERNAL);
                return true;
            }
            shop.locks.put(productId, lock.get("amount").getAsDouble());
            call.empty();
        } else if (call.is("POST", "/payment/purchase/finish")) {
            finish(call, shop, wallet);
        } else if (call.is("POST", "/payment/transaction")) {
            String id = call.state.newId(8);
            wallet.transactions.add(id);
            call.json(Map.of("transactionId", id));
        } else if (call.is("POST", "/payment/transaction/resume")) {
            // A paid request here takes its currency in one step, so an unfinished use has
            // nothing left to complete: the transactions left open are closed.
            wallet.transactions.clear();
            call.empty();
        } else if (call.is("GET", "/payment/billing/limits")) {
            List<Map<String, Integer>> items = new ArrayList<>();
            for (int[] l : shop.limits) {
                items.add(Map.of("ageFrom", l[0], "ageTo", l[1], "limit", l[2]));
            }
            call.json(Map.of("updatedAt", shop.limitsUpdatedAt, "items", items));
        } else if (call.is("GET", "/payment/birthdate")) {
            Map<String, Object> answer = new HashMap<>();
            answer.put("birth", shop.birth == null ? null
                    : Map.of("year", String.valueOf(shop.birth.getYear()), "month", String.valueOf(shop.birth.getMonthValue())));
            call.json(answer);
        } else if (call.is("POST", "/payment/birthdate")) {
            registerBirth(call, shop);
        } else if (call.is("GET", "/payment/billing/amount")) {
            call.json(Map.of("charge", (int) Math.round(chargedThisMonth(shop))));
        } else {
            return false;
        }
        return true;
    }

    /** The account's wallet as the app reads it (WalletResponse): its points, their cap by plan, its coins and its role. */
    static Map<String, Object> wallet(ServerState.Account account) {
        List<Map<String, Long>> points = new ArrayList<>();
        for (Wallet.Point p : account.wallet.points()) {
            points.add(Map.of("createdAt", p.createdAt, "expiredAt", p.expiredAt));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("kupoNuts", points);
        answer.put("maxKupoNutsNum", Wallet.maxPoints(account.role));
        answer.put("mogCoins", coins(account.wallet.freeCoins, account.wallet.paidCoins));
        answer.put("accountRole", account.role);
        return answer;
    }

    private static Map<String, Long> coins(long free, long paid) {
        return Map.of("free", free, "paid", paid);
    }

    private static Product product(CurrencyState shop, String id) {
        return shop.products.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
    }

    /**
     * Takes a purchase the store completed: its receipt (the store's purchase data) must name the
     * order and a locked product, and not be pending. The product's coins are added once per order
     * (an order handed over again gets the same answer) and its locked price is charged.
     */
    private static void finish(Call call, CurrencyState shop, Wallet wallet) throws IOException {
        JsonObject body = call.jsonBody().getAsJsonObject();
        String orderId = body.get("orderId").getAsString();
        if (shop.finished.containsKey(orderId)) {
            call.json(shop.finished.get(orderId));
            return;
        }
        JsonObject receipt = JsonParser.parseString(body.get("receipt").getAsString()).getAsJsonObject();
        String productId = body.get("productId").getAsString();
        Product product = product(shop, productId);
        if (product == null || !shop.locks.containsKey(productId) || !orderId.equals(receipt.get("orderId").getAsString())
                || !productId.equals(receipt.get("productId").getAsString()) || receipt.get("purchaseState").getAsInt() != 0) {
            call.error(400, ApiServer.COMMON_INTERNAL);
            return;
        }
        long now = System.currentTimeMillis();
        shop.charges.add(new double[] {now, shop.locks.remove(productId)});
        wallet.buy(product.coinPaid, product.coinFree, "coin_purchase");
        Map<String, Object> coins = new LinkedHashMap<>();
        coins.put("add", coins(product.coinFree, product.coinPaid));
        coins.put("total", coins(wallet.freeCoins, wallet.paidCoins));
        Map<String, Object> answer = Map.of("updatedAt", now, "mogCoins", coins);
        shop.finished.put(orderId, answer);
        call.json(answer);
    }

    /** Registers the account's birth year and month once; a month that is no date or not yet past is refused. */
    private static void registerBirth(Call call, CurrencyState shop) throws IOException {
        if (shop.birth != null) {
            call.error(400, AGE_DUPLICATE);
            return;
        }
        JsonObject body = call.jsonBody().getAsJsonObject();
        YearMonth birth;
        try {
            birth = YearMonth.of(Integer.parseInt(body.get("year").getAsString()), Integer.parseInt(body.get("month").getAsString()));
        } catch (RuntimeException e) {
            birth = null;
        }
        if (birth == null || birth.getYear() < 1900 || birth.isAfter(YearMonth.now(ZoneOffset.UTC))) {
            call.error(400, ApiServer.COMMON_INTERNAL);
            return;
        }
        shop.birth = birth;
        call.empty();
    }

    /** What the purchases of this month (UTC) charged. */
    private static double chargedThisMonth(CurrencyState shop) {
        YearMonth month = YearMonth.now(ZoneOffset.UTC);
        long from = month.atDay(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        return shop.charges.stream().filter(c -> c[0] >= from).mapToDouble(c -> c[1]).sum();
    }

    /** One tab of the currency history, newest first, amounts unsigned: type 1 the points used, 2 the coins received, 3 the coins used. */
    private static void history(Call call) throws IOException {
        int type = Integer.parseInt(call.query.getOrDefault("type", "0"));
        if (type < 1 || type > 3) {
            call.error(400, ApiServer.COMMON_INTERNAL);
            return;
        }
        List<Map<String, Object>> entries = new ArrayList<>();
        List<Wallet.Entry> history = call.account.wallet.history;
        for (int i = history.size() - 1; i >= 0; i--) {
            Wallet.Entry e = history.get(i);
            boolean points = Wallet.POINTS.equals(e.currency);
            if (type == 1 ? points && e.amount < 0 : !points && (type == 2 ? e.amount > 0 : e.amount < 0)) {
                entries.add(Map.of("typeName", e.what, "amount", Math.abs(e.amount), "timestamp", e.at));
            }
        }
        call.json(Map.of("history", entries));
    }
}
