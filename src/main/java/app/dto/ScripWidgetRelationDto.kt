/*
 * Links a wid to a cid, and gives them a ScripWidgetConfig that defaults to "all", "full", true
 * and true.
 */
package app.dto

import com.quanefen.sight.db.room.dto.ScripWidgetConfig

data class ScripWidgetRelationDto(
    var wid: String = "",
    var cid: String = "",
    var config: ScripWidgetConfig = ScripWidgetConfig(
        "all",
        "full",
        true,
        true
    )
)
