/*
 * Converts a chat message read from Firestore into the app's stored forms and into a request form.
 * toData builds the stored message through toDto, then maps each reaction and ties it to that
 * message's uuid. toDto combines this object's fields with the current character id from
 * SightApplication.instance, so that instance must be ready before either conversion runs.
 */
package com.quanefen.sight.dto.response

import sound.FirestoreChatMessageData
import app.dto.FirestoreChatMessageDto
import app.dto.storeMemberList
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatMessageRequest
import com.google.firebase.Timestamp
import java.util.ArrayList
import java.util.UUID
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import v4.toNanos as toNanoseconds

/**
 * Every field has a default, so an instance created without values gets a fresh random uuid and
 * the current time in all three timestamps.
 */
data class FirestoreChatMessageResponse(
    var uuid: String = UUID.randomUUID().toString(),
    var cid: String = "",
    var text: String = "",
    var type: String = "",
    var subType: String = "",
    var reactions: ArrayList<FirestoreChatReactionResponse> = arrayListOf(),
    var createdAt: Timestamp = Timestamp.now(),
    var updatedAt: Timestamp = Timestamp.now(),
    var reactionUpdatedAt: Timestamp = Timestamp.now(),
    var messageArgs: ArrayList<String>? = arrayListOf(),
    var messageArgsCids: ArrayList<String>? = arrayListOf(),
){
    fun toData(rid: String): FirestoreChatMessageData{
        val result = FirestoreChatMessageData()
        result.message = toDto(rid)
        // Each reaction is linked to this message and keeps its position
        val reactions = reactions.mapIndexed { i, it ->
            it.toDto().apply {
                // This uuid is taken from the built message, which copied it from this object, so
                // every reaction points at the same uuid as its stored message.
                messageUUID = result.message.uuid
                displayOrder = i
            }
        }
        result.reactions = reactions
        return result
    }
    fun toDto(rid: String): FirestoreChatMessageDto {
        return FirestoreChatMessageDto().apply{
            this.myCID = SightApplication.instance.myCharacterId
            this.uuid = this@FirestoreChatMessageResponse.uuid
            this.cid = this@FirestoreChatMessageResponse.cid
            this.text = this@FirestoreChatMessageResponse.text
            this.type = this@FirestoreChatMessageResponse.type
            this.subType = this@FirestoreChatMessageResponse.subType
            this.createdAtNS = this@FirestoreChatMessageResponse.createdAt.toNanoseconds()
            this.updatedAtNS = this@FirestoreChatMessageResponse.updatedAt.toNanoseconds()
            this.reactionUpdatedAtNS = this@FirestoreChatMessageResponse.reactionUpdatedAt.toNanoseconds()
            this.rid = rid
            // The two ids are joined with no separator, so myCID "c1" and rid "r9" give "c1r9".
            this.relationID = this.myCID+rid
            // When either argument list is null, its step is skipped and the matching Dto field
            // keeps whatever FirestoreChatMessageDto() set.
            this@FirestoreChatMessageResponse.messageArgs?.let { messageArgs ->
                this.storeMemberList(messageArgs)
            }
            // The cid list is stored as a JSON array string, for example ["a","b"].
            this@FirestoreChatMessageResponse.messageArgsCids?.let { messageArgsCids ->
                this.messageArgsCids = Json.encodeToString(messageArgsCids)
            }

        }
    }
    /**
     * Timestamps and message arguments are not copied, and reactions are converted in their
     * original order.
     */
    fun toRequest(): FirestoreChatMessageRequest{
        val result = FirestoreChatMessageRequest()
        result.uuid = uuid
        result.cid = cid
        result.text = text
        result.type = type
        result.subType = subType
        result.reactions = ArrayList(reactions.map { it.toRequest() })
        return result
    }
}
