package app.api.requests

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Writes a call's header map onto its request. The API services take the headers that
 * BaseApiProvider builds as a request tag (Retrofit's @Tag); each entry with a value replaces the
 * header of that name.
 */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        when (val tag = request.tag()) {
            is Map<*, *> -> for ((name, value) in tag) {
                if (name != null && value != null) {
                    builder.header(name.toString(), value.toString())
                }
            }
            is Headers -> for ((name, value) in tag) {
                builder.header(name, value)
            }
        }
        return chain.proceed(builder.build())
    }
}
