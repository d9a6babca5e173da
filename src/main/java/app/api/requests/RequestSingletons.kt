package app.api.requests

class RequestSingletons : BaseProvider() {

    companion object {
        /**
         * This starts null and nothing in this class assigns it.
         */
        var instance: RequestSingletons? = null
    }
}
