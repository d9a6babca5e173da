package app.dao

import app.dto.SatisfactionWidgetRelationDto

interface SatisfactionCache {

    fun deleteByCid(cid: String?)

    fun findByCid(cid: String?): ArrayList<SatisfactionWidgetRelationDto>?

    fun findOne(cid: String?): SatisfactionWidgetRelationDto?

    fun deleteById(npcId: String?)

    /**
     * Both the vararg and its elements may be null.
     */
    fun insertAll(vararg items: SatisfactionWidgetRelationDto?)

}
