/*
 * Serializable section pairing an optional title with optional rows.
 */
package app.data

import java.io.Serializable

class ListSection(val title: String?, val rows: List<ListRow>?) : Serializable
