/*
 * BaseApiProvider subclass with a mutable companion instance slot that starts as null.
 */
package app.api.requests

class ProviderRegistry : BaseApiProvider() {

    companion object {
        var instance: ProviderRegistry? = null
    }
}
