package app.model

import java.io.Serializable

/**
 * Reply to a change of the block list; success alone matters.
 */
class MemberListResponse : Serializable
