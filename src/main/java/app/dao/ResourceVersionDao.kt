/*
 * Declares lookup, insert and delete by cid for LastReferencedResourceVersionDto records.
 */
package app.dao

import app.dto.LastReferencedResourceVersionDto

interface ResourceVersionDao {
    fun findByCid(cid: String): LastReferencedResourceVersionDto?
    fun insert(version: LastReferencedResourceVersionDto)
    fun deleteByCid(cid: String)
}
