package com.quanefen.sight.dto.response

import kotlinx.serialization.Serializable

/**
 * One scrip of the crafter or gatherer list: its slot order, catalog id, held stack, cap and icon
 * URL. Property names are the serialized keys.
 */
@Serializable
data class ScripList(
    val order: Long,
    val catalogId: Long,
    val stack: Long,
    val max: Long,
    val icon: String,
)
