package com.quanefen.sight.dto.common

import app.activity.SightDataCache
import app.error.ApiError
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * A failed API call or app error: [code] is the HTTP status (0 when there is none) and [error]
 * the app error definition it maps to, if known.
 */
class ApiException : Exception {

    @JvmField
    var code: Int = 0

    @JvmField
    var error: ApiError? = null

    /** Same as [code]. */
    val status: Int
        get() = code

    /** Same as [error]. */
    val apiError: ApiError?
        get() = error

    constructor(error: ApiError?) : super(error?.name) {
        this.error = error
    }

    constructor(code: Int, error: ApiError?) : super(error?.name ?: "HTTP $code") {
        this.code = code
        this.error = error
    }

    /**
     * From an error response: the body {"error": {"code": n}} names the app error n. A missing or
     * unreadable body leaves [error] null.
     */
    constructor(code: Int, errorBody: ResponseBody?) : this(code, errorFromBody(errorBody))

    private companion object {
        fun errorFromBody(body: ResponseBody?): ApiError? {
            if (body == null) return null
            return try {
                val json = JSONObject(body.string())
                val err = json.optJSONObject("error") ?: return null
                if (!err.has("code")) return null
                SightDataCache.findCategory(err.getInt("code"))
            } catch (e: Exception) {
                null
            }
        }
    }
}
