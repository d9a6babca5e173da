/*
 * Declares a repository for widget relation DTOs, covering bulk insert, lookup by cid, and
 * deletion by rid or cid.
 */
package app.dao

import app.dto.ScripWidgetConfigConverter

import app.dto.ScripWidgetRelationDto

interface ScripRepository{
    fun insertAll(vararg configs: ScripWidgetRelationDto)
    fun getByCid(id: String): ScripWidgetRelationDto?
    fun getAllByCid(id: String): ArrayList<ScripWidgetRelationDto>
    fun deleteByRid(rid: String)
    fun deleteByCid(cid: String)
}
