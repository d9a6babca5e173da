package app.api.requests

import retrofit2.Response

/** The header map every service call takes first. */
typealias Headers = Map<String, String>

/** A service call that, given the headers, returns the response of type [T]. */
typealias RequestData<T> = suspend (Headers) -> Response<T>

/** The request data class under the name some callers import. */
typealias ApiRequestData<T> = BaseApiProvider.ApiRequestData<T>
