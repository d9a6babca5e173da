/*
 * Reads the holder's itemView at call time and calls hideLoading on it.
 */
package app.schedule

/**
 * 隐藏 RetainerItemViewHolder 的进度显示
 */
class ResumeAction(
    private val owner: RetainerItemViewHolder,
) : () -> Unit {
    override fun invoke() {
        val itemView = owner.itemView
        itemView.hideLoading()
    }
}
