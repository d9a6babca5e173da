package app.api.requests

/**
 * Callbacks carry no payload; listeners learn only which phase a request reached.
 */
interface RequestStateListener {

  fun onStart()

  fun onSuccess()

  fun onError()

}
