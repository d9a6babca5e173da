package app.model3

import java.io.Serializable

/**
 * 首页背景
 */
data class SightHomeBackground(
    val Key: Int,
    val Category: String,
    val DisplayName: String,
    val DisplayVersion: String,
    val DisplayOrder: Int,
    val ImageUrl: String,
    val Quest: Int,
) : Serializable
