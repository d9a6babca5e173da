package com.quanefen.sight.dto.response

import da.b_2

import java.io.Serializable

/**
 * Java serialization of this works because LodestoneTopics is also Serializable.
 */
data class LodestoneTopicsResponse(
    @b_2("topics")
    var topics: MutableList<LodestoneTopics>
) : Serializable
