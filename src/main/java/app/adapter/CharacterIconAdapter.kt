/*
 * Binds character rows in a RecyclerView, each row showing a face image and a status icon. A
 * blocked or blacklisted character gets the placeholder face plus a status glyph, and binding
 * stops there. Any other character's face URL is built from a format string and the portrait, then
 * handed to ImageLoader, and the status icon is hidden. onCreateViewHolder inflates the row layout
 * that IconViewHolder reads both views from.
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
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import pa.ImageLoader

class CharacterIconAdapter(private val context: Context) : BaseListAdapter() {
	inner class IconViewHolder(row: View) : RecyclerView.ViewHolder(row) {
		val statusIcon: QUANEFENAppIcon = row.findViewById(R.id.icon_status)
		val faceImage: ImageView = row.findViewById(R.id.img_character)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val _vh = holder as IconViewHolder
		// Entries of any other type return here, so the row keeps whatever it was last bound to.
		val _character = items[position] as? AddressBookCharacter2 ?: return
		val vh = _vh
		val item = _character
		val statusIcon = vh.statusIcon
		val faceImage = vh.faceImage
		// Blocked is checked before blacklisted, so a character with both flags shows the block
		// glyph.
		if (item.isBlocked) {
			faceImage.setImageResource(R.drawable.img_character_noimage)
			statusIcon.setText(R.string.ICON_app_block)
			statusIcon.visibility = View.VISIBLE
			return
		}
		if (item.isBlackList) {
			faceImage.setImageResource(R.drawable.img_character_noimage)
			statusIcon.setText(R.string.ICON_app_black)
			statusIcon.visibility = View.VISIBLE
			return
		}
		val portraitUrl = item.portrait
		// The game-specific format wins; the general string is used only when the game string is
		// empty.
		var faceImageUrlFormat = SightDataCache.getGameString("IMG_CHARACTER_FACE")
		if (faceImageUrlFormat.isEmpty()) {
			faceImageUrlFormat = SightDataCache.getString("IMG_CHARACTER_FACE")
		}
		// The update time is the second format argument, so the URL changes whenever that time
		// changes.
		val loaderUrl = ResourceUtil.ResourceHelper.formatString(context,
				faceImageUrlFormat,
				listOf(portraitUrl, SettingUtil.getCharacterImageUpdatedTime().toString()))
		val noImageResId = R.drawable.img_character_noimage
		// Any exception thrown while starting the load falls through to the catch branch with the
		// same placeholder resource.
		try {
			ImageLoader.f()
					.g(loaderUrl)
					.e(3)
					.f(noImageResId)
					.d(faceImage,
							ImageUtil.Companion.ImageLoadOptions(SuccessNotifierB(null),
									LoadImageTask(loaderUrl,
											noImageResId,
											faceImage,
											null)))
		} catch (_ex: Exception) {
			android.support.v4.media.session.a_2.s(faceImage, noImageResId)
		}
		// Reached on both the load path and the catch path, so a plain character never shows a
		// glyph.
		statusIcon.visibility = View.GONE
	}

	override fun onCreateViewHolder(parent: RecyclerView, viewType: Int): RecyclerView.ViewHolder {
		return IconViewHolder(LayoutInflater.from(context).inflate(R.layout.row_character_icon_list,
				parent,
				false))
	}
}
