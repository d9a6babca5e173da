package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest

class BirthDateRequest(
    private val year: String,
    private val month: String
) : suspend (Map<String, String>) -> Response<Void?> {
    /**
     * The birth year and month go into the request exactly as given.
     */
    override suspend fun invoke(header: Map<String, String>): Response<Void?> {
        return SightApplication.instance.paymentService
            .postBirthDate(
                header,
                PaymentRequest.RegisterBirthDate(year, month)
            )
    }
}
