package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import app.model.ItemData
import java.io.Serializable

/**
 * The two stacks after a merge: the target ([to]) and what is left of the source ([from]), null
 * when all of it went onto the target.
 */
data class ItemMergeResponse(

    @field:JsonName("from")
    var from: ItemData.CharacterEntry?,

    @field:JsonName("to")
    var to: ItemData.CharacterEntry

) : Serializable
