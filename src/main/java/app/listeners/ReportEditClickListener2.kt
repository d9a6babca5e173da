/*
 * Handles clicks on the report editing screen. Action 0 opens the support URL in a chooser, and
 * every other value closes the screen with a slide-down transition.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import app.ui.util.ServiceUrls
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * 通報作成画面のクリックリスナー
 */
class ReportEditClickListener2(
    private val activity: ReportEditActivity,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only 0 opens the link. Any other action value, not just 1, closes the screen.
        if (action == 0) {
            // 取得したURLを開く
            val supportUrl = ServiceUrls.instance.getSupportText(activity)
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(supportUrl))
            activity.startChooserIntent(intent)
        } else {
            // 閉じる
            activity.finish()
            // The transition is set right after finish(): the screen slides to the bottom while
            // the screen below holds.
            activity.overrideTransitionCompat(R.anim.hold, R.anim.slide_to_bottom)
        }
    }
}
