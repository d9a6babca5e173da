package com.quanefen.sight.dto.response

import da.b_2
import java.io.Serializable

/**
 * With all defaults it can be built with no arguments, leaving an empty rid.
 */
data class FirestoreChatGroupRoomCreateResponse(
    @b_2("data")
    var data: Data = Data(""),

    @b_2("status")
    var status: String = ""
) : Serializable {
    /**
     * Must be Serializable too, or serializing the outer class fails on this field.
     */
    class Data(
        @b_2("rid")
        var rid: String
    ) : Serializable
}
