package app.dao

import app.dto.LastReferencedResourceVersionDto

interface ResourceVersionDao {
    fun deleteByCid(cid: String)

    /**
     * Returns null when no version is stored for this cid.
     */
    fun findByCid(cid: String): LastReferencedResourceVersionDto?

    fun insert(version: LastReferencedResourceVersionDto)
}
