package app.ui

import android.view.View

/**
 * Ends the owner's refresh spinner when the page view is first laid out.
 */
class ParentLayoutChangeListener(val owner: ParentFragment): View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        owner.scrollController?.setRefreshing(false)

        // リスナの効果は1回のみのため削除する
        owner.page?.pageView?.removeOnLayoutChangeListener(this)
    }
}
