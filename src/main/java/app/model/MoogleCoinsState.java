package app.model;

import com.quanefen.sight.dto.response.MoogleCoins;

import java.io.Serializable;

public final class MoogleCoinsState implements Serializable {
    /**
     * Boxed Long, so updatedAt may be null, unlike the primitive long timestamps in other models.
     */
    @da.JsonKey("updatedAt") public Long updatedAt;
    @da.JsonKey("mogCoins") public CoinTotals mogCoins;

    /** The coin totals, under the name the purchase completion reads them by. */
    public CoinTotals getCoins() {
        return mogCoins;
    }

    public static final class CoinTotals implements Serializable {
        @da.JsonKey("add") public MoogleCoins add;
        @da.JsonKey("total") public MoogleCoins total;

        /** The balance after the purchase (total). */
        public MoogleCoins getBalance() {
            return total;
        }

        /** The coins the purchase added (add). */
        public MoogleCoins getPurchased() {
            return add;
        }
    }
}
