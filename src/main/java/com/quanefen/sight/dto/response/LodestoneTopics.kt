/*
 * Maps one topic entry from JSON keys; every parameter has a default, so Kotlin also emits a
 * no-argument constructor.
 */
package com.quanefen.sight.dto.response

import da.JsonKey

import java.io.Serializable

data class LodestoneTopics(
    @JsonKey("banner")
    var banner: String = "",
    @JsonKey("link")
    var link: String = "",
    @JsonKey("expiredAt")
    var expiredAt: Long = 0L,
    @JsonKey("orderPriority")
    var orderPriority: Int = 0,
    @JsonKey("fixOrder")
    var fixOrder: Int? = null,
) : Serializable
