/*
 * Builds and shows the merge progress dialog for ItemMergeActivity. The dialog is stored as the
 * activity's dialogHost and is switched into progress mode, with the bar at zero and its messages
 * hidden. It is then shown, filled with the merge item list and given an abort button. After that,
 * the presenter is told to process its next request, and the merge button is made clickable again.
 */
package app.listeners

import android.view.View
import app.model.ItemData
import app.ui2.ActionClickListener
import app.ui2.ItemMergeConfirmDialog
import app.listeners.MergeActivityRefreshAction as ItemMergeAbortHandler
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.ItemMergeActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * 統合進捗表示用ダイアログの表示
 */
class ItemMergeProgressInitializer(
    private val activity: ItemMergeActivity,
    private val storageSource: ItemData.Inventory?,
) : () -> Unit {
    override fun invoke() {
        val dialog = ItemMergeConfirmDialog(activity, 0, 0, "Item_Merge_Duplicate_Progress")
        // The dialog's progress parts and list, which everything below sets.
        dialog.setupViews(false)
        // The dialog is stored on the activity before it is configured, so the hoster check
        // further down finds this same dialog.
        activity.dialogHost = dialog
        val items = activity.viewModel.mergeItemList
        val listener = ItemMergeAbortHandler(activity)

        // 基本設定
        dialog.storageSource = storageSource
        // The dialog cannot be cancelled, so it can only be closed through its buttons or from
        // code.
        dialog.setCancelable(false)

        // プログレスバー表示
        if (dialog.progressLabel != null) {
            dialog.progressLabel!!.visibility = View.VISIBLE
        }
        if (dialog.progressContainer != null) {
            dialog.progressContainer!!.visibility = View.GONE
        }
        if (dialog.progressBar != null) {
            dialog.progressBar!!.visibility = View.VISIBLE
        }
        if (dialog.progressIcon != null) {
            dialog.progressIcon!!.visibility = View.VISIBLE
        }
        if (dialog.progressBar != null) {
            dialog.progressBar!!.progress = 0
        }

        // プログレスラベル初期化
        if (dialog.progressLabel != null) {
            dialog.progressLabel!!.text =
                ResourceUtil.formatString(activity, "item_merge_progress_ongoing", null)
        }

        // メッセージは隠しておく
        if (dialog.dialogView != null) {
            dialog.dialogView!!.mainMessage.visibility = View.GONE
            dialog.dialogView!!.subMessage.visibility = View.GONE
        }

        // プログレス表示するためダイアログ表示
        dialog.show()
        // The merge items are set only after show() has been called.
        dialog.setMergeItems(items)

        // 主ボタン: 中止
        if (dialog.dialogView != null) {
            dialog.dialogView!!.setKeepOpenOnClick(true)

            // Keep-open is enabled before the abort button is set, so clicking it does not close
            // the dialog. The click goes to ActionClickListener with MergeActivityRefreshAction
            // and code 3.
            dialog.dialogView!!.setMainButton(R.string.common_button_abort, ActionClickListener(listener, 3))
            dialog.dialogView!!.subButton.visibility = View.GONE
        }

        val hoster = activity.dialogHost
        if (hoster != null && hoster.dialogView != null) {
            hoster.dialogView!!.show()
        }

        // 次のリクエストを実行
        val presenter = activity.presenter
        if (presenter != null) {
            // setMerging(false) runs before processNextRequest. With no presenter, both steps are
            // skipped.
            presenter.setMerging(false)
            presenter.processNextRequest()
        }

        // ボタンをクリック可能にする
        if (activity.mergeButton != null) {
            activity.mergeButton!!.isClickable = true
        }
    }
}
