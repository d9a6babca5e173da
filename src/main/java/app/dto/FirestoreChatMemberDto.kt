/*
 * Carries four mutable string fields, each empty by default, so it can be built with no arguments.
 */
package app.dto

data class FirestoreChatMemberDto(
    var rid: String = "",
    var relationID: String = "",
    var myCID: String = "",
    var cid: String = ""
)
