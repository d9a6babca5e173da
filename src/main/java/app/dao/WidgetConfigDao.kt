/*
 * Declares id-keyed lookup, deletion and varargs insert for ScripWidgetDto, a findAll returning
 * ScripResponse items, and two updates keyed by cid.
 */
package app.dao

import com.quanefen.sight.dto.response.ScripResponse

import app.dto.ScripResponseConverter

import app.dto.ScripWidgetDto

interface WidgetConfigDao {
    fun deleteById(id: String?)
    fun findById(id: String?): ScripWidgetDto?
    fun insertAll(vararg entities: ScripWidgetDto)
    fun findAll(): ArrayList<ScripResponse>
    fun updateWarning(cid: String?, warning: String)
    fun updateMaintenance(cid: String?, maintenance: String)
}
