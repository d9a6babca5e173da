/*
 * Holds one shared, settable RequestSingletons reference that is null until assigned.
 */
package app.api.requests

class RequestSingletons : BaseApiProvider() {

    companion object {
        var instance: RequestSingletons? = null
    }
}
