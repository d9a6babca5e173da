package app.api.requests

class ApiLauncher private constructor(): BaseApiProvider() {

    /**
     * Empty sheet names are the defaults and reach the coroutine as they stand; complete runs when
     * the request ends.
     */
    fun launch(sheetNameJP: String = "", sheetNameEN: String = "" , success: ((Any?) -> Unit)? = null, complete: (() -> Unit)? = null, noProgressDialog: Boolean = false) {
        val apiResult = ApiRequestData(
            request = CompletedQuestsCoroutine(sheetNameJP, sheetNameEN),
            onSuccess = success,
            onCompleted = complete,
            noProgressDialog = noProgressDialog
        )

        requestAsync(apiResult)
    }

    companion object {
        @Volatile
        private var _shared: ApiLauncher? = null
        /**
         * The unlocked read is the fast path; the second check under the lock keeps two threads
         * from creating separate instances.
         */
        fun shared(): ApiLauncher = _shared ?: synchronized(this) {
            _shared ?: ApiLauncher().also { _shared = it}
        }
    }
}
