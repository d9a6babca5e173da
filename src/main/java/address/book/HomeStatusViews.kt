/*
 * Turns a character's numeric status and world names into icon text, colours and shadow on the
 * home screen. updateLoginStatus does nothing without a current activity or a status. It derives
 * an unknown case, a login flag and a content flag from fixed status codes, then sets the text,
 * background, colour and glow from them. setWorldLabel compares the home world with the community
 * home world.
 */
package address.book

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.activity.SightDataCache

object HomeStatusViews {
    /**
     * Read once, when the object is first initialised, so later cache updates are not seen here.
     */
    val badgeMax = SightDataCache.getIndex("HOME_UPDATE_BADGE_MAX")

    fun updateLoginStatus(iconView: QUANEFENAppIcon, status: Int?) {
        val ctx = SightApplication.instance.activityTracker.currentActivity ?: return
        status ?: return

        // 319214 sets both flags, so it shows the contents icon with login colours and glow.
        // 319206 shows the contents icon with logout colours.
        val isCmn = (status < 0)
        val isLogin = (status == 319207 || status == 319214)
        val isContent = (status == 319214 || status == 319206)

        // Negative codes and 319201 take this branch before the login and content flags are
        // checked.
        if (isCmn || status == 319201) {
            iconView.setText(R.string.ICON_app_status_unknown)
            iconView.setTextColor(ResourceUtil.ResourceHelper.getColor(ctx, "HomeLoginStatusIconUnknownColor"))
            // 背景は丸、シャドウなし
            iconView.background = ContextCompat.getDrawable(ctx, R.drawable.bg_oval)?.apply { DrawableCompat.setTint(this, 0) }
            // A radius of 0 removes any glow left over from an earlier login state.
            iconView.setShadowLayer(0.0f, 0f, 0f, ResourceUtil.ResourceHelper.getColor(ctx, "HomeLoginStatusShadowLoginColor"))

        } else {
            // コンテンツ中 or 一般
            if (isContent) {
                iconView.setText(R.string.ICON_app_status_contents)
                iconView.background = ContextCompat.getDrawable(ctx, R.drawable.bg_view_transparent)?.apply { DrawableCompat.setTint(this, 0) }

            } else {
                iconView.setText(R.string.ICON_app_status_online)
                iconView.background = ContextCompat.getDrawable(ctx, R.drawable.bg_oval)?.apply { DrawableCompat.setTint(this, 0) }
            }
            // ログインしている場合
            if (isLogin) {
                iconView.setTextColor(ResourceUtil.ResourceHelper.getColor(ctx, "HomeLoginStatusIconLoginColor"))
                // Only the login case gets an 8-pixel glow. For example, 319207 gives the online
                // icon on an oval, in login colour, with a glow.
                iconView.setShadowLayer(8.0f, 0f, 0f, ResourceUtil.ResourceHelper.getColor(ctx, "HomeLoginStatusShadowLoginColor"))

            } else {
                // ログアウトの場合
                iconView.setTextColor(ResourceUtil.ResourceHelper.getColor(ctx, "HomeLoginStatusIconLogoutColor"))
                iconView.setShadowLayer(0.0f, 0f, 0f, ResourceUtil.ResourceHelper.getColor(ctx, "HomeLoginStatusShadowLoginColor"))
            }
        }
    }

    // ホームワールドにいるか放浪中かを表示する
    fun setWorldLabel(view: TextView, homeWorld: String?, communityHomeWorld: String?) {
        // A null home world always shows home. A non-null home world with a null community world
        // shows wanderer.
        if (homeWorld != null && homeWorld != communityHomeWorld) {
            // 放浪の旅人
            view.setText(R.string.ICON_app_world_wanderer)

        } else {
            // ホームワールド
            view.setText(R.string.ICON_app_world_home)
        }
    }
}
