/*
 * Holds one FC chat room as read with Firestore types (Timestamp, DocumentReference) and converts
 * it into two app DTOs. toFcDetailDto fills in FC details such as name, status, master, lodestone
 * path and crest paths, while toFirestoreChatRoomDto fills in push status and the four times in
 * nanoseconds. Both take the room id from the chatRoom reference and the own character id from
 * SightApplication. Every field has a default value, so an instance can be built with no
 * arguments.
 */
package com.quanefen.sight.dto.response

import app.dto.FcDetailDto
import app.dto.FirestoreChatRoomDto
import com.quanefen.sight.SightApplication
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import v4.toNanos

data class FcChatRoomResponse (
    // FC情報
    var chatRoomOperateStatus: String = "",
    var masterCid: String = "",
    var name: String = "",
    var lodestonePath: String = "",
    var pushStatus: Boolean = false,
    var joinedAt: Timestamp = Timestamp.now(),
    var lastReadAt: Timestamp = Timestamp.now(),
    var updatedAt: Timestamp = Timestamp.now(),
    var lastMessageAt: Timestamp = Timestamp.now(),
    var crest: FirestoreChatRoomCrestResponse? = null,
    var chatRoom: DocumentReference? = null,
) {
    /**
     * The FC id is not stored here, so the caller must supply it.
     */
    fun toFcDetailDto(fcid: String): FcDetailDto {
        return FcDetailDto().apply {
            this.fcid = fcid                                        // FCID
            // A null chatRoom gives an empty room id instead of failing.
            rid = chatRoom?.id ?: ""                         // ルームID
            myCID = SightApplication.getMyCharacterId()       // 自キャラクターID
            name = this@FcChatRoomResponse.name                     // ルーム名(FC名)
            chatRoomOperateStatus = this@FcChatRoomResponse.chatRoomOperateStatus // オペレーションステータス
            masterCID = this@FcChatRoomResponse.masterCid           // FCマスター
            lodestonePath = this@FcChatRoomResponse.lodestonePath   // ロードストーンのパス
            // A null crest leaves all three crest paths empty.
            crestBasePath = crest?.base ?: ""                           // FCクレストパターン
            crestFramePath = crest?.frame ?: ""                         // FCクレストフレーム
            crestSymbolPath = crest?.symbol ?: ""                       // FCクレストシンボル
        }
    }
    fun toFirestoreChatRoomDto(): FirestoreChatRoomDto {
        return FirestoreChatRoomDto().apply {
            myCID = SightApplication.getMyCharacterId()       // 自キャラクターID
            rid = chatRoom?.id ?: ""                         // ルームID
            // If chatRoom is null, the room id part falls back to "", as rid above does.
            relationID = SightApplication.getMyCharacterId() + (chatRoom?.id ?: "") // 独自ルームUID
            chatType = "fc_chat"                                // ルーム種別
            groupName = this@FcChatRoomResponse.name                     // ルーム名
            pushStatus = this@FcChatRoomResponse.pushStatus         // プッシュステータス
            // Each time is converted with toNanos, so the DTO keeps all four as nanosecond values.
            joinedAtNS = this@FcChatRoomResponse.joinedAt.toNanos()           // 参加日時
            updatedAtNS = this@FcChatRoomResponse.updatedAt.toNanos()         // ルーム更新日時
            lastReadAtNS = this@FcChatRoomResponse.lastReadAt.toNanos()       // 最終既読日時
            lastMessageAtNS = this@FcChatRoomResponse.lastMessageAt.toNanos() // 最終メッセージ日時
        }
    }
}
