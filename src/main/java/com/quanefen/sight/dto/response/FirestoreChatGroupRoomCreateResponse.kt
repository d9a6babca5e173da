/*
 * Models a room-creation reply as a status string plus a nested serializable data object holding
 * the room id; both default to empty strings.
 */
package com.quanefen.sight.dto.response

import da.JsonKey
import java.io.Serializable

data class FirestoreChatGroupRoomCreateResponse(
    @JsonKey("data")
    var data: Data = Data(""),

    @JsonKey("status")
    var status: String = ""
) : Serializable {
    class Data(
        @JsonKey("rid")
        var rid: String
    ) : Serializable
}
