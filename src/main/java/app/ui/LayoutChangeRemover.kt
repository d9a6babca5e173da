/*
 * Hides the target fragment's progress indicator on a layout change, then unregisters itself from
 * the target's recyclerView, so when registered there it fires once.
 */
package app.ui

import android.view.View

/**
 * レイアウト変更時に進捗表示を消し、自身の登録を解除するリスナー
 */
class LayoutChangeRemover(
    val target: MarketHistoryFragment,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        target.setProgressVisible(false)
        target.recyclerView?.apply {
            removeOnLayoutChangeListener(this@LayoutChangeRemover)
        }
    }

}
