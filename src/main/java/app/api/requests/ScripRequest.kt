package app.api.requests

import com.quanefen.sight.SightApplication

class ScripRequest(
    private val characterToken: String
) {
    /**
     * The character token is passed separately, not inside the headers.
     */
    suspend operator fun invoke(header: Map<*, *>) : Any? {
        return SightApplication.instance.widgetApiService
            .getScrip(header, characterToken)
    }
}
