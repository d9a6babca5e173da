package app.addressbook

import com.quanefen.sight.dto.response.LodestoneTopics

/** When the topics cannot be fetched, the ones kept from the last fetch are shown. */
class LocalLodestoneTopicsLoader(
    private val onTopics: (List<LodestoneTopics>) -> Unit,
    private val repository: LodestoneTopicsRepository
) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        onTopics(repository.load())
    }
}
