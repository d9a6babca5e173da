/*
 * Holds listing details from construction; each call builds a MarketRequest.RegisterListing body
 * from six of them and submits it through the market service with the caller's parameters.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

/**
 * Request class for registering a listing
 */
class MarketRegisterListingRequest(
    private val accessKey: String,
    private val slot: Int,
    private val title: String,
    private val description: String,
    private val category: String,
    private val note: String,
    private val durationDays: Int,
    private val tag: String,
) {
    /**
     * Execute the request to register a listing
     */
    suspend operator fun invoke(params: Map<String, String>): Any? {
        val request = MarketRequest.RegisterListing(
            title,
            description,
            category,
            note,
            durationDays,
            tag
        )
        // accessKey and slot are passed separately from the body, and the service's result is
        // returned untyped as Any?.
        return SightApplication.instance.marketService.registerListing(params, accessKey, slot, request)
    }
}
