package handlers

/**
 * Told how an image load ended.
 */
interface ImageLoadHandler {
    fun onSuccess()
    fun onError()
}
