package widget

import com.quanefen.sight.dto.response.LodestoneTopics

/**
 * Publishes topics to the view model: expired ones (expiredAt in the past, 0 for none) are left
 * out; topics with a fixOrder come first in that order, the rest by descending orderPriority.
 */
class TopicsUpdateHandler(private val viewModel: TopicsViewModel) : (List<LodestoneTopics>) -> Unit {
    override fun invoke(topics: List<LodestoneTopics>) {
        val now = System.currentTimeMillis()
        val shown = topics
            .filter { it.expiredAt == 0L || it.expiredAt > now }
            .sortedWith(compareBy<LodestoneTopics>({ it.fixOrder == null }, { it.fixOrder }).thenByDescending { it.orderPriority })
        viewModel.topics.value = shown
    }
}
