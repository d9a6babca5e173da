/*
 * Links a wid to a cid, and gives them a TomestoneWidgetConfig that defaults to "full", true and
 * true.
 */
package app.dto

import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig

data class TomestoneWidgetRelationDto(
    var wid: String = "",
    var cid: String = "",
    var config: TomestoneWidgetConfig = TomestoneWidgetConfig(
        "full",
        true,
        true
    )
)
