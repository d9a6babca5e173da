/*
 * Sends a fellowship recruiting search with a keyword and filter map fixed at construction; each
 * call supplies only headers.
 */
package app.api.requests

import com.quanefen.sight.SightApplication

class FellowshipRecruitingRequest(
    private val keyword: String,
    private val filters: Map<String, String>
) {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.fellowshipService.getFellowshipRecruitings(headers, keyword, filters)
}
