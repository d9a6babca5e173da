package app.api.requests

import com.quanefen.sight.SightApplication

/**
 * API request for the retainers venture.
 */
class RetainerVentureRequest2(
    private val characterToken: String,
    private val ventureId: String
) {
    /**
     * The token and venture id are passed to the service unchanged.
     */
    suspend operator fun invoke(header: Map<*, *>): Any? {
        return SightApplication.instance.itemService
            .getRetainerVenture(header, characterToken, ventureId)
    }
}
