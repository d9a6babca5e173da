/*
 * Immutable record pairing a RetainerVentureTask with readingJa, UI category key and priority,
 * sortId and itemKey.
 */
package widget

import com.quanefen.sight.dto.response.RetainerVentureTask

data class RetainerVentureTaskDetail(
    val task: RetainerVentureTask,
    val readingJa: String,
    val uiCategoryKindKey: Int, // リスト上での分類番号
    val uiCategoryPriority: Int,
    val sortId: Int,
    val itemKey: Int
)
