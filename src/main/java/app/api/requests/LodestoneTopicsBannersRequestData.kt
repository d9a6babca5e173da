/*
 * Fetches the topics banners for the stored lang, using the headers supplied at each invoke call.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

internal class LodestoneTopicsBannersRequestData(
    private val lang: String
) {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.R.lodestoneTopicsService.getLodestoneTopicsBanners(headers, lang)
}
