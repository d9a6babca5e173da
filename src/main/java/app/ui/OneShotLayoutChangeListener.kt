/*
 * On the first layout change, it turns off the host's refreshing state and hides the fragment's
 * progress bar. It then unregisters itself from the fragment's recyclerView, so later layouts have
 * no effect.
 */
package app.ui

import android.view.View

// 最初のレイアウト変更で読み込み表示を終え、リスナを外す
class OneShotLayoutChangeListener
    (
    val callback: FellowshipDetailFragment.FellowshipDetailCallback?, val fragment: FellowshipDetailFragment
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        callback?.setRefreshing(false)
        fragment.progressBar?.visibility = View.GONE

        fragment.recyclerView ?: return
        fragment.recyclerView!!.removeOnLayoutChangeListener(this)
    }
}
