package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import app.model.ItemData
import java.io.Serializable

/**
 * Neither entry has a default or allows null, so both must be supplied.
 */
data class ItemMergeResponse(

    @field:JsonName("from")
    var from: ItemData.CharacterEntry,

    @field:JsonName("to")
    var to: ItemData.CharacterEntry

) : Serializable
