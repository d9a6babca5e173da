/*
 * Expands a chat member list into one member record per listed id, each tagged with the current
 * user's character id and the given room; empty memberCids gives an empty list.
 */
package com.quanefen.sight.dto.response

import com.quanefen.sight.SightApplication
import app.dto.FirestoreChatMemberDto

data class FirestoreChatMembersResponse(
    var fcid: String = "",
    var name: String = "",
    var memberCids: ArrayList<String> = ArrayList()
) {
    fun toDtos(rid: String): List<FirestoreChatMemberDto> {
        return memberCids.map {
            val myCid = SightApplication.getMyCharacterId()
            FirestoreChatMemberDto().apply {
                myCID = myCid
                this.rid = rid
                cid = it
                // The relation id joins own id and room id as text, so myCID c1 with rid r9 gives
                // c1r9.
                relationID = myCID + rid
            }
        }
    }
}
