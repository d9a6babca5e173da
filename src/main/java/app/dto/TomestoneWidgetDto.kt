/*
 * Carries a cid, warning and maintenance text together with the TomestoneResponse that a tomestone
 * widget shows.
 */
package app.dto

import com.quanefen.sight.dto.response.Character
import com.quanefen.sight.dto.response.TomestoneResponse
import gb.EmptyLists

/**
 * With no data given, the default TomestoneResponse holds a blank Character, two 0L values and
 * EmptyLists.EMPTY.
 */
data class TomestoneWidgetDto(
    var cid: String = "",
    var warning: String = "",
    var maintenance: String = "",
    var data: TomestoneResponse = TomestoneResponse(
        Character("", "", "", "", null),
        0L, 0L, EmptyLists.EMPTY
    )
)
