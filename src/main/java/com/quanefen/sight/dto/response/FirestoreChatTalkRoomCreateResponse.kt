package com.quanefen.sight.dto.response

import da.b_2
import java.io.Serializable

data class FirestoreChatTalkRoomCreateResponse(
    @b_2("data") var data: Data = Data(""),
    @b_2("status") var status: String = ""
) : Serializable {

    /**
     * Must stay Serializable, or serializing the enclosing response throws
     * NotSerializableException.
     */
    class Data(
        @b_2("rid") var rid: String
    ) : Serializable
}
