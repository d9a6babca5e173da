/*
 * Builds the custom view for each tab of a message's reaction pager. Tab 0 reuses a prepared
 * layout, and every later tab looks up its reaction by position in tabMap, inflates a character
 * tab and fills it with either emoji text or a drawable icon plus a count.
 */
package app.listeners

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji2.widget.EmojiTextView
import app.chat.ReactionEmojiEntry
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.FirestoreMessageDetailActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import dc.CursorUtil
import java.util.LinkedHashMap
import util001.framework.init.BA
import v4.StringUtils

class TabReactionBinder(
    val tabItem: LinearLayout,
    val tabMap: Map<Int, ReactionEmojiEntry?>,
    val activity: FirestoreMessageDetailActivity
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        if (position == 0) {
            tab.setCustomView(tabItem)
        } else {
            // Lookups only happen for positions from 1 up, since position 0 is handled above.
            val emoji = tabMap.get(position)
            val root = View.inflate(activity, R.layout.tab_message_reaction_character, null) as LinearLayout
            val iconLayout = root.findViewById<LinearLayout>(R.id.layout_icon)
            if (emoji != null) {
                val categoryCode = emoji.category
                val emoCode = emoji.code
                // Category 11 is shown as a game image, every other category as emoji text
                if (categoryCode != 11) {
                    val view = View.inflate(activity, R.layout.tab_item_reaction_emoji, null)
                    val icon = view?.findViewById<EmojiTextView>(R.id.icon_reaction_emoji)
                    icon?.text = CursorUtil.toEmojiText(emoCode)
                    iconLayout.addView(view)
                } else {
                    val quanefenView = View.inflate(activity, R.layout.tab_item_reaction_quanefen, null)
                    val quanefenIcon = quanefenView?.findViewById<ImageView>(R.id.icon_reaction_ffxvi)

                    // The drawable name is built from the code, e.g. code 5 looks up chat_emoji_5;
                    // when none is found the image view is still added, empty.
                    val resId = ResourceUtil.ResourceHelper.getDrawable(activity, "chat_emoji_" + emoCode)
                    if (resId != null) {
                        if (quanefenIcon != null) {
                            quanefenIcon.setImageDrawable(resId)
                        }
                    }
                    iconLayout.addView(quanefenView)
                }


                val txtCount = root.findViewById<TextView>(R.id.txt_count)
                val emCount = emoji.count
                // Counts up to 99 show as digits, e.g. 42 shows 42, while 100 or more uses the
                // format_badge_over_num string.
                txtCount.setText(
                    if (emCount > 99) ResourceUtil.ResourceHelper.formatString(
                        activity, "format_badge_over_num", StringUtils.singletonList(BA.dA)
                    ) else emCount.toString()
                )

                tab.setCustomView(root)
            } else {
                // With no reaction for this position the tab still gets the bare layout, with no
                // icon and no count text set.
                tab.setCustomView(root)
            }
        }
    }
}
