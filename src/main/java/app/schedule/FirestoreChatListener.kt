/*
 * Sends Firestore snapshot events to one of three paths chosen by kind. Kind 0 turns added or
 * modified chat documents into message items and adds them to the chat view model. Kind 1 does the
 * same conversion but passes each item to the reaction update instead. Any other kind forwards the
 * view snapshot and error, with the stored query and listener, to Query.a. What first and second
 * hold depends on kind, so a wrong pairing fails at the casts with a ClassCastException.
 */
package app.schedule

import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.core.ViewSnapshot

data class FirestoreChatListener(private val kind: Int, private val first: Any, private val second: Any) : EventListener<Any> {
  override fun onEvent(value: Any?, error: FirebaseFirestoreException?) {
    when (kind) {
      // instance = kind 0, first = lastUpdatedAtNs, second = chat
      0 -> {
        var lastUpdatedAtNs = first as kotlin.jvm.internal.Ref.LongRef
        val chat = second as ChatRoomViewModel
        val snapshot = value as QuerySnapshot?
        if (error != null) return
        if (snapshot == null) return
        if (snapshot.isEmpty()) return

        // 新規 + 編集のみ処理（削除を除外）
        val changes = snapshot.documentChanges.filter {
          it.type == DocumentChange.Type.ADDED || it.type == DocumentChange.Type.MODIFIED
        }
        if (changes.isEmpty()) return

        for (change in changes) {
          // The try wraps each document on its own, so a failed conversion skips only that change
          // and the rest of the batch still applies.
          try {
            val doc = change.document
            // With PREVIOUS, a server timestamp that is still waiting on the backend reads as its
            // previous value where one exists.
            val response = doc.toObject(FirestoreChatMessageResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
            val chatMessage = chat.toChatMessage(response)
            val chatItem = chat.toMessageItem(chatMessage)
            chat.addMessage(chatItem)
          } catch (e: Exception) {
            // 変換できないドキュメントは無視する
          }
        }
      }

      // instance = kind 1, first = lastReactionUpdatedAtNs, second = chat
      1 -> {
        var lastReactionUpdatedAtNs = first as kotlin.jvm.internal.Ref.LongRef
        val chat = second as ChatRoomViewModel
        val snapshot = value as QuerySnapshot?
        if (error != null) return
        if (snapshot == null) return
        if (snapshot.isEmpty()) return

        // 新規 + 編集のみ処理（削除を除外）
        val changes = snapshot.documentChanges.filter {
          it.type == DocumentChange.Type.ADDED || it.type == DocumentChange.Type.MODIFIED
        }
        if (changes.isEmpty()) return

        for (change in changes) {
          try {
            val doc = change.document
            val response = doc.toObject(FirestoreChatMessageResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
            val chatMessage = chat.toChatMessage(response)
            val chatItem = chat.toMessageItem(chatMessage)
            // This is the same pipeline as kind 0; only this final call differs.
            chat.updateReaction(chatItem)
          } catch (e: Exception) {
            // 変換できないドキュメントは無視する
          }
        }
      }

      // その他: first = query, second = listener
      else -> Query.a(first as Query, second as EventListener<*>, value as ViewSnapshot?, error)
    }
  }
}
