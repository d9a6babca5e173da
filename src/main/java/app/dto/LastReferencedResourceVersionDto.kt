/*
 * Pairs a cid with a version string; both default to empty.
 */
package app.dto

data class LastReferencedResourceVersionDto(
    var cid: String = "",
    var version: String = "",
) {
    override fun toString(): String = "LastReferencedResourceVersionDto(cid=$cid, version=$version)"
}
