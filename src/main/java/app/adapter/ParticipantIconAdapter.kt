/*
 * Shows one character portrait per participant in a horizontal list of schedule participant icons.
 * Each bind builds the image URL from the character's portrait and the image update time, then
 * asks the image loader to fill the row's image view, with a no-image drawable as placeholder; if
 * starting that load throws, the placeholder is put on the view instead.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import address.book.ImageUtil
import address.book.LoadImageTask
import address.book.SuccessNotifierB
import app.activity.SightDataCache
import app.dto.AddressBookCharacter2
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import pa.ImageLoader

class ParticipantIconAdapter(private val context: Context) : BaseListAdapter(mutableListOf()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val participantHolder = (holder as ParticipantViewHolder)
        val character = items[position] as AddressBookCharacter2

        // キャラクター画像
        val iconView = participantHolder.iconView
        val url = character.portrait
        // The game-specific template is preferred, and the general string table is used only when
        // that lookup comes back empty.
        var format = SightDataCache.getGameString("IMG_CHARACTER_FACE")
        if(format.isEmpty()) {
            format = SightDataCache.getString("IMG_CHARACTER_FACE")
        }
        val dateStr = SettingUtil.getCharacterImageUpdatedTime().toString()
        val imgStr = ResourceUtil.formatString(context, format, listOf(url, dateStr))
        // 代替画像のリソースID
        val emptyImgId: Int? = R.drawable.img_character_noimage
        // The same placeholder is used both while the image loads and on the exception path below.
        val placeholderId = emptyImgId ?: R.drawable.common_null
        try {
            val request = ImageLoader.get().load(imgStr)
            request.setFlags(3)
            request.placeholder(placeholderId)
            // The load options pair a success notifier with a LoadImageTask given the same URL,
            // placeholder and target view.
            request.into(iconView, ImageUtil.Companion.ImageLoadOptions(SuccessNotifierB(null), LoadImageTask(imgStr, placeholderId, iconView, null)))
        } catch (e: Exception) {
            // findViewById can give null when the row layout lacks the id, so the fallback is
            // applied only to a real view.
            if (iconView != null) {
                android.support.v4.media.session.a_2.s(iconView, placeholderId)
            }
        }
    }

    override fun onCreateViewHolder(parent: RecyclerView, position: Int) : RecyclerView.ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.row_schedule_participant_icon_list, parent,false)
        return ParticipantViewHolder(view)
    }

    inner class ParticipantViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView = itemView.findViewById<ImageView>(R.id.img_character)
    }
}
