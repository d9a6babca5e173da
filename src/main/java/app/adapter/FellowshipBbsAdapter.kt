/*
 * Binds fellowship bulletin-board posts to the rows of a RecyclerView list. The holder finds every
 * row view once, when the row is inflated. onBindViewHolder then sets colours, visibility, text
 * and listeners on each bind, so a recycled row keeps nothing from the post it showed before. Each
 * post takes one of two forms: a deleted form with deleted-colour resources and a fixed message,
 * or a normal form with an emote, the body and, for the app's own posts, a status area. The app's
 * own character is read once at construction and compared with the author of each post.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.BbsEntry
import app.model.CharacterInfo
import app.ui.FellowshipDetailFragment
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ClickHandler2
import util001.framework.init.BA
import v4.StringUtils
import app.ui2.SwitchClickListener

class FellowshipBbsAdapter(
    val context: Context,
    val listener: FellowshipDetailFragment.FellowshipDetailCallback
) : SectionedListAdapter(ArrayList()) {
    /**
     * Holds the views of one row_fellowship_bbs row; the findViewById lookups run once per
     * inflated row, not once per bind.
     */
    inner class BbsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val postFrame: RelativeLayout = itemView.findViewById(R.id.frame_bbs_post)
        val nameText: TextView = itemView.findViewById(R.id.txt_name)
        var homeWorldText: TextView = itemView.findViewById(R.id.icon_home_world)

        init {
            homeWorldText = itemView.findViewById(R.id.icon_home_world)
        }

        val worldNameText: TextView = itemView.findViewById(R.id.txt_world_name)
        val emoteText: TextView = itemView.findViewById(R.id.icon_bbs_emote)
        val statusLayout: View = itemView.findViewById(R.id.layout_character_status)
        val bodyText: TextView = itemView.findViewById(R.id.txt_bbs_body)
        val dateText: TextView = itemView.findViewById(R.id.txt_bbs_date)
    }

    val myCharacter: CharacterInfo.CharacterDetails

    init {
        // The app's own character is read once; getMyCharacter must return non-null when the
        // adapter is built, or the !! throws and no adapter is created.
        myCharacter = SightApplication.getMyCharacter()!!
    }

    override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
        return BbsViewHolder(LayoutInflater.from(context).inflate(R.layout.row_fellowship_bbs, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as BbsViewHolder
        // Every item reached here must be a BbsEntry; any other item type in items fails this
        // cast.
        val bbsItem = items[position] as BbsEntry
        // A post counts as deleted only when it has no emote (-1) and empty text. Text must not be
        // null here, or the !! throws. A post with emote -1 and some text is shown in normal form
        // with the default emote.
        val isDeleted = bbsItem.emoteId == -1 && bbsItem.text!!.isEmpty()

        viewHolder.nameText.text = bbsItem.characterName
        viewHolder.worldNameText.text = bbsItem.worldName
        // The date goes in as the single argument list of the c102_bbs_timestamp template.
        viewHolder.dateText.text = ResourceUtil.expandTemplate(context, "c102_bbs_timestamp", null,
            StringUtils.toList(bbsItem.date)
        )

        val fontColorId = BA.TEXT_DISABLE_COLOR

        // Both branches set the same colours, visibilities, body and listeners, because the row
        // may be recycled from a post of the other kind.
        if (isDeleted) {
            viewHolder.nameText.setTextColor(ResourceUtil.getColor(context, "FellowBbsNameTxtDeletedColor"))
            viewHolder.homeWorldText.setTextColor(ResourceUtil.getColor(context, "FellowBbsWorldTxtDeletedColor"))
            viewHolder.worldNameText.setTextColor(ResourceUtil.getColor(context, "FellowBbsWorldTxtDeletedColor"))

            viewHolder.emoteText.visibility = View.GONE
            viewHolder.statusLayout.visibility = View.GONE
            viewHolder.bodyText.text = ResourceUtil.formatString(context, "c102_bbs_message_deleted", null)
            viewHolder.bodyText.setTextColor(ResourceUtil.getColor(context, fontColorId))

            // Listeners are replaced on every bind, so each one holds the current entry rather
            // than the entry the row showed before.
            viewHolder.postFrame.setOnClickListener(SwitchClickListener(20, this, bbsItem))
            viewHolder.postFrame.setOnLongClickListener(LongClickAction(this, bbsItem, 0))

            // Layout is requested again after the text and colours change, so the row's size
            // follows the new content.
            viewHolder.nameText.requestLayout()
            viewHolder.worldNameText.requestLayout()
            viewHolder.bodyText.requestLayout()
        } else {
            viewHolder.nameText.setTextColor(ResourceUtil.getColor(context, "FellowBbsNameTxtBaseColor"))
            viewHolder.homeWorldText.setTextColor(ResourceUtil.getColor(context, fontColorId))
            viewHolder.worldNameText.setTextColor(ResourceUtil.getColor(context, fontColorId))
            viewHolder.emoteText.visibility = View.VISIBLE

            // Emote ids 1 to 7 map to their own key, and any other id, such as 0, 8 or -1, falls
            // back to fellow_emote_00. For example, id 3 gives ICON_fellow_emote_03 below.
            val emoteKey = when (bbsItem.emoteId) {
                1 -> "fellow_emote_01"
                2 -> "fellow_emote_02"
                3 -> "fellow_emote_03"
                4 -> "fellow_emote_04"
                5 -> "fellow_emote_05"
                6 -> "fellow_emote_06"
                7 -> "fellow_emote_07"
                else -> "fellow_emote_00"
            }

            viewHolder.emoteText.text = ResourceUtil.formatString(context, "ICON_$emoteKey", null)
            // The status area appears only on posts whose author id equals the app's own character
            // id.
            viewHolder.statusLayout.visibility = if (bbsItem.characterId != myCharacter.characterId) View.GONE else View.VISIBLE

            val body = TextUtil.normalizeLineEndings(bbsItem.text)
            viewHolder.bodyText.text = body
            viewHolder.bodyText.setTextColor(ResourceUtil.getColor(context, BA.TEXT_BASE_COLOR))

            viewHolder.postFrame.setOnClickListener(ClickHandler2(25, this, bbsItem))
            viewHolder.postFrame.setOnLongClickListener(LongClickDispatcher(0, this, bbsItem))

            viewHolder.nameText.requestLayout()
            viewHolder.worldNameText.requestLayout()
            viewHolder.bodyText.requestLayout()
        }
    }
}
