package app.addressbook

import com.quanefen.sight.dto.response.LodestoneTopics

/** Fetched topics: kept for offline use, then shown. */
class LodestoneTopicsCallback(private val onTopics: (List<LodestoneTopics>) -> Unit) : (List<LodestoneTopics>) -> Unit {
    override fun invoke(topics: List<LodestoneTopics>) {
        LodestoneTopicsRepository().save(topics)
        onTopics(topics)
    }
}
