package app.dao

import app.dto.HomeStyleSettingDto

/**
 * Rows are HomeStyleSettingDto; writes key on cid, some also on type or section.
 */
interface AddressBookLocalDao {
    fun insertRow(row: HomeStyleSettingDto)

    fun findRowByCid(cid:String) :HomeStyleSettingDto

    fun updateByType(type:Int, cid:String)

    fun updateByTypeAndCid(type:Int, cid: String)

    fun updateByCidAndSection(cid: String, sectionId: String)

    fun deleteByKey(cid: String)

    fun deleteBySectionAndCid(sectionId: String, cid: String)

    fun deleteByType(type: Int, cid: String)
}
