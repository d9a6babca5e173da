package app.dao

import app.dto.ScripWidgetDto

/**
 * findById may return null; findAll may return null or hold null entries.
 */
interface WidgetConfigDao {

    fun findById(id: String): ScripWidgetDto?

    fun insertAll(vararg widgetConfigs: ScripWidgetDto)

    fun findAll(): ArrayList<ScripWidgetDto?>?

    fun updateConfig(id: String, config: String)

    fun deleteById(wid: String)

    fun updateWidget(id: String, widget: String)
}
