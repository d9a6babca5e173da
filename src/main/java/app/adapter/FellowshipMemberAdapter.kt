/*
 * Binds fellowship member rows showing each member's portrait, role badge, name, world, a status
 * area and a divider, and attaches click and long-click dispatchers that carry the member.
 * setItems should run before binding, because it finds the viewer's own member entry, whose
 * hierarchy decides whether status areas appear on other rows. Portraits are looked up through the
 * fellowship detail callback by member id and formatted into an image URL template together with
 * the last character-image update time.
 */
package app.adapter

import app.adapter.ContextMenuLongClickListener as MemberLongClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import address.book.ImageUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.MemberInfo
import app.ui.FellowshipDetailFragment
import app.ui.listeners.OnClickDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.activity.SightDataCache

class FellowshipMemberAdapter(val context: Context, val characterRepository: FellowshipDetailFragment.FellowshipDetailCallback?) : BaseListAdapter(mutableListOf()) {

    /**
     * The viewer's own member entry among the current items, set by setItems; null until a match
     * is found.
     */
    private var selectedMember: MemberInfo? = null
    /**
     * Read once when the adapter is constructed, so a later change of character is not seen by
     * this instance.
     */
    private val myCharacter = SightApplication.instance.getMyCharacter()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val faceIconView = (holder as MemberViewHolder)
        val member = items[position] as MemberInfo

        // キャラクター画像
        val memberCharacter = characterRepository?.findCircle(member.cid)
        // When the callback is absent or has no entry for this member id, an empty portrait value
        // goes into the template.
        var url = if (memberCharacter != null) memberCharacter.portrait else ""
        // The game-specific template is preferred, and the general string table is used only when
        // that lookup comes back empty.
        var format = SightDataCache.getGameString("IMG_CHARACTER_FACE")
        if(format.isEmpty()) {
            format = SightDataCache.getString("IMG_CHARACTER_FACE")
        }
        // The image update time is the second template argument, so the URL changes whenever that
        // time changes.
        val dateStr = SettingUtil.getCharacterImageUpdatedTime().toString()
        url = ResourceUtil.formatString(context, format, listOf(url, dateStr))
        ImageUtil.loadCharacterImage(faceIconView.faceIcon, url)

        // 幹事アイコン
        faceIconView.managerIcon.apply {
            // Hierarchy 0 or 1 hides the badge; 2 shows the admin icon and 3 the master icon.
            if(member.hierarchy <= 1) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                when(member.hierarchy) {
                    2 -> {
                        text = ResourceUtil.formatString(context, "ICON_app_fellow_member_admin", null)
                        // getColor can return null, in which case the text color is left as it was
                        // on this recycled view.
                        ResourceUtil.getColor(context, "FellowMemberAdminIconColor")?.apply {
                            setTextColor(this)
                        }
                    }
                    3 -> {
                        text = ResourceUtil.formatString(context, "ICON_app_fellow_member_master", null)
                        ResourceUtil.getColor(context, "FellowMemberMasterIconColor")?.apply {
                            setTextColor(this)
                        }
                    }
                }
            }
        }

        // 名前
        faceIconView.nameText.text = member.name

        // サーバー
        faceIconView.worldText.text = member.world

        // メンバーステータス

        val showStatusCondition = (member.hierarchy == 0
        && selectedMember != null && (selectedMember!!.hierarchy == 2 || selectedMember!!.hierarchy == 3))
        // Example: if the viewer's hierarchy is 2 or 3, a row with hierarchy 0 shows the status
        // area, while a row with hierarchy 1 or above hides it; if the viewer is not found, every
        // row hides it.
        faceIconView.memberStatusLayout.visibility = if(showStatusCondition) View.VISIBLE else View.GONE

        // ライン

        val isLastRow = position == (items.size - 1)
        // Example: with 5 items only position 4 hides its divider.
        faceIconView.divider.visibility = if(isLastRow) View.GONE else View.VISIBLE

        // アイテムクリックイベント
        faceIconView.itemView.apply {
            // Listeners are replaced on every bind so a recycled view dispatches the member now
            // shown at this position.
            setOnClickListener (
                OnClickDispatcher(22, this@FellowshipMemberAdapter, member)
            )
            setOnLongClickListener (
                MemberLongClickListener(0, this@FellowshipMemberAdapter, member)
            )
        }

        // リレイアウト
        faceIconView.nameText.requestLayout()
        // Name and world text changed above, so both views are asked to measure again.
        faceIconView.worldText.requestLayout()
    }

    override fun onCreateViewHolder(parent: RecyclerView, position: Int) : RecyclerView.ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.row_fellowship_member, parent,false)
        return MemberViewHolder(view)
    }

    // 自分のキャラクターのメンバー情報を保持する。
    override fun setItems(items : List<Any>){
        // Each item is cast to MemberInfo, so any other type throws; the first matching member
        // wins, and if none matches the previous selectedMember is kept.
        for (item in items) {
            val member = item as MemberInfo
            if(myCharacter?.characterId == member.cid){
                selectedMember = member
                break
            }
        }
        super.setItems(items)
    }

    /**
     * Looks up the row's child views once per inflated row so binding does not search the
     * hierarchy again.
     */
    inner class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val faceIcon = itemView.findViewById<ImageView>(R.id.img_character)
        val managerIcon = itemView.findViewById<TextView>(R.id.icon_fellow_manager)
        val nameText = itemView.findViewById<TextView>(R.id.txt_character_name)
        val worldText = itemView.findViewById<TextView>(R.id.txt_world_name)
        val divider = itemView.findViewById<View>(R.id.divider)
        val memberStatusLayout = itemView.findViewById<LinearLayout>(R.id.linear_member_status)
        val memberStatusText = itemView.findViewById<TextView>(R.id.txt_member_status)
    }
}
