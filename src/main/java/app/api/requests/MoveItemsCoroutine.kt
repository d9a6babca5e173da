/*
 * A suspend call object that, with the headers it is invoked with, asks itemService to move the
 * stacks itemIds from one character's storage to another's.
 */
package app.api.requests

import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Moves the stacks itemIds from fromCid's fromStorage to toCid's toStorage. */
class MoveItemsCoroutine(
    private val fromType: String,
    private val fromCid: String,
    private val fromStorage: String,
    private val toCid: String,
    private val toStorage: String,
    private val toType: String,
    private val itemIds: List<String>
) : suspend (Map<String, String>) -> Response<Void?> {

    /**
     * The service takes toType before toCid and toStorage, while the constructor takes it last;
     * keep both orders aligned when changing either.
     */
    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.itemService.moveItems(
            headers, fromType, fromCid, fromStorage, toType, toCid, toStorage, itemIds
        )
}
