/*
 * Wraps the topics JSON array as a mutable list of LodestoneTopics entries.
 */
package com.quanefen.sight.dto.response

import da.JsonKey

import java.io.Serializable

data class LodestoneTopicsResponse(
    @JsonKey("topics")
    var topics: MutableList<LodestoneTopics>
) : Serializable
