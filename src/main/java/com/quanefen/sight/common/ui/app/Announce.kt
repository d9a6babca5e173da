/*
 * Shows a status banner whose background, text and icon colors and icon glyph follow an
 * announcement's mode string. The constructor inflates the layout into this view and binds the
 * icon and message views, so it must run before showMessage can recolor or fill them. showMessage
 * styles the banner and then sets the formatted text. applyTheme hands this view to ViewAnimations
 * with the companion constant.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.widget.RelativeLayout
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.error.Announcement
import address.book.ViewAnimations

public class Announce : RelativeLayout
{
    var icon: com.quanefen.sight.common.ui.app.QUANEFENAppIcon? = null

    var message: android.widget.TextView? = null

    constructor(context: Context, attrs: android.util.AttributeSet) : super(context, attrs)
    {
        // Passing this as the root attaches the inflated children to this banner, so the lookups
        // below find them; a missing id leaves the field null, and the later safe calls then skip
        // it.
        val view = android.view.LayoutInflater.from(context).inflate(R.layout.announce, this)

        icon = view.findViewById(R.id.icon_pattern)

        message = view.findViewById(R.id.txt_message)
    }

    public fun showMessage(announcement: Announcement?, arguments: List<String?>?)
    {
        // A null announcement returns before anything changes, so the previous colors, icon and
        // text stay on screen.
        if (announcement == null)
            return
        // Any mode other than these three keeps the previous colors and icon, but the message text
        // below is still replaced.
        when (announcement.mode)
        {
            "success" ->
            {
                setBackgroundColor(ResourceUtil.ResourceHelper.getColor(context, "AnnounceBgSuccessColor"))

                message?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "AnnounceTxtSuccessColor"))

                icon?.setText(R.string.ICON_app_symbol_check)

                icon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "AnnounceIconSuccessColor"))
            }
            "alert" ->
            {
                setBackgroundColor(ResourceUtil.ResourceHelper.getColor(context, "AnnounceBgCautionColor"))

                message?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "AnnounceTxtCautionColor"))

                icon?.setText(R.string.ICON_app_symbol_alert_triangle)

                icon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "AnnounceIconCautionColor"))
            }
            "guide" ->
            {
                setBackgroundColor(ResourceUtil.ResourceHelper.getColor(context, "AnnounceBgGuideColor"))

                message?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "AnnounceTxtGuideColor"))

                icon?.setText(R.string.ICON_app_symbol_alert_circle)

                icon?.setTextColor(ResourceUtil.ResourceHelper.getColor(context, "AnnounceIconGuideColor"))
            }
        }
        // Null entries in arguments become empty strings before formatting, so ["A", null] is
        // passed as ["A", ""]; a null list is passed on as null.
        message?.setText(ResourceUtil.ResourceHelper.formatString(context, announcement.message, arguments?.map { it.orEmpty() }))
    }

    public fun applyTheme()
    {
        // This passes the companion constant, which is 0, not the announcement's mode string.
        ViewAnimations.animateSlideInThenFade(context, this, mode)
    }

    companion object
    {
        public const val mode = 0
    }
}
