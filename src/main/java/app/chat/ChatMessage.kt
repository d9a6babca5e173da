/*
 * Holds one chat-room message as a Java-serializable model whose Gson field names come from the
 * JsonName annotations. A message is built either from a CharacterItem, copying its dto and
 * reaction list, or as a dateline row that carries only room, channel, label and timestamp. The
 * explicit getX/setX methods and the short alias properties read the same backing fields. The
 * @JvmName renames stop the generated property accessors from clashing on the JVM with the
 * explicit methods that have the same names.
 */
package app.chat

import app.dto.FirestoreChatReactionDto
import app.dto.parseGroupList
import com.google.gson.annotations.SerializedName as JsonName
import java.io.Serializable
import sound.CharacterItem

// メッセージデータをシリアライズして扱うためのモデル
class ChatMessage: Serializable {
    @JsonName("uuid")
    @get:JvmName("uuidProperty")
    var uuid: String = ""
    @JsonName("rid")
    @get:JvmName("ridProperty") @set:JvmName("setRidProperty")
    var rid: String = ""
    @JsonName("cid")
    var cid: String = ""
    @JsonName("myCID")
    private var myCID: String = ""
    @JsonName("type")
    @get:JvmName("typeProperty")
    var type: String = ""
    @JsonName("subType")
    @get:JvmName("subTypeProperty")
    var subType: String = ""
    @JsonName("text")
    @get:JvmName("textProperty") @set:JvmName("setTextProperty")
    var text: String = ""
    @JsonName("reactionEmojiTag")
    @get:JvmName("reactionEmojiTagProperty")
    var reactionEmojiTag: String = ""
    /**
     * This list is handed out directly by getReactions, so callers that add or remove entries
     * change this message. reactionCount and reactionEmojiTag are not recomputed when it changes.
     */
    @JsonName("reactions")
    @get:JvmName("reactionsProperty")
    var reactions = mutableListOf<Reaction>()
    @JsonName("messageArgs")
    private var messageArgs = mutableListOf<String>()
    /**
     * A millisecond copy of createdAtNS, set in the CharacterItem constructor or through
     * setCreatedAtMs; the dateline constructor leaves it at 0.
     */
    @JsonName("createdAtMS")
    private var createdAtMS: Long = 0
    @JsonName("createdAtNS")
    private var createdAtNS: Long = 0
    @JsonName("updatedAtNS")
    private var updatedAtNS: Long = 0
    @JsonName("reactionUpdatedAtNS")
    private var reactionUpdatedAtNS: Long = 0
    @JsonName("reactionCount")
    @get:JvmName("reactionCountProperty")
    var reactionCount: Int = 0

    // リアクション発生時にアニメーションさせるかの判定用
    @JsonName("reactionAnimate")
    @set:JvmName("setReactionAnimateProperty")
    var reactionAnimate: Boolean = false

    constructor() {
        this.reactionAnimate = false
    }

    /**
     * Copies the dto fields, then gets milliseconds by integer division: 1_700_000_000_123_456_789
     * ns gives 1_700_000_000_123 ms. Null entries in messageData.reactions are skipped throughout,
     * so reactionCount equals the size of reactions. reactionEmojiTag is the first non-null
     * reaction's tag, or empty when there is none. A null result from parseGroupList leaves
     * messageArgs empty.
     */
    constructor(messageData: CharacterItem) {
        this.uuid = messageData.dto.uuid
        this.rid = messageData.dto.rid
        this.cid = messageData.dto.cid
        this.myCID = messageData.dto.myCID
        this.type = messageData.dto.type
        this.subType = messageData.dto.subType
        this.text = messageData.dto.text
        val initialCreatedAtNS = messageData.dto.createdAtNS
        this.createdAtMS = if (initialCreatedAtNS != 0L) {
            initialCreatedAtNS / 1000000
        } else {
            0
        }
        this.createdAtNS = initialCreatedAtNS
        this.updatedAtNS = messageData.dto.updatedAtNS
        this.reactionUpdatedAtNS = messageData.dto.reactionUpdatedAtNS
        this.reactionCount = messageData.reactions.filterNotNull().size
        this.reactionEmojiTag = messageData.reactions.filterNotNull().firstOrNull()?.emojiTag ?: ""
        this.reactionAnimate = false
        messageData.reactions.filterNotNull().forEach { reaction ->
            this.reactions.add(Reaction(reaction))
        }
        parseGroupList(messageData.dto)?.forEach { arg ->
            this.messageArgs.add(arg)
        }
    }

    /**
     * Builds a dateline separator: type is fixed to "dateline", the label becomes text and
     * dateline is stored as createdAtNS; uuid, subType and reactions keep their defaults.
     */
    constructor(rid: String, cid: String, myCID: String, label: String, dateline: Long) {
        this.rid = rid
        this.cid = cid
        this.myCID = myCID
        this.type = "dateline"
        this.text = label
        this.createdAtNS = dateline
    }

    /** The names the room screens read: the message id, its sender and its posting time (ns). */
    val messageId: String get() = uuid
    val senderId: String get() = cid
    val createdAt: Long get() = createdAtNS

    /** Set when the message has just gained a reaction, so its row animates once. */
    var reactionAdded: Boolean
        get() = reactionAnimate
        set(value) {
            // Shares the reactionAnimate field with isReactionAnimate and setReactionAnimate, so
            // setting either name changes both.
            reactionAnimate = value
        }

    fun getChannelId(): String {
        return this.cid
    }

    fun getCreatedAtMs(): Long {
        return this.createdAtMS
    }

    fun getCreatedAtNs(): Long {
        return this.createdAtNS
    }

    fun getMyChannelId(): String {
        return this.myCID
    }

    fun isReactionAnimate(): Boolean {
        return this.reactionAnimate
    }

    fun getReactionCount(): Int {
        return this.reactionCount
    }

    fun getReactionEmojiTag(): String {
        return this.reactionEmojiTag
    }

    fun getReactionUpdatedAtNs(): Long {
        return this.reactionUpdatedAtNS
    }

    fun getReactions(): MutableList<Reaction> {
        return this.reactions
    }

    /**
     * Collects each reactor's cid once, in order of first appearance: reactions by A, B, A give
     * [A, B]. The contains check makes this quadratic in the number of reactions.
     */
    fun getDistinctReactionCids(): ArrayList<String> {
        return ArrayList<String>().apply {
            this@ChatMessage.reactions.forEach { reaction ->
                if (!this.contains(reaction.getCid())) {
                    this.add(reaction.getCid())
                }
            }
        }
    }

    fun getRid(): String {
        return this.rid
    }

    fun getSubType(): String {
        return this.subType
    }

    fun getText(): String {
        return this.text
    }

    fun getType(): String {
        return this.type
    }

    fun getUpdatedAtNs(): Long {
        return this.updatedAtNS
    }

    fun getUuid(): String {
        return this.uuid
    }

    /**
     * True when one reaction carries both this message's myCID and the given emoji tag; a matching
     * tag from another channel does not count.
     */
    fun hasMyReaction(emojiTag: String): Boolean {
        return this.reactions.any { reaction ->
            reaction.getCid() == myCID && reaction.getEmojiTag() == emojiTag
        }
    }

    fun setChannelId(cid: String) {
        this.cid = cid
    }

    fun setCreatedAtMs(createdAtMS: Long) {
        this.createdAtMS = createdAtMS
    }

    fun setMyChannelId(myCID: String) {
        this.myCID = myCID
    }

    fun setReactionAnimate(value: Boolean) {
        this.reactionAnimate = value
    }

    fun setRid(rid: String) {
        this.rid = rid
    }

    fun setText(text: String) {
        this.text = text
    }

    /**
     * Changes only type; text, timestamps and reactions stay as they were.
     */
    fun markAsDateline() {
        this.type = "dateline"
    }

    /**
     * Copies cid, emojiTag and timestamp out of the Firestore DTO when it is constructed.
     */
    class Reaction(reaction: FirestoreChatReactionDto): Serializable {
        @JsonName("cid")
        @get:JvmName("cidProperty")
        var cid: String = reaction.cid
        @JsonName("emojiTag")
        @get:JvmName("emojiTagProperty")
        var emojiTag: String = reaction.emojiTag
        @JsonName("timeStamp")
        private var timeStamp: Long = reaction.timestamp

        fun getCid(): String {
            return this.cid
        }

        fun getEmojiTag(): String {
            return this.emojiTag
        }
    }
}
