package app.api.requests

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest

class BirthDateRequest(
    private val characterId: String,
    private val birthDate: String
) : suspend (Map<String, String>) -> Response<Void?> {
    /**
     * Character id and birth date go into the request exactly as given.
     */
    override suspend fun invoke(header: Map<String, String>): Response<Void?> {
        return SightApplication.instance.paymentService
            .postBirthDate(
                header,
                PaymentRequest.RegisterBirthDate(characterId, birthDate)
            )
    }
}
