package app.dao

import app.dto.ScripWidgetRelationDto

interface ScripRepository{

  fun deleteByCid(rid: String)

  fun getAllByCid(cid: String): ArrayList<ScripWidgetRelationDto>

  /**
   * The return type is non-null, so implementations cannot report a missing row by returning null.
   */
  fun getByCid(rid: String): ScripWidgetRelationDto

  fun deleteByRid(rid: String)

  fun insertAll(vararg scripWidgetDto: ScripWidgetRelationDto)
  
}
