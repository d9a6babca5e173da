/*
 * Declares storage operations on home grid menu items kept per cid: deletions by page or item,
 * bulk and single inserts, reordering within a page, page shifting and a timezone update.
 */
package app.dao

import app.ui.util.HomeMenuType

import app.dto.HomeGridMenuDto

interface SettingsDao {
    fun deleteByCid(cid: String)
    fun getByCid(cid: String): ArrayList<HomeGridMenuDto>
    fun deleteItem(page: Int, cid: String, id: String)
    fun insertAll(list: ArrayList<HomeGridMenuDto>)
    fun getMaxPage(cid: String): Int?
    fun addItem(item: HomeGridMenuDto)
    fun deletePage(page: Int, cid: String)
    fun updateTimezone(timezone: Int, id: String)
    fun shiftPagesUp(targetPage: Int, cid: String)
    fun moveItem(page: Int, srcOrder: Int, dstOrder: Int, cid: String)
}
