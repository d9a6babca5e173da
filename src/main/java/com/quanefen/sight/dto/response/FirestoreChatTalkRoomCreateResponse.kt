/*
 * Holds a status string and a nested rid, all defaulting to empty strings.
 */
package com.quanefen.sight.dto.response

import da.JsonKey
import java.io.Serializable

data class FirestoreChatTalkRoomCreateResponse(
    @JsonKey("data") var data: Data = Data(""),
    @JsonKey("status") var status: String = ""
) : Serializable {

    /**
     * Data is Serializable too, because serializing the outer object also writes this nested
     * value.
     */
    class Data(
        @JsonKey("rid") var rid: String
    ) : Serializable
}
