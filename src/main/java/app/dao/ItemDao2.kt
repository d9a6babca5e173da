package app.dao

import com.quanefen.sight.dto.response.SatisfactionResponse

import app.dto.SatisfactionConverter

import app.dto.SatisfactionWidgetDto

interface ItemDao2 {
    fun deleteItem(t: String)
    fun getAllItems(): ArrayList<SatisfactionResponse>
    fun updateItemName(t: String?, warning: String?)
    fun updateItemValue(t: String?, maintenance: String?)
    fun findItem(npcId: Int, t: String): SatisfactionWidgetDto?
    fun updateItemField(npcId: Int, t: String, maintenance: String?)
    fun insertItems(vararg items: SatisfactionWidgetDto)
    fun updateItemNote(npcId: Int, t: String, warning: String?)
    fun deleteItemById(npcId: Int, t: String)
}
