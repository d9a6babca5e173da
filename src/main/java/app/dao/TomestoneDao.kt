/*
 * Declares storage for TomestoneWidgetDto rows keyed by cid: varargs insert, lookup and deletion,
 * separate warning and maintenance updates, and a listing of stored TomestoneResponse values.
 */
package app.dao

import app.dto.TomestoneConverter

import app.dto.TomestoneWidgetDto
import com.quanefen.sight.dto.response.TomestoneResponse

interface TomestoneDao {
    fun deleteByCid(cid: String)
    fun insert(vararg dtos: TomestoneWidgetDto)
    fun findByCid(cid: String?): TomestoneWidgetDto?
    fun getAll(): ArrayList<TomestoneResponse>
    fun updateWarning(cid: String?, warning: String)
    fun updateMaintenance(cid: String?, maintenance: String)
}
