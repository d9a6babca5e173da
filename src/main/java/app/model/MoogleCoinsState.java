package app.model;

import com.quanefen.sight.dto.response.MoogleCoins;

import java.io.Serializable;

public final class MoogleCoinsState implements Serializable {
    /**
     * Boxed Long, so updatedAt may be null, unlike the primitive long timestamps in other models.
     */
    @da.b_2("updatedAt") public Long updatedAt;
    @da.b_2("mogCoins") public CoinTotals mogCoins;

    public static final class CoinTotals implements Serializable {
        @da.b_2("add") public MoogleCoins add;
        @da.b_2("total") public MoogleCoins total;
    }
}
