package app.data

import app.model.PlatformLocal
import com.quanefen.sight.dto.response.MoogleCoins

/**
 * Starts with an empty query and a fresh PlatformLocal.Settings.
 */
class FilterState {
    var settings = PlatformLocal.Settings()
    var query = ""

    /** The coins the product gives, paid and free. */
    val coinPack: MoogleCoins get() = MoogleCoins(settings.coinFree, settings.coinPaid)
}
