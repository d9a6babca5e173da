package entity

import app.dto.HomeGridMenuDto
import app.ui.util.HomeMenuType

/**
 * One button placed on a custom home page, as the t_home_grid_menu row of the current character:
 * its kind, its slot on the page and the page index.
 */
@Suppress("FunctionName")
fun HomeMenuEntity(menuType: HomeMenuType, position: Int, page: Int): HomeGridMenuDto =
    HomeGridMenuDto(type = menuType, order = position, page = page)
