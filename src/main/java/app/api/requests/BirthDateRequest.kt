package app.api.requests

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest

class BirthDateRequest(
    private val characterId: String,
    private val birthDate: String
) {
    /**
     * Character id and birth date go into the request exactly as given.
     */
    suspend operator fun invoke(header: Map<*, *>): Any? {
        return SightApplication.instance.paymentService
            .postBirthDate(
                header,
                PaymentRequest.RegisterBirthDate(characterId, birthDate)
            )
    }
}
