/*
 * Fills address book rows with characters. A character that is blocked or blacklisted is masked:
 * the row shows a placeholder image, a masked name and a status icon, all at half opacity. Any
 * other character gets its real name and a portrait loaded from a URL built with the portrait
 * value and the character image update time. The items list is passed in empty at construction and
 * read by position when rows are bound.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import address.book.ImageUtil
import app.activity.SightDataCache
import app.dto.AddressBookCharacter2

class AddressBookCharacterAdapter(private val context: Context, listener: CharacterListener) :
    SectionedListAdapter(mutableListOf<AddressBookCharacter2>()) {

    public override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(context)

        val layout = inflater.inflate(R.layout.row_message_reaction_character, parent, false)

        return CharacterViewHolder(layout)
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as CharacterViewHolder
        // Assumes every item is an AddressBookCharacter2. Any other type throws ClassCastException
        // here.
        val character = items[position] as AddressBookCharacter2

        val masked = character.isBlockedOrBlackList

        val statusText = viewHolder.statusText
        val characterImage = viewHolder.characterImage
        val nameText = viewHolder.nameText

        if (!masked) {

            nameText.setText(character.characterName)

            val portrait = character.portrait

            // The game-specific format string is tried first. The general string under the same
            // key is used only when the first one comes back empty.
            var imageFormat = SightDataCache.getGameString("IMG_CHARACTER_FACE")

            if (imageFormat.isEmpty()) {

                imageFormat = SightDataCache.getString("IMG_CHARACTER_FACE")
            }

            // The format gets two arguments: the portrait value and the stored image update time
            // as text. A new update time therefore gives a different URL string for the same
            // portrait.
            val imageUrl = ResourceUtil.formatString(context, imageFormat,
                listOf(portrait, SettingUtil.getCharacterImageUpdatedTime().toString()))

            ImageUtil.loadCharacterImage(characterImage, imageUrl)

            // Both branches set visibility and alpha explicitly. A recycled holder that last
            // showed a masked row would otherwise keep its status icon and 0.5 opacity.
            statusText.setVisibility(View.GONE)

            characterImage.setAlpha(1.0f)
            nameText.setAlpha(1.0f)


        } else {

            characterImage.setImageResource(R.drawable.img_character_noimage)
            nameText.setText(ResourceUtil.formatString(context, "common_mask_character", null))

            val blocked = character.isBlocked

            // Blocked takes precedence. A character that is both blocked and blacklisted shows the
            // block icon, and only a blacklisted one shows the black icon.
            val statusIcon = if (!blocked) R.string.ICON_app_black else R.string.ICON_app_block

            statusText.setText(statusIcon)
            statusText.setVisibility(View.VISIBLE)

            characterImage.setAlpha(0.5f)
            nameText.setAlpha(0.5f)
        }
    }

    /**
     * Views are looked up once per holder. The casts throw if the inflated layout lacks these ids
     * or uses other view types.
     */
    class CharacterViewHolder internal constructor(row: View) : RecyclerView.ViewHolder(row) {
        val characterImage: ImageView = row.findViewById<View>(R.id.img_character) as ImageView
        val nameText: QUANEFENTextView = row.findViewById<View>(R.id.txt_name) as QUANEFENTextView
        val statusText: TextView = row.findViewById<View>(R.id.icon_status) as TextView
    }

    interface CharacterListener
}
