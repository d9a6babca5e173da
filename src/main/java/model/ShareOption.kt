package model

import app.data.ItemRef

/**
 * One choice in the schedule share list. [kind] is a ShareOptionType value; [talkPartnerId]
 * is set for a one-to-one talk and [item] for an existing chat room.
 */
data class ShareOption(
    val kind: Int,
    val talkPartnerId: String = "",
    val item: ItemRef? = null,
)
