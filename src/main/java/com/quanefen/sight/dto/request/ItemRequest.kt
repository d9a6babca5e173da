package com.quanefen.sight.dto.request

/**
 * Holds no state; it only groups the item request bodies.
 */
class ItemRequest {

    /** Merges the stack mergeSourceId into mergeTargetId, both of item itemId. */
    data class ItemMerge(
        val itemId: String,
        val mergeTargetId: String,
        val mergeSourceId: String,
    )
}
