package com.quanefen.sight.dto.response

import da.b_2

import java.io.Serializable

/**
 * Every field has a default, so Kotlin also emits a no-argument constructor. fixOrder alone may be
 * null.
 */
data class LodestoneTopics(
    @b_2("banner")
    var banner: String = "",
    @b_2("link")
    var link: String = "",
    @b_2("expiredAt")
    var expiredAt: Long = 0L,
    @b_2("orderPriority")
    var orderPriority: Int = 0,
    @b_2("fixOrder")
    var fixOrder: Int? = null,
) : Serializable
