/*
 * Fills one address-book character row from a character record: avatar, name, world text,
 * relationship icon colors, favorite icon, online status dot and the divider below it. A binder is
 * built per row with its list position and the total count, and bind is its entry point. A null
 * holder makes bind do nothing, and a null character leaves only the divider updated. When masking
 * applies to a blocked character, a placeholder image and masked text replace the real data;
 * otherwise the portrait URL is built from a cached path template.
 */
package app.chat.row

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import address.book.ImageUtil
import address.book.SetPlaceholderTask
import address.book.ViewAnimations
import app.activity.SightDataCache
import app.chat.viewholder.CharacterViewHolder
import app.dto.AddressBookCharacter2
import app.listeners.AddressBookPage
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * The interactive flag defaults to false and gates only the favorite animation and the reset of
 * the page's pending cids.
 */
internal class CharacterRowBinder(
    private val context: Context?,
    private val character: AddressBookCharacter2?,
    private val holder: CharacterViewHolder?,
    private val position: Int,
    private val count: Int,
    private val interactive: Boolean = false,
) {
    fun bind(isMaskUnBlocked: Boolean) {
        val holder = holder ?: return
        val character = character

        if (character != null) {
            val worldName = holder.worldText
            val characterName = holder.nameText
            val characterImage = holder.characterImage

            // Masking happens only when the caller's flag is true and the character is blocked or
            // blacklisted; the name becomes the localized mask string and the world becomes
            // asterisks.
            if (isMaskUnBlocked && character.isBlockedOrBlackList) {
                try {
                    // Default avatar, fitted and center-cropped into the image view
                    val picasso = pa.PicassoImageLoader.f()
                    val request = pa.ImageRequestBuilder(picasso, null, R.drawable.img_character_noimage)
                    request.c = true
                    val builder = request.b
                    builder.e = true
                    builder.f = 17
                    request.d(characterImage, ImageUtil.Companion.ImageLoadOptions(null, SetPlaceholderTask(characterImage)))
                } catch (e: Exception) {
                    // If building the image request throws, the same no-image drawable is passed
                    // to this fallback with the image view.
                    android.support.v4.media.session.a_2.s(characterImage, R.drawable.img_character_noimage)
                }
                characterName.text = ResourceUtil.formatString(context, "common_mask_character", null)
                worldName.text = "**"
            } else {
                val portraitHash = character.portrait
                // The game-string template wins; an empty result falls back to the general string
                // cache under the same key.
                val pathUrl = (SightDataCache.getGameString("IMG_CHARACTER_FACE")
                    .ifEmpty { SightDataCache.getString("IMG_CHARACTER_FACE") })
                // The template is filled with the portrait hash and the stored image update time,
                // in that order.
                val doamin = ResourceUtil.formatString(context, pathUrl, listOf(portraitHash, SettingUtil.getCharacterImageUpdatedTime().toString()))

                ImageUtil.loadCharacterImage(characterImage, doamin)
                characterName.text = character.characterName
                // With a null or empty data center name only the world shows; otherwise world and
                // data center are both passed to the format string, world first.
                worldName.text = character.dcName.isNullOrEmpty().let {
                    if (it) character.world
                    else ResourceUtil.formatString(context, "format_character_world_dc", listOf(character.world, character.dcName))
                }
            }

            val isSightUser = character.isSightUser
            val statusView = holder.onlineStatusView

            // Icons and status are styled only for Sight users who are not the current character;
            // everyone else gets the icons hidden and, unless a Sight user, content dimmed to half
            // alpha.
            if (isSightUser && character.cid != SightApplication.getCurrentCid()) {
                // Each icon gets its category color when the membership holds and the disabled
                // color otherwise; the linkshell icon counts either linkshell or cross-world
                // linkshell membership.
                val friend = if (character.isFriend) "AddressSymbolIconFriendColor" else "AddressSymbolIconDieableColor"
                holder.friendIcon.setTextColor(ResourceUtil.getColor(context, friend))
                val fc = if (character.isFreeCompanyMember) "AddressSymbolIconFcColor" else "AddressSymbolIconDieableColor"
                holder.fcIcon.setTextColor(ResourceUtil.getColor(context, fc))
                val ls = if (character.isLinkShellMember || character.isCWLSMember) "AddressSymbolIconLsColor" else "AddressSymbolIconDieableColor"
                holder.lsIcon.setTextColor(ResourceUtil.getColor(context, ls))
                if (interactive) {
                    // Direction follows the current state: not favorited animates toward the
                    // favorite color with scale 0.5 to 1.5, favorited animates away with 1.0 to
                    // 1.8, both over 400 ms.
                    if (character.isFavorited.not()) {
                        ViewAnimations.animateScale(holder.favoriteIcon, context, "AddressSymbolIconDisableColor", "AddressSymbolIconFavoriteColor", 400L, ViewAnimations.ScaleParams(0.5f, 1.5f))
                    } else {
                        ViewAnimations.animateScale(holder.favoriteIcon, context, "AddressSymbolIconFavoriteColor", "AddressSymbolIconDisableColor", 400L, ViewAnimations.ScaleParams(1.0f, 1.8f))
                    }
                    val activity = context
                    if (activity is AddressBookPage) {
                        // The pending cids list of the hosting page's view model, if any, is reset
                        // to empty.
                        activity.getViewModel()?.pendingCids = listOf()
                    }
                }

                val favorite =
                    if (character.isFavorited) ResourceUtil.getColor(context, "AddressSymbolIconFavoriteColor") else ResourceUtil.getColor(
                        context, "AddressSymbolIconDieableColor"
                    )
                holder.favoriteIcon.setTextColor(favorite)
                holder.setIconVisibility(View.VISIBLE)
                // The status dot is hidden when status is not visible, the character is blocked or
                // blacklisted, or not in the address book.
                if (!character.isVisibleOnlineStatus || character.isBlockedOrBlackList || character.isNotExistAddressBook) {
                    statusView?.visibility = View.GONE
                } else {
                    statusView?.visibility = View.VISIBLE
                    val onlineStatusColor =
                        if (character.onlineStatus == 1) "AddressStatusIconOnlineColor" else "AddressStatusIconOfflineColor"
                    val onlineStatusColorRes = ResourceUtil.getAttrId(context, onlineStatusColor)

                    val background = statusView?.background
                    if (background != null) {
                        // Mutating first keeps the tint from changing other views that share this
                        // drawable's state.
                        var drawable: Drawable = background.mutate()
                        // Layered backgrounds are tinted only on their tint layer
                        if (background is LayerDrawable) {
                            (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.let { drawable = it }
                        }

                        // Context must be non-null here, otherwise the assertion throws.
                        DrawableCompat.setTint(drawable, ContextCompat.getColor(context!!, onlineStatusColorRes))
                        statusView.invalidate()
                    }
                }
                holder.roleIcon.visibility = View.GONE
                holder.setContentAlpha(1.0f)
            } else {
                holder.setIconVisibility(View.GONE)
                statusView.visibility = View.GONE
                holder.setContentAlpha(if (isSightUser) 1.0f else 0.5f)
            }
        }
        // Runs even with a null character; the divider is hidden only on the last row, so with
        // count 5 position 4 hides it and positions 0 to 3 show it.
        holder.divider.visibility = if (position == count - 1) View.GONE else View.VISIBLE
    }

}
