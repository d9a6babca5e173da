/*
 * Carries a cid, warning and maintenance text together with the ScripResponse that a scrip widget
 * shows.
 */
package app.dto

import com.quanefen.sight.dto.response.Character
import com.quanefen.sight.dto.response.ScripResponse
import gb.EmptyLists

/**
 * With no data given, the default ScripResponse holds a blank Character, 0L and two
 * EmptyLists.EMPTY values.
 */
data class ScripWidgetDto(
    var cid: String = "",
    var warning: String = "",
    var maintenance: String = "",
    var data: ScripResponse = ScripResponse(
        Character("", "", "", "", null),
        0L,
        EmptyLists.EMPTY,
        EmptyLists.EMPTY
    )
)
