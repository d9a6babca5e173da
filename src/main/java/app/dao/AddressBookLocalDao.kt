package app.dao

import app.dto.HomeStyleSettingDto

/**
 * Rows are HomeStyleSettingDto; writes key on cid, some also on type or section.
 */
interface AddressBookLocalDao {
    fun findRowByCid(cid: String): HomeStyleSettingDto?
    fun insertRow(row: HomeStyleSettingDto)
    fun deleteByCid(cid: String)
    fun updateByType(type: Int, cid: String)
    fun updateByCidAndSection(cid: String, section: String)
    fun deleteByType(cid: String, menuButtonColor: String)
    fun deleteBySectionAndCid(totalPage: Int, cid: String)
    fun updateSettings(totalPage: Int, cid: String)
}
