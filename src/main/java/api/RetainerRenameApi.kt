package api

import com.quanefen.sight.SightApplication
import retrofit2.Response

/** Reports the rename of retainer retainerId, after which its local market records are dropped. */
class RetainerRenameApi(private val retainerId: String) : suspend (Map<String, String>) -> Response<Void?> {

    override suspend fun invoke(headers: Map<String, String>): Response<Void?> =
        SightApplication.instance.marketService.renameRetainer(headers, retainerId)
}
