package app.dto

import java.util.ArrayList

// Plain-argument forms of the message-argument codec in StringListCodecKt.kt.

/** Group names stored as JSON in messageArgs of [dto]; null when there is no message. */
fun parseGroupList(dto: FirestoreChatMessageDto?): List<String>? = dto?.parseGroupList()

/** Member CIDs stored as JSON in messageArgsCids of [dto]. */
fun parseMemberList(dto: FirestoreChatMessageDto): List<String> = dto.parseMemberList()

/** Stores [list] as JSON in messageArgs of [dto]. */
fun storeMemberList(dto: FirestoreChatMessageDto, list: ArrayList<String>) = dto.storeMemberList(list)
