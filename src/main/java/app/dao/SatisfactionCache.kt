/*
 * Declares storage for SatisfactionWidgetRelationDto records: bulk insert, plus lookup and delete
 * by cid for groups or by wid for single records.
 */
package app.dao

import app.dto.SatisfactionWidgetConfigConverter

import app.dto.SatisfactionWidgetRelationDto

interface SatisfactionCache {
    fun insertAll(vararg dtoList: SatisfactionWidgetRelationDto)
    fun deleteByCid(cid: String)
    fun findOne(wid: String?): SatisfactionWidgetRelationDto?
    fun findByCid(cid: String): ArrayList<SatisfactionWidgetRelationDto>
    fun deleteById(wid: String)
}
