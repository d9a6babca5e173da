package app.model

import app.model3.SettingsEntry
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Market sale history records.
 */
object ListingModels {

    /**
     * One sale (row of t_transaction_history): the item, stack size, quality (hq 1), icon, unit
     * price, the buyer and when it was bought (epoch ms). The id..value fields are the same
     * values under the column names of the listing table.
     */
    class ListingRow(
        @JvmField val catalogId: Int,
        @JvmField val stack: Int,
        @JvmField val hq: Int,
        @JvmField val icon: String?,
        @JvmField val sellPrice: Int,
        @JvmField val buyerName: String?,
        @JvmField val buyRealDate: Long,
    ) : Serializable {
        @JvmField val id: Int = catalogId
        @JvmField val subId: Int = stack
        @JvmField val kind: Int = hq
        @JvmField val name: String? = icon
        @JvmField val flag: Int = sellPrice
        @JvmField val text: String? = buyerName
        @JvmField val value: Long = buyRealDate

        /** The sale time (epoch ms); the history formats it through its date template. */
        val date: Long get() = buyRealDate
    }

    /** A sale together with the sold item's game data. */
    class MarketSaleItem(
        @JvmField val itemInfo: SettingsEntry,
        @JvmField val row: ListingRow,
    ) : Serializable {
        val itemName: String? get() = itemInfo.name
        val stackCount: Int get() = row.stack
        val quality: Int get() = row.hq
        val buyerName: String? get() = row.buyerName
        val saleDates: Long get() = row.date
        val price: Int get() = row.sellPrice
    }
}
