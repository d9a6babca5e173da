/*
 * Links widget wid to character cid and its config, which defaults to "full" with both flags true.
 */
package app.dto

import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig

data class SatisfactionWidgetRelationDto(
    var wid: String = "",
    var cid: String = "",
    var config: SatisfactionWidgetConfig = SatisfactionWidgetConfig(0, "full", true, true)
)
