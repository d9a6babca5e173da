package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.RetainerVentureRequest
import com.quanefen.sight.dto.response.RequestRetainerVentureResponse
import retrofit2.Response

/** Sends retainer retainerId on the request's venture, paid as paymentType names; lang is the language of the returned names. */
class RetainerVentureApi(
    private val retainerId: String,
    private val paymentType: Int,
    private val lang: String,
    private val request: RetainerVentureRequest
) : suspend (Map<String, String>) -> Response<RequestRetainerVentureResponse> {

    override suspend fun invoke(headers: Map<String, String>): Response<RequestRetainerVentureResponse> =
        SightApplication.instance.itemService.requestRetainerVenture(headers, retainerId, paymentType, lang, request)
}
