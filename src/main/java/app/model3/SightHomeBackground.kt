package app.model3

import java.io.Serializable

/**
 * 首页背景
 */
data class SightHomeBackground(
    val key: Int,
    val category: String,
    val displayName: String,
    val displayVersion: String,
    val displayOrder: Int,
    val imageUrl: String,
    val quest: Int,
) : Serializable
