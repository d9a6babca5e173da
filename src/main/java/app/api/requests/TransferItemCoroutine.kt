package app.api.requests

import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Hands amount gil from giverCid (of type fromType) to recipientCid (of type toType). */
class TransferItemCoroutine(
    private val amount: Int,
    private val fromType: String,
    private val giverCid: String,
    private val recipientCid: String,
    private val toType: String
) : suspend (Map<String, String>) -> Response<Void?> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.itemService.transferGil(
            headers, amount, fromType, giverCid, recipientCid, toType
        )
}
