/*
 * Declares storage for TomestoneWidgetRelationDto records: varargs save, single lookup by wid,
 * list by cid, and deletion by cid or by wid.
 */
package app.dao

import app.dto.TomestoneConfigConverter

import app.dto.TomestoneWidgetRelationDto

interface ReportDao {
    fun save(vararg `data`: TomestoneWidgetRelationDto)
    fun getOne(wid: String?): TomestoneWidgetRelationDto?
    fun getList(cid: String): ArrayList<TomestoneWidgetRelationDto>
    fun deleteByKey(cid: String)
    fun removeByName(wid: String)
}
