package app.api.requests

import com.quanefen.sight.SightApplication
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app token with every API call that does not name one itself. A token given in the
 * call's own headers (applied later by HeaderInterceptor) takes precedence.
 */
class AuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(TOKEN_HEADER) != null) {
            return chain.proceed(request)
        }
        val token = SightApplication.instance.getAppToken()
        if (token.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header(TOKEN_HEADER, token).build())
    }

    companion object {
        const val TOKEN_HEADER = "token"
    }
}
