/*
 * Serializable response carrying one integer for main quest progress.
 */
package com.quanefen.sight.dto.response

import da.JsonName
import java.io.Serializable

data class MainStoryQuestProgressResponse(
    @field:JsonName("mainQuestProgress")
    var mainQuestProgress: Int
) : Serializable
