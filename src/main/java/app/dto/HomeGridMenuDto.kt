/*
 * One home grid menu entry placed by order and page; id and cid defaults are computed anew at each
 * construction that omits them.
 */
package app.dto

import app.ui.util.HomeMenuType
import com.quanefen.sight.SightApplication
import java.util.UUID

data class HomeGridMenuDto(
    var id: String = UUID.randomUUID().toString(),
    var cid: String = SightApplication.R.getMyCharacterId(),
    var type: HomeMenuType = HomeMenuType.UNKNOWN,
    var order: Int = 0,
    var page: Int = 0,
    var timezone: Int? = null,
) {
    override fun toString(): String = "HomeGridMenuDto(id=$id, cid=$cid, type=$type, order=$order, page=$page, timezone=$timezone)"
}
