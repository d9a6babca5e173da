/*
 * Fills one chat row's views from a ChatMessage: the sender's face image, a body chosen by message
 * type, the time, a status line, a read marker, a reaction badge and click handlers. The
 * constructor supplies the message, the listeners and the display flags, and bind() applies them
 * in a fixed order on each call. The first switch on the message type may set the deleted field,
 * and the second switch reads it to pick the description text, so the two switches must stay in
 * that order. Every balloon colour comes from a theme attribute name used to tint the shared
 * bg_message_text drawable.
 */
package app.chat.row

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.activity.SightDataCache
import app.adapter.ChatMessageAdapter
import app.chat.ChatMessage
import i6.MessageType
import app.chat.viewholder.PartnerMessageViewHolder
import app.dto.AddressBookCharacter2
import app.dto.FirestoreChatRoomDto
import graphics.DrawableTintUtil
import app.listeners.ClickRouter
import app.listeners.ViewClickDispatcher
import app.realm.RealmFetcher
import app.ui2.SpanTouchMovement
import address.book.ImageUtil
import address.book.LoadImageTask
import address.book.SuccessNotifierB
import address.book.ViewAnimations
import android.support.v4.media.session.CursorLongUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.realm.objects.FrequentlyReactionEmojiRealmObject
import com.quanefen.sight.realm.objects.ReactionEmojiRealmObject
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.common.util.ContextColors
import dc.CursorUtil
import image.ImageLoader

/**
 * showFace chooses between a loaded face image and a hidden one, canReact shows or hides the
 * details layout, and showDivider shows or hides the already-read line.
 */
open class ChatMessageViewHolder(
    val context: Context,
    val listRowListener: ChatMessageAdapter.ChatRowListener,
    val linkMovementListener: SpanTouchMovement.LinkClickListener,
    val binding: PartnerMessageViewHolder,
    val message: ChatMessage,
    dateLabel: String,
    val replyTo: FirestoreChatRoomDto?,
    val sender: AddressBookCharacter2?,
    private val showFace: Boolean,
    var canReact: Boolean,
    private val showDivider: Boolean
) {
    /**
     * Only the fallback branch of the first type switch in bind() sets this to true. Nothing
     * resets it to false, so on the same instance it stays true for later binds.
     */
    var deleted = false
    private val quote: AddressBookCharacter2? = null
    private val showPartner = false

    /**
     * True for DELETE and CENSOR messages. bind() uses it to show the already-read icon when
     * replyTo is non-null.
     */
    val isHidden: Boolean
        get() {
            val type = MessageType.lookup(message.type)
            return type == MessageType.DELETE || type == MessageType.CENSOR
        }

    /**
     * Turns a theme attribute name into an attribute id, resolves that id to a colour and tints a
     * fresh bg_message_text drawable with it. For example, "ChatBalloonBgMineColor" gives text
     * messages their own-message colour. If the drawable cannot be loaded, the background is set
     * to null.
     */
    private fun setBalloonBackground(colorRes: String) {
        binding.messageLayout.apply {
            val attr = ResourceUtil.getAttrId(this@ChatMessageViewHolder.context, colorRes)
            val bg = ContextColors.getDrawable(this@ChatMessageViewHolder.context, R.drawable.bg_message_text)?.also {
                DrawableTintUtil.Impl.setTint(it, ContextColors.getColor(this@ChatMessageViewHolder.context, attr))
            }
            background = if (bg != null) {
                bg
            } else {
                null
            }
        }
    }

    fun bind() {
        binding.alreadyReadLine.visibility = if (showDivider) View.VISIBLE else View.GONE

        // INVISIBLE hides the face but keeps its layout space, unlike GONE.
        if (!showFace) {
            binding.characterImage.visibility = View.INVISIBLE
        } else {
            binding.characterImage.visibility = View.VISIBLE
            val imageView = binding.characterImage
            // With a known sender, the sender's face is loaded and touches are handled. Without
            // one, the current character's face is used through a request that has a placeholder
            // and no touch listener.
            if (sender != null) {
                val characterId = sender.characterId
                // Fall back to the default URL template when none is configured
                var faceUrl = SightDataCache.getGameString("IMG_CHARACTER_FACE")
                if (faceUrl.isEmpty()) {
                    faceUrl = SightDataCache.getString("IMG_CHARACTER_FACE")
                }
                // The two list entries fill the URL template's arguments in order: the character
                // id, then the image-updated time.
                ImageUtil.loadImage(
                    imageView,
                    ResourceUtil.formatString(
                        context, faceUrl,
                        listOf(characterId, SettingUtil.getCharacterImageUpdatedTime().toString())
                    )
                )
                imageView.setOnTouchListener(ChatRowTouchListener(this))
            } else {
                // The !! throws if there is no current character.
                val characterId = SightApplication.getCurrentCharacter()!!.characterId
                var faceUrl = SightDataCache.getGameString("IMG_CHARACTER_FACE")
                if (faceUrl.isEmpty()) {
                    faceUrl = SightDataCache.getString("IMG_CHARACTER_FACE")
                }
                val url = ResourceUtil.formatString(
                    context, faceUrl,
                    listOf(characterId, SettingUtil.getCharacterImageUpdatedTime().toString())
                )
                val placeholder: Int? = R.drawable.img_character_noimage
                val placeholderRes = placeholder ?: R.drawable.common_null
                try {
                    val request = ImageLoader.get().load(url)
                    request.setFlags(3)
                    request.placeholder(placeholderRes)
                    request.into(
                        imageView,
                        ImageUtil.Companion.ImageLoadOptions(
                            SuccessNotifierB(null),
                            LoadImageTask(url, placeholderRes, imageView, null)
                        )
                    )
                } catch (e: Exception) {
                    // Show the placeholder when the image request cannot be started
                    CursorLongUtils.setImageResource(imageView, placeholderRes)
                }
            }
        }

        // The first switch sets the body views. Only the fallback branch changes the deleted
        // field.
        when (MessageType.lookup(message.type)) {
            MessageType.TEXT -> {
                binding.run {
                    stampImage.visibility = View.GONE
                    messageText.run {
                        visibility = View.VISIBLE
                        binding.quoteIcon.visibility = View.GONE
                        text = message.text
                        setTextColor(ResourceUtil.getColor(this@ChatMessageViewHolder.context, "ChatMessageTxtBaseColor"))
                    }
                    setBalloonBackground("ChatBalloonBgMineColor")
                    contentLayout.visibility = View.VISIBLE
                    deleteIcon.visibility = View.GONE
                    unknownIcon.visibility = View.GONE
                }
            }

            // Deleted and censored messages hide the whole content area and show the delete icon
            // over the delete-coloured balloon.
            MessageType.DELETE, MessageType.CENSOR -> {
                setBalloonBackground("ChatBalloonBgDeleteColor")
                binding.contentLayout.visibility = View.GONE
                binding.deleteIcon.visibility = View.VISIBLE
            }

            MessageType.STAMP -> {
                binding.quoteIcon.visibility = View.GONE
                // A non-numeric subType gives null, so no event matches and the null-stamp
                // attribute is used below. getEvents()!! throws if the event list is absent.
                val stampId = message.subType.toIntOrNull()
                val stamp = SightDataCache.getEvents()!!.find { it.id == stampId }

                // A transparent tint lets the stamp image show without a coloured balloon.
                ContextColors.getDrawable(context, R.drawable.bg_message_text)!!.let {
                    DrawableTintUtil.Impl.setTint(it, Color.TRANSPARENT)
                    binding.messageLayout.background = it
                }

                val stampRes = stamp?.imageName ?: "ChatStampNullImage"
                val drawable =
                    ContextColors.getDrawable(context, ResourceUtil.getAttrId(context, stampRes))
                binding.stampImage.setImageDrawable(drawable)
                binding.contentLayout.visibility = View.VISIBLE
                binding.stampImage.visibility = View.VISIBLE
                binding.messageText.visibility = View.GONE
                binding.deleteIcon.visibility = View.GONE
            }

            MessageType.QUOTE -> {
                binding.stampImage.visibility = View.GONE
                binding.messageText.run {
                    visibility = View.VISIBLE
                    binding.quoteIcon.visibility = View.GONE
                    // Quote messages always show the fixed invalid-quote string, not message.text.
                    text = ResourceUtil.formatString(this@ChatMessageViewHolder.context, "chat_info_quote_invalid", null)
                    setTextColor(ResourceUtil.getColor(this@ChatMessageViewHolder.context, "ChatMessageTxtQuoteColor"))
                }
                setBalloonBackground("ChatBalloonBgQuoteColor")
                binding.contentLayout.visibility = View.VISIBLE
                binding.deleteIcon.visibility = View.GONE
                binding.unknownIcon.visibility = View.GONE
            }

            else -> {
                // Any other type counts as unknown: deleted becomes true here, so the delete icon
                // is hidden and the unknown icon is shown.
                deleted = true
                setBalloonBackground("ChatBalloonBgDeleteColor")
                binding.contentLayout.visibility = View.GONE
                binding.deleteIcon.visibility = if (deleted) View.GONE else View.VISIBLE
                binding.unknownIcon.visibility = if (deleted) View.VISIBLE else View.GONE
            }
        }
        // The created-at time in milliseconds is the single argument to the date template.
        binding.createTimeText.text = ResourceUtil.expandTemplate(
            context, "c032_message_date", null,
            listOf(message.getCreatedAtMs())
        )

        // The description text depends on both the type and the deleted flag set by the switch
        // above.
        when (MessageType.lookup(message.type)) {
            MessageType.DELETE -> {
                binding.descriptionText.run {
                    setText(R.string.chat_info_deleted_owner)
                    visibility = View.VISIBLE
                }
            }

            MessageType.CENSOR -> {
                binding.descriptionText.run {
                    setText(R.string.chat_info_deleted_admin)
                    visibility = View.VISIBLE
                }
            }

            MessageType.QUOTE -> binding.descriptionText.visibility = View.GONE
            else -> {
                // Unknown types reach here with deleted set to true and show the unknown-format
                // text. TEXT and STAMP also reach this branch; on a fresh instance deleted is
                // false for them, so the description is hidden.
                if (deleted) {
                    binding.descriptionText.run {
                        setText(R.string.chat_format_unknown_type)
                        visibility = View.VISIBLE
                    }
                } else {
                    binding.descriptionText.visibility = View.GONE
                }
            }
        }

        // Without replyTo, only the read icon is hidden. The read layout keeps whatever visibility
        // it already had.
        if (replyTo == null) {
            binding.alreadyReadIcon.visibility = View.GONE
        } else {
            if (!showPartner) {
                binding.alreadyReadLayout.visibility = View.GONE
            } else {
                val partnerImage = binding.partnerImage
                val characterId = quote!!.characterId
                var faceUrl = SightDataCache.getGameString("IMG_CHARACTER_FACE")
                if (faceUrl.isEmpty()) {
                    faceUrl = SightDataCache.getString("IMG_CHARACTER_FACE")
                }
                val url = ResourceUtil.formatString(
                    context, faceUrl,
                    listOf(characterId, SettingUtil.getCharacterImageUpdatedTime().toString())
                )
                val placeholder: Int? = R.drawable.img_character_noimage
                val placeholderRes = placeholder ?: R.drawable.common_null
                try {
                    val request = ImageLoader.get().load(url)
                    request.setFlags(3)
                    request.placeholder(placeholderRes)
                    request.into(
                        partnerImage,
                        ImageUtil.Companion.ImageLoadOptions(
                            SuccessNotifierB(null),
                            LoadImageTask(url, placeholderRes, partnerImage, null)
                        )
                    )
                } catch (e: Exception) {
                    CursorLongUtils.setImageResource(partnerImage, placeholderRes)
                }
                binding.alreadyReadLayout.visibility = View.VISIBLE
            }
            // When replyTo is present, the read icon shows only for deleted or censored messages.
            binding.alreadyReadIcon.visibility =
                if (isHidden) View.VISIBLE else View.GONE
        }
        binding.run {
            // Stamps get the transparent balloon again and a subdued time colour. Both branches
            // tie the details layout to canReact.
            if (MessageType.lookup(message.type) == MessageType.STAMP) {
                ContextColors.getDrawable(context, R.drawable.bg_message_text)!!.let {
                    DrawableTintUtil.Impl.setTint(it, Color.TRANSPARENT)
                    messageLayout.background = it
                }
                detailsLayout.visibility = if (canReact) View.VISIBLE else View.GONE
                val color = ResourceUtil.getColor(context, "CommonTxtSubColor")
                createTimeText.setTextColor(color)
            } else {
                detailsLayout.visibility = if (canReact) View.VISIBLE else View.GONE
            }
        }

        binding.run {
            if (message.reactionCount == 0) {
                reactionView.visibility = View.GONE
            } else {
                reactionView.visibility = View.VISIBLE
                // Counts up to 99 are shown as they are; larger counts use the overflow format
                // with "99", so 42 shows "42" and 150 shows the formatted over-99 badge.
                val countStr = when {
                    message.reactionCount <= 99 -> message.reactionCount.toString()
                    else -> ResourceUtil.formatString(
                        context,
                        "format_badge_over_num",
                        listOf("99")
                    )
                }
                reactionCountText.text = countStr
                val reactionEmoji = ReactionEmojiRealmObject()
                FrequentlyReactionEmojiRealmObject()
                // Finds reaction emojis whose tag equals the message's reactionEmojiTag.
                // copyFromRealm returns unmanaged copies, so the results stay readable after both
                // Realm instances are closed.
                val queryRealm = RealmFetcher.openRealm()
                queryRealm.where(reactionEmoji.javaClass)!!
                    .equalTo("tag", message.reactionEmojiTag)!!.let {
                        val realm = RealmFetcher.openRealm()
                        val emoji = realm.copyFromRealm(it.findAll())
                        realm.close()
                        queryRealm.close()
                        emoji
                    }.let { emojis ->
                        emojis.firstOrNull()
                    }?.let { emoji ->
                        val (id, category, code, tag, displayOrder) = emoji
                        var quanefen: ImageView = ffxviReactionIcon
                        var emoji: TextView = emojiReactionIcon

                        // Category 11 uses the app drawable named "chat_emoji_" plus the code, and
                        // other categories render the code as emoji text. If that drawable is
                        // missing, the image view is still made visible with its old image.
                        when (category) {
                            11 -> {
                                ResourceUtil.getDrawable(context, "chat_emoji_$code")?.let { res ->
                                    quanefen.setImageDrawable(res)
                                }
                                quanefen.visibility = View.VISIBLE
                                emoji.visibility = View.GONE
                            }

                            else -> {
                                emoji.text = CursorUtil.toEmojiText(code)
                                quanefen.visibility = View.GONE
                                emoji.visibility = View.VISIBLE
                            }
                        }

                        // The flag is cleared after one pop animation, so later binds of the same
                        // message do not animate again.
                        if (message.reactionAnimate) {
                            ViewAnimations.animatePop(binding.reactionIconView)
                            message.reactionAnimate = false
                        }
                    }
            }
        }

        binding.run {
            // Clicks on the balloon and the reaction badge are passed to routers that hold this
            // row. Link spans in the text report to linkMovementListener.
            messageLayout.setOnClickListener(ClickRouter(this@ChatMessageViewHolder, 18))
            messageText.movementMethod =
                SpanTouchMovement(context, messageLayout, linkMovementListener)
            reactionBadge.setOnClickListener(ViewClickDispatcher(this@ChatMessageViewHolder, 13))
        }
    }
}
