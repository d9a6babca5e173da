package app.schedule

import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Takes the item itemId (pay type type) out of the recycle box and back into the bag. */
class RecycleRequestProvider(private val type: Int, private val itemId: String) : suspend (Map<String, String>) -> Response<Void?> {
    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.itemService.recycleItem(headers, itemId, type)
}
