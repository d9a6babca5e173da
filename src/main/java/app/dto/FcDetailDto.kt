package app.dto

/**
 * Every property has a default, so a no-argument constructor exists.
 */
data class FcDetailDto(
    var fcid: String = "",
    var rid: String = "",
    var myCID: String = "",

    var name: String = "",
    var chatRoomOperateStatus: String = "",
    var masterCID: String = "",

    var lodestonePath: String = "",

    var crestBasePath: String = "",
    var crestFramePath: String = "",
    var crestSymbolPath: String = ""
) {
    /** The names the chat list's FC row reads; [fcId] is the id of the FC's chat room, empty before the FC has one. */
    val fcId: String get() = rid
    val status: String get() = chatRoomOperateStatus
    val masterId: String get() = masterCID
    val crestBack: String get() = crestBasePath
    val crestMiddle: String get() = crestFramePath
    val crestFront: String get() = crestSymbolPath
}
