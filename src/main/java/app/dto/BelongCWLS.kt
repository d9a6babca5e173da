/*
 * Serializable pair of name and dcName, both defaulting to empty strings.
 */
package app.dto

import java.io.Serializable

data class BelongCWLS(
    var name: String = "",
    var dcName: String = ""
):Serializable
