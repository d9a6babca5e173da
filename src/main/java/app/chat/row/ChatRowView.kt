/*
 * Binds one chat message and its sender into the views of a MessageViewHolder, choosing the bubble
 * colours, icons, texts and listeners for the row. The constructor only reports a missing sender
 * to the row listener. bind() does the main work in a fixed order: sender flags, then name and
 * avatar, then a switch on message type for the bubble and icons, then the description and time
 * colours, then the reaction badge, then click handlers. The flags blocked and isDeletedByOther
 * are set early in bind() and read by later steps, so those steps cannot be reordered freely.
 * updateToggle() later flips the blocked view state in place, without a full rebind.
 */
package app.chat.row

import android.content.Context
import android.graphics.Color
import android.support.v4.media.session.a_2
import android.view.View
import app.activity.SightDataCache
import app.adapter.ChatMessageAdapter
import app.chat.ChatMessage
import i6.MessageType
import com.quanefen.sight.common.util.ContextColors
import graphics.DrawableTintUtil
import app.dto.AddressBookCharacter2
import pa.ImageLoader
import pa.ImageRequestBuilder
import app.realm.RealmFetcher
import app.ui2.SpanTouchMovement
import dc.CursorUtil
import address.book.ImageUtil
import address.book.SetPlaceholderTask
import address.book.ViewAnimations
import app.chat.viewholder.MessageViewHolder
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * showName controls both the sender name and the avatar, showAvatar controls only alreadyReadLine,
 * and showReactions controls detailsLayout. A null character is allowed and is drawn with
 * placeholder name and image.
 */
open class ChatRowView(
    val context: Context,
    val listRowListener: ChatMessageAdapter.ChatRowListener,
    val linkMovementListener: SpanTouchMovement.LinkClickListener,
    val binding: MessageViewHolder,
    val chatRoomType: String,
    val message: ChatMessage,
    val character: AddressBookCharacter2?,
    val showName: Boolean,
    var showReactions: Boolean,
    val showAvatar: Boolean
) {

    /**
     * These flags are copied from character at the start of bind(). With a null character they
     * keep their previous values, which are false unless updateToggle() has changed blocked.
     */
    var isFavorite: Boolean = false
    var isMuted: Boolean = false
    var blocked: Boolean = false
    var isPinned: Boolean = false
    /**
     * Set only by the fallback branch of the first type switch in bind(), then read when the time
     * text colour is chosen.
     */
    var isDeletedByOther: Boolean = false

    /**
     * Runs at construction, so the listener is told about the missing cid even if bind() is never
     * called.
     */
    init {
        if (character == null) {
            listRowListener.onCharacterNotFound(message.cid)
        }
    }

    /**
     * True for DELETE and CENSOR messages. It is computed from message.type on every read, so it
     * follows any change to the message.
     */
    val isHidden: Boolean
        get() {
            val messageType: MessageType = MessageType.lookup(message.type)
            if (messageType === MessageType.DELETE) {
                return true
            }
            return MessageType.lookup(message.type) === MessageType.CENSOR
        }

    /**
     * Looks up the attribute id for attrName, tints the bg_message_text drawable with that colour
     * and sets it as the bubble background. If the drawable cannot be loaded, the background is
     * cleared instead.
     */
    fun setBubbleColor(attrName: String) {
        val attrId = ResourceUtil.getAttrId(context, attrName)
        val layout = binding.messageLayout
        val background = ContextColors.getDrawable(
            context, R.drawable.bg_message_text
        )
        if (background != null) {
            DrawableTintUtil.Impl.setTint(background, ContextColors.getColor(context, attrId))
            layout.setBackground(background)
        } else {
            layout.setBackground(null)
        }
    }

    fun bind() {
        // With a null character this block is skipped, so the row is drawn with whatever flag
        // values are already set.
        if (character != null) {
            isFavorite = character.isBlocked
            isMuted = character.isBlackList
            blocked = character.isBlockedOrBlackList()
            isPinned = character.isFavorited
        }

        binding.alreadyReadLine.visibility = if (showAvatar) View.VISIBLE else View.GONE

        // Only the "tell" and "party" room types change characterName; for any other type the view
        // keeps its previous text and visibility.
        when (chatRoomType) {
            "tell" -> binding.characterName.visibility = View.GONE
            "party" -> {
                // Name priority is unknown sender, then masked sender when blocked or blacklisted,
                // then the real character name.
                val name = if (character == null) {
                    ResourceUtil.formatString(
                        context, "format_name_unknown", null
                    )
                } else if (character.isBlockedOrBlackList()) {
                    ResourceUtil.formatString(
                        context, "common_mask_character", null
                    )
                } else {
                    character.characterName
                }
                binding.characterName.text = if (showName) name else ""
                binding.characterName.visibility = if (showName) View.VISIBLE else View.GONE
            }
        }

        val characterImageView = binding.characterImage
        if (!showName) {
            // INVISIBLE rather than GONE, so the avatar still takes its layout space when the name
            // is not shown.
            characterImageView.visibility = View.INVISIBLE
        } else {
            characterImageView.visibility = View.VISIBLE
            val imageView = characterImageView
            if (character == null || character.isBlockedOrBlackList()) {
                // Unknown or blocked characters get the default face image
                try {
                    val loader = ImageLoader.get()
                    val request = ImageRequestBuilder(loader, null, R.drawable.img_character_noimage)
                    request.c = true
                    val data = request.b
                    data.e = true
                    // 17 == Gravity.CENTER
                    data.f = 17
                    request.into(
                        imageView,
                        ImageUtil.Companion.ImageLoadOptions(null, SetPlaceholderTask(imageView))
                    )
                } catch (e: Exception) {
                    if (imageView != null) {
                        a_2.s(imageView, R.drawable.img_character_noimage)
                    }
                }
            } else {
                val url = character.portrait
                // The URL template comes from the game string table first and falls back to the
                // general string table when that is empty. It is then filled with the portrait and
                // the image-updated time, in that order.
                var fallback = SightDataCache.getGameString("IMG_CHARACTER_FACE")
                if (fallback.isEmpty()) {
                    fallback = SightDataCache.getString("IMG_CHARACTER_FACE")
                }
                ImageUtil.loadCharacterImage(
                    imageView,
                    ResourceUtil.formatString(
                        context,
                        fallback,
                        listOf(
                            url,
                            SettingUtil.getCharacterImageUpdatedTime().toString()
                        )
                    )
                )
            }
            // The touch listener's return value comes from onCharacterImageTouch, so the row
            // listener decides whether the touch is consumed.
            imageView.setOnTouchListener { view, event ->
                listRowListener.onCharacterImageTouch(view, event, message)
            }
        }

        // First type switch: sets the bubble background, text colour and the visibility of the
        // mute, delete and unknown icons.
        when (MessageType.lookup(message.type)) {
            MessageType.TEXT -> {
                bindUnavailable()
            }

            MessageType.STAMP -> {
                binding.stampImage.visibility = View.VISIBLE
                binding.messageText.visibility = View.GONE
                binding.quoteIcon.visibility = View.GONE
                // getEvents() must not return null here. When no event id matches the numeric
                // subType, the stamp falls back to the ChatStampNullImage attribute name.
                val cachedEvent = SightDataCache.getEvents()!!.find { event ->
                    event.id == message.subType.toIntOrNull()
                }
                if (!isHidden) {
                    val imageResName = cachedEvent?.imageName
                        ?: "ChatStampNullImage"
                    val resId = ResourceUtil.getAttrId(context, imageResName)
                    binding.stampImage.setImageDrawable(
                        ContextColors.getDrawable(context, resId)
                    )
                    // An unblocked stamp gets a transparent bubble and visible content. A blocked
                    // stamp gets the block colours, hidden content and the mute icon.
                    if (!blocked) {
                        val bg = ContextColors.getDrawable(
                            context, R.drawable.bg_message_text
                        )!!
                        DrawableTintUtil.Impl.setTint(bg, Color.TRANSPARENT)
                        binding.messageLayout.setBackground(bg)
                        binding.contentLayout.visibility = View.VISIBLE
                        binding.muteIcon.visibility = View.GONE
                        binding.messageText.visibility = View.GONE
                    } else {
                        setBubbleColor("ChatBalloonBgBlockColor")
                        binding.messageText.setTextColor(
                            ResourceUtil.getColor(
                                context, "ChatMessageTxtBlockColor"
                            )
                        )
                        binding.contentLayout.visibility = View.GONE
                        binding.muteIcon.visibility = View.VISIBLE
                    }
                    binding.deleteIcon.visibility = View.GONE
                } else {
                    setBubbleColor("ChatBalloonBgDeleteColor")
                    binding.messageText.setTextColor(
                        ResourceUtil.getColor(
                            context, "ChatMessageTxtDeleteColor"
                        )
                    )
                    binding.contentLayout.visibility = View.GONE
                    binding.muteIcon.visibility = View.GONE
                    binding.deleteIcon.visibility = View.VISIBLE
                }
                binding.unknownIcon.visibility = View.GONE
            }

            // A quote always shows the fixed chat_info_quote_invalid text. Colours go by priority:
            // normal, then hidden, then blocked; for example hidden=false and blocked=true gives
            // ChatBalloonBgBlockColor and ChatMessageTxtBlockColor.
            MessageType.QUOTE -> {
                binding.stampImage.visibility = View.GONE
                binding.messageText.visibility = View.VISIBLE
                binding.quoteIcon.visibility = View.GONE
                binding.messageText.text = ResourceUtil.formatString(
                    context, "chat_info_quote_invalid", null
                )
                setBubbleColor(
                    if (!isHidden && !blocked) "ChatBalloonBgQuoteColor"
                    else if (isHidden) "ChatBalloonBgDeleteColor"
                    else "ChatBalloonBgBlockColor"
                )
                val textColorName = if (!isHidden && !blocked) "ChatMessageTxtQuoteColor"
                else if (isHidden) "ChatMessageTxtDeleteColor"
                else "ChatMessageTxtBlockColor"
                binding.messageText.setTextColor(
                    ResourceUtil.getColor(context, textColorName)
                )
                binding.quoteIcon.setTextColor(
                    ResourceUtil.getColor(context, textColorName)
                )
                // When not hidden, the content and the mute icon swap visibility on blocked. When
                // hidden, only the delete icon is shown.
                if (!isHidden) {
                    binding.muteIcon.visibility = if (blocked) View.VISIBLE else View.GONE
                    binding.contentLayout.visibility = if (blocked) View.GONE else View.VISIBLE
                    binding.deleteIcon.visibility = View.GONE
                } else {
                    binding.contentLayout.visibility = View.GONE
                    binding.muteIcon.visibility = View.GONE
                    binding.deleteIcon.visibility = View.VISIBLE
                }
                binding.unknownIcon.visibility = View.GONE
            }

            MessageType.DELETE, MessageType.CENSOR -> {
                bindUnavailable()
            }

            else -> {
                // Any type not matched above is treated as unknown. It sets isDeletedByOther and
                // shows the unknown icon, or the mute icon when blocked.
                isDeletedByOther = true
                setBubbleColor(
                    if (!blocked) "ChatBalloonBgDeleteColor"
                    else "ChatBalloonBgBlockColor"
                )
                binding.messageText.setTextColor(
                    ResourceUtil.getColor(
                        context,
                        if (!blocked) "ChatMessageTxtDeleteColor"
                        else "ChatMessageTxtBlockColor"
                    )
                )
                binding.quoteIcon.visibility = View.GONE
                if (!isHidden) {
                    if (!blocked) {
                        binding.muteIcon.visibility = View.GONE
                        binding.contentLayout.visibility = View.GONE
                        binding.deleteIcon.visibility = View.GONE
                        binding.unknownIcon.visibility = View.VISIBLE
                    } else {
                        binding.muteIcon.visibility = View.VISIBLE
                        binding.contentLayout.visibility = View.GONE
                        binding.deleteIcon.visibility = View.GONE
                        binding.unknownIcon.visibility = View.GONE
                    }
                } else {
                    binding.contentLayout.visibility = View.GONE
                    binding.muteIcon.visibility = View.GONE
                    binding.deleteIcon.visibility = View.VISIBLE
                    binding.unknownIcon.visibility = View.GONE
                }
            }
        }

        // Bind createdAtMs as message date
        val dateText = ResourceUtil.expandTemplate(
            context, "c032_message_date", null,
            listOf(message.getCreatedAtMs())
        )
        binding.createTimeText.text = dateText

        // Second type switch: picks the description line. TEXT and STAMP show it only when
        // blocked, DELETE and CENSOR always show it, and unknown types always show it.
        when (MessageType.lookup(message.type)) {
            MessageType.TEXT, MessageType.STAMP -> {
                binding.descriptionText.setText(R.string.chat_info_muted)
                binding.descriptionText.visibility =
                    if (blocked) View.VISIBLE else View.GONE
            }

            MessageType.DELETE -> {
                binding.descriptionText.setText(R.string.chat_info_deleted_owner)
                binding.descriptionText.visibility = View.VISIBLE
            }

            MessageType.CENSOR -> {
                binding.descriptionText.setText(R.string.chat_info_deleted_admin)
                binding.descriptionText.visibility = View.VISIBLE
            }

            MessageType.QUOTE -> {
                if (!blocked) {
                    binding.descriptionText.visibility = View.GONE
                } else {
                    binding.descriptionText.setText(R.string.chat_info_muted)
                    binding.descriptionText.visibility = View.VISIBLE
                }
            }

            else -> {
                if (!blocked) {
                    binding.descriptionText.setText(R.string.chat_format_unknown_type)
                } else {
                    binding.descriptionText.setText(R.string.chat_info_muted)
                }
                binding.descriptionText.visibility = View.VISIBLE
            }
        }

        // Blocked takes priority over deleted or hidden. For example, a blocked CENSOR message
        // gets ChatTimeTxtBlockColor. This relies on isDeletedByOther having been set by the first
        // switch above.
        val timeColor = if (blocked) "ChatTimeTxtBlockColor"
        else if (isDeletedByOther || isHidden) "ChatTimeTxtDeleteColor"
        else "ChatTimeTxtBaseColor"
        binding.descriptionText.setTextColor(
            ResourceUtil.getColor(context, timeColor)
        )
        binding.createTimeText.setTextColor(
            ResourceUtil.getColor(context, timeColor)
        )

        // This runs after the time colour step, so STAMP rows override the time text with
        // CommonTxtSubColor and set the transparent bubble again when the row is visible and not
        // blocked.
        when (MessageType.lookup(message.type)) {
            MessageType.STAMP -> {
                if (!isHidden && !blocked) {
                    val bg = ContextColors.getDrawable(
                        context, R.drawable.bg_message_text
                    )!!
                    DrawableTintUtil.Impl.setTint(bg, Color.TRANSPARENT)
                    binding.messageLayout.setBackground(bg)
                }
                binding.detailsLayout.visibility =
                    if (showReactions) View.VISIBLE else View.GONE
                binding.createTimeText.setTextColor(
                    ResourceUtil.getColor(
                        context,
                        "CommonTxtSubColor"
                    )
                )
            }

            else -> binding.detailsLayout.visibility =
                if (showReactions) View.VISIBLE else View.GONE
        }

        // A count of 0 hides the badge. 1 to 99 is shown as is; above 99 it is capped, for example
        // 150 gives format_badge_over_num filled with "99".
        val reactionCount = message.reactionCount
        if (reactionCount == 0) {
            binding.reactionView.visibility = View.GONE
        } else {
            binding.reactionView.visibility = View.VISIBLE
            val countText = if (reactionCount > 99) {
                ResourceUtil.formatString(
                    context, "format_badge_over_num",
                    listOf("99")
                )
            } else {
                reactionCount.toString()
            }
            binding.reactionCountText.text = countText

            val emojiRealmObject = ReactionEmojiRealmObject()
            FrequentlyReactionEmojiRealmObject()

            // Look up the reaction emoji by its tag
            val emojiTagValue = message.reactionEmojiTag
            // copyFromRealm returns unmanaged copies, so the results can still be read after the
            // realm is closed on the next lines.
            val realm = RealmFetcher.openRealm()
            val query = realm.where(emojiRealmObject.javaClass)!!
            val tagQuery = query.equalTo("tag", emojiTagValue)!!
            val results = realm.copyFromRealm(tagQuery.findAll())
            realm.close()
            // Only the first emoji with a matching tag is used. With no match the icon views are
            // left as they were.
            val reaction: ReactionEmojiRealmObject? =
                if (results.isNullOrEmpty()) null else results.first()
            reaction?.let { react ->
                val reactionId = react.id
                val emojiCategory = react.category
                val emojiCode = react.code
                val emojiTag = react.tag
                val emojiOrder = react.displayOrder
                // Category 11 uses a drawable resource named chat_emoji_<code>, and other
                // categories show the code converted by CursorUtil.toEmojiText. If the drawable is
                // not found, the previous image stays but the view is still made visible.
                if (emojiCategory == 11) {
                    binding.emojiReactionIcon.visibility = View.GONE
                    val imageResId = ResourceUtil.getDrawable(
                        context, "chat_emoji_$emojiCode"
                    )
                    if (imageResId != null) {
                        binding.ffxviReactionIcon.setImageDrawable(imageResId)
                    }
                    binding.ffxviReactionIcon.visibility = View.VISIBLE
                } else {
                    binding.emojiReactionIcon.text = CursorUtil.toEmojiText(emojiCode)
                    binding.ffxviReactionIcon.visibility = View.GONE
                    binding.emojiReactionIcon.visibility = View.VISIBLE
                }
                // The flag is cleared after the first pop, so binding the same message again does
                // not replay the animation.
                if (message.reactionAnimate) {
                    ViewAnimations.animatePop(binding.reactionIconView)
                    message.reactionAnimate = false
                }
            }
        }

        // Listeners and the movement method are set again on every bind, replacing those from any
        // earlier message bound to this holder.
        binding.messageLayout.setOnClickListener {
            listRowListener.onOpenMessage(message)
        }
        val movement = SpanTouchMovement(
            context, binding.messageLayout, linkMovementListener
        )
        binding.messageText.movementMethod = movement
        binding.reactionBadge.setOnClickListener {
            listRowListener.onReactionClick(message)
        }
    }

    /**
     * Used for TEXT, DELETE and CENSOR rows: shows message.text with colours by priority hidden,
     * then blocked, then normal. For example, a blocked DELETE message gets the delete colours and
     * the delete icon, not the mute icon.
     */
    fun bindUnavailable() {
        binding.stampImage.visibility = View.GONE
        binding.messageText.visibility = View.VISIBLE
        binding.quoteIcon.visibility = View.GONE
        binding.messageText.text = message.text
        setBubbleColor(
            if (isHidden) "ChatBalloonBgDeleteColor"
            else if (blocked) "ChatBalloonBgBlockColor"
            else "ChatBalloonBgOtherColor"
        )
        binding.messageText.setTextColor(
            ResourceUtil.getColor(
                context,
                if (isHidden) "ChatMessageTxtDeleteColor"
                else if (blocked) "ChatMessageTxtBlockColor"
                else "ChatMessageTxtBaseColor"
            )
        )
        if (!isHidden) {
            binding.muteIcon.visibility = if (blocked) View.VISIBLE else View.GONE
            binding.contentLayout.visibility = if (blocked) View.GONE else View.VISIBLE
            binding.deleteIcon.visibility = View.GONE
        } else {
            binding.contentLayout.visibility = View.GONE
            binding.muteIcon.visibility = View.GONE
            binding.deleteIcon.visibility = View.VISIBLE
        }
        binding.unknownIcon.visibility = View.GONE
    }

    /**
     * Derives blocked from the current content visibility and then swaps it. Visible content
     * becomes hidden with the mute icon shown, and the reverse. Colours and descriptionText are
     * not updated, and the next bind() with a character resets blocked from that character.
     */
    fun updateToggle() {
        blocked = binding.contentLayout.visibility == View.VISIBLE
        binding.contentLayout.visibility = if (blocked) View.GONE else View.VISIBLE
        binding.muteIcon.visibility = if (blocked) View.VISIBLE else View.GONE
    }
}
