package app.dao

import app.dto.TomestoneWidgetRelationDto

interface ReportDao {

    /**
     * Being vararg, it accepts any number of entries, including none.
     */
    fun save(vararg dtos: TomestoneWidgetRelationDto)

    fun getList(name:String): ArrayList<TomestoneWidgetRelationDto>

    fun deleteByKey(name: String)

    /**
     * The result is nullable, so callers must handle a missing entry.
     */
    fun getOne(width: String): TomestoneWidgetRelationDto?

    fun removeByName(name:String)
}
