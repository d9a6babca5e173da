package app.api.requests

import com.quanefen.sight.dto.response.LodestoneTopics
import com.quanefen.sight.dto.response.LodestoneTopicsResponse

/** Hands the topics of a banners response on; a response without a body hands on none. */
class TopicsResponseHandler(private val onTopics: (List<LodestoneTopics>) -> Unit) : (LodestoneTopicsResponse?) -> Unit {
    override fun invoke(response: LodestoneTopicsResponse?) {
        onTopics(response?.topics ?: emptyList())
    }
}
