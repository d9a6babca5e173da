package model

/**
 * A group of the schedule share list: [id] is the ShareOptionType value of its header, [name]
 * the header text and [entries] the choices under it.
 */
data class ShareOptionGroupItem(
    val id: Int,
    val name: String,
    val entries: List<ShareOption>,
)
