/*
 * Declares per-cid operations on HomeStyleSettingDto rows: lookup, insert and delete, plus updates
 * of wallpaper type, text colour, menu button colour and total page count.
 */
package app.dao

import app.dto.HomeStyleSettingDto

interface AddressBookLocalDao {
    fun findRowByCid(cid: String): HomeStyleSettingDto?
    fun insertRow(row: HomeStyleSettingDto)
    fun deleteByCid(cid: String)
    fun updateWallpaper(type: Int, cid: String)
    fun updateTextColor(cid: String, section: String)
    fun updateMenuButtonColor(cid: String, menuButtonColor: String)
    fun saveTotalPage(totalPage: Int, cid: String)
    fun updateTotalPage(totalPage: Int, cid: String)
}
