package androidx.fragment.app

/**
 * Lets code outside this package cancel a fragment's special-effects operation, whose cancel() is
 * package-private: the cancellation listener of the operation's signal runs this.
 */
object OperationCancelBridge {
    @JvmStatic
    fun cancel(operation: Any?) {
        (operation as SpecialEffectsController.Operation).cancel()
    }
}
