package app.error

import java.io.Serializable

/** One SightReportCategory row of sight.sqlite: a report reason's id (Key), string key (Tag) and order. */
data class ReportCategory(val id: Int, val name: String, val displayOrder: Int) : Serializable
