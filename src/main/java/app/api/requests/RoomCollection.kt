package app.api.requests

import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.dto.request.FirestoreChatReactionRequest

/**
 * One chat room's documents in the chat store: the room is document documentId of the collection
 * the subclass names, and its messages are that document's "messages" collection.
 */
abstract class RoomCollection(val documentId: String) {

    val firestore: FirebaseFirestore
        get() = FirebaseProvider.getFirestore()

    /** Name of the collection that holds rooms of this kind. */
    abstract fun getCollectionName(): String

    /** The room's messages. */
    fun collection(): CollectionReference =
        firestore.collection(getCollectionName()).document(documentId).collection(MESSAGES)

    /** Adds the reaction emojiTag of character cid to message messageId, unless it is there. */
    fun addReaction(
        messageId: String,
        cid: String,
        emojiTag: String,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        updateReactions(messageId, onSuccess, onFailure) { reactions ->
            if (reactions.none { it.isReaction(cid, emojiTag) }) {
                reactions.add(reactionData(FirestoreChatReactionRequest(cid, emojiTag, Timestamp.now())))
            }
        }
    }

    /** Removes the reaction emojiTag of character cid from message messageId. */
    fun removeReaction(
        messageId: String,
        cid: String,
        emojiTag: String,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        updateReactions(messageId, onSuccess, onFailure) { reactions ->
            reactions.removeAll { it.isReaction(cid, emojiTag) }
        }
    }

    /** The room's messages, under the name the message triggers use. */
    fun messageCollection(): CollectionReference = collection()

    /** The collection that holds rooms of this kind (its triggers sit under each room). */
    fun rootPath(): String = getCollectionName()

    /** The room's document id. */
    val roomId: String get() = documentId

    /** Reads the message's reactions, changes them and writes the message back, in one transaction. */
    private fun updateReactions(
        messageId: String,
        onSuccess: () -> Unit,
        onFailure: (Exception) -> Unit,
        change: (MutableList<Any?>) -> Unit
    ) {
        val message = collection().document(messageId)
        firestore.runTransaction<Void?> { transaction ->
            val snapshot = transaction.get(message)
            val data = LinkedHashMap<String, Any?>(snapshot.data ?: emptyMap())
            val reactions = ArrayList<Any?>((data[REACTIONS] as? List<*>) ?: emptyList<Any?>())
            change(reactions)
            data[REACTIONS] = reactions
            // The message's readers (its detail screen) tell a change of its reactions by this time.
            data["reactionUpdatedAt"] = Timestamp.now()
            transaction.set(message, data)
            null
        }
            .addOnSuccessListener { onSuccess() }
            .addOnFailureListener { onFailure(it) }
    }

    private fun Any?.isReaction(cid: String, emojiTag: String): Boolean =
        this is Map<*, *> && this["cid"] == cid && this["emojiTag"] == emojiTag

    private fun reactionData(reaction: FirestoreChatReactionRequest): Map<String, Any?> = mapOf(
        "cid" to reaction.cid,
        "emojiTag" to reaction.emojiTag,
        "timeStamp" to reaction.timeStamp
    )

    companion object {
        const val MESSAGES = "messages"
        const val REACTIONS = "reactions"
    }
}
