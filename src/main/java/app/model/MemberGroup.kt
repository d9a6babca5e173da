package app.model

import java.io.Serializable

/**
 * A group of address book members as returned by the server: the member character ids.
 */
class MemberGroup(
    var members: MutableList<String> = ArrayList(),
) : Serializable
