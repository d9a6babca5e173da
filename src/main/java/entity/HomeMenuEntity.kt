package entity

import app.ui.util.HomeMenuType
import com.quanefen.sight.SightApplication
import java.util.UUID

/**
 * One button placed on a custom home page: its kind, its slot on the page and the page index,
 * for the current character.
 */
data class HomeMenuEntity(
    val id: String = UUID.randomUUID().toString(),
    val cid: String = SightApplication.instance.getSessionId().orEmpty(),
    val menuType: HomeMenuType = HomeMenuType.UNKNOWN,
    val position: Int = 0,
    val page: Int = 0
)
