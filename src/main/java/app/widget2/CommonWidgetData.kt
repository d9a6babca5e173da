/*
 * Bundles a character with warning and maintenance text and an update time.
 */
package app.widget2

import com.quanefen.sight.dto.response.Character

data class CommonWidgetData(
  val character: Character,
  val warning: String,
  val maintenance: String,
  val lastUpdatedAt: Long,
)
