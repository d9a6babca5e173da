// Stand-in for the app's API server: the Eorzea alarms' and daily login bonus's calls.
package stubs.server;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Eorzea alarms and the daily login bonus. */
final class AlarmBonusArea extends Area {
    /** Points the login bonus gives. */
    static final int BONUS_POINTS = 1;

    /** The day (server's date) each character last had its login bonus. */
    static final class BonusState implements java.io.Serializable {
        final Map<String, String> lastBonusDay = new HashMap<>();
    }

    @Override
    boolean route(Call call) throws IOException {
        if (call.is("POST", "/payment/torve-nor")) {
            if (call.noCharacter(call.chosen)) {
                return true;
            }
            loginBonus(call);
            return true;
        }
        return false;
    }

    /** The first call of the day for a character adds the bonus points to the account's wallet; later calls that day add none. */
    private static void loginBonus(Call call) throws IOException {
        BonusState state = call.state.area(BonusState.class, BonusState::new);
        Wallet wallet = call.account.wallet;
        int before = wallet.points().size();
        String today = LocalDate.now().toString();
        int received = 0;
        if (!today.equals(state.lastBonusDay.get(call.chosen.id))) {
            state.lastBonusDay.put(call.chosen.id, today);
            wallet.add(Wallet.POINTS, BONUS_POINTS, "login_bonus");
            received = BONUS_POINTS;
        }
        Map<String, Object> held = CurrencyArea.wallet(call.account);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("kupoNuts", held.get("kupoNuts"));
        answer.put("receivedKupoNutsNum", received);
        answer.put("maxKupoNutsNum", held.get("maxKupoNutsNum"));
        answer.put("beforeKupoNutsCount", before);
        call.json(answer);
    }
}
