package app.ui

import android.view.View

/**
 * Hides the owner's loading detail when the item list is first laid out.
 */
class ParentLayoutChangeListener(val owner: MarketCategoryFragment): View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        owner.presenter?.setDetailShown(false)

        // リスナの効果は1回のみのため削除する
        owner.views?.recyclerItems?.removeOnLayoutChangeListener(this)
    }
}
