/*
 * When the void result arrives, queues a list update for the tag with an empty integer list, then
 * reloads the list presenter.
 */
package app.schedule

import kotlin.jvm.internal.Lambda
import model.ListUpdateRequest
import queue.RequestQueue

class TagUpdateLambda(
    private val tagName: String,
    private val tagStore: ListPresenter,
) : Lambda<Unit>(1), (Void?) -> Unit {

    override fun invoke(tag: Void?) {
        RequestQueue.enqueue(ListUpdateRequest(tagName, ArrayList<Int>()))
        tagStore.reload()
    }
}
