/*
 * Declares the storage contract for satisfaction items keyed by a cid string. Lookup, update and
 * delete also have npcId-qualified variants.
 */
package app.dao

import com.quanefen.sight.dto.response.SatisfactionResponse

import app.dto.SatisfactionConverter

import app.dto.SatisfactionWidgetDto

interface ItemDao2 {
    fun deleteItem(cid: String)
    fun getAllItems(): ArrayList<SatisfactionResponse>
    fun updateWarning(cid: String?, warning: String?)
    fun updateMaintenance(cid: String?, maintenance: String?)
    /**
     * A lookup needs both npcId and cid, and the nullable return type lets a miss come back as
     * null.
     */
    fun findItem(npcId: Int, cid: String): SatisfactionWidgetDto?
    fun updateMaintenanceByNpc(npcId: Int, cid: String, maintenance: String?)
    fun insertItems(vararg items: SatisfactionWidgetDto)
    fun updateWarningByNpc(npcId: Int, cid: String, warning: String?)
    fun deleteItemById(npcId: Int, cid: String)
}
