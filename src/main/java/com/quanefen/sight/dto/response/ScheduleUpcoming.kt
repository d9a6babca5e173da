/*
 * Holds one upcoming schedule entry as parsed by Gson, with each JSON key mapped to the property
 * of the same name, and is Serializable so Java serialization can write an instance whole.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonName
import app.model.MarketListingModels.CharacterInfo
import app.model.MarketListingModels.JoinStatusInfo
import java.io.Serializable

/**
 * Every parameter has a default, which gives a no-arg constructor: keys missing from the JSON keep
 * these values, so the flag fields read true.
 */
data class ScheduleUpcoming (
    
    @JsonName("sid") 
    var sid: String = "",

    @JsonName("cid") 
    var cid: String = "",

    @JsonName("title") 
    var title: String = "",

    @JsonName("startTime") 
    var startTime: Long = 0L,

    @JsonName("endTime") 
    var endTime: Long = 0L,

    @JsonName("category") 
    var category: Int = 0,

    @JsonName("closed") 
    var closed: Boolean = true,

    @JsonName("canceled") 
    var canceled: Boolean = true,

    @JsonName("modifiedAt") 
    var modifiedAt: Long = 0L,

    @JsonName("pushStatus") 
    var pushStatus: Boolean = true,

    @JsonName("character") 
    var character: CharacterInfo? = null,

    @JsonName("joinStatus") 
    var joinStatus: JoinStatusInfo? = null,

    @JsonName("repetition") 
    var repetition: Boolean = true

): Serializable
