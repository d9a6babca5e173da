package app.model

import java.io.Serializable

/**
 * Reply to selling or discarding an item: whether it succeeded and the item as it is now
 * stored (moved to the recycle storage).
 */
class ProcessItemDto(
    var result: Boolean? = null,
    var item: ItemData.CharacterEntry,
) : Serializable
