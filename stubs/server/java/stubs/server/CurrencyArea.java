// Stand-in for the app's API server: the app currency's calls (wallet, products, purchases, history, billing limits).
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The app currency (issue: App currency). */
final class CurrencyArea extends Area {
    @Override
    boolean route(Call call) throws IOException {
        if (call.is("GET", "/payment/wallet")) {
            call.json(wallet(call.account));
            return true;
        }
        return false;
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
        answer.put("mogCoins", Map.of("free", account.wallet.freeCoins, "paid", account.wallet.paidCoins));
        answer.put("accountRole", account.role);
        return answer;
    }
}
