package app.ui

/**
 * Nullable なアクションを実行する関数.
 *
 * @param action 実行するアクション（null の場合は何もしない）
 */
class NullableActionInvoker(action: DeferredAction?) : () -> Unit {
    /**
     * A null action makes invoke do nothing.
     */
    private val action: (() -> Unit)? = action

    override fun invoke() {
        action?.invoke()
    }
}
