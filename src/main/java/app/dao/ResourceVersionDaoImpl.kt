package app.dao

import app.dto.LastReferencedResourceVersionDto

class ResourceVersionDaoImpl(
    val database: f4.m_2
) : ResourceVersionDao {

    val insertAdapter = ResourceVersionInsertAdapter(database)
    val deleteStatement = DeleteResourceVersionStatement(database)

    /**
     * Returns null when no row has this cid. LIMIT 1 means at most one row is read even if
     * duplicates exist.
     */
    override fun findByCid(cid: String): LastReferencedResourceVersionDto? {
        val sql = "SELECT * FROM t_last_referenced_resource_version WHERE cid = ? LIMIT 1"
        val statement = f4.q_2.f(1, sql)
        statement.bindString(1, cid)

        database.b()
        val cursor = ra.s_2.d1(database, statement, false)
        try {
            val cidColumnIndex = dc.g0_2.h0("cid", cursor)
            val versionColumnIndex = dc.g0_2.h0("version", cursor)

            return if (cursor.moveToFirst()) {
                LastReferencedResourceVersionDto().apply {
                    this.cid = cursor.getString(cidColumnIndex)
                    this.version = cursor.getString(versionColumnIndex)
                }
            } else null
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override fun insert(version: LastReferencedResourceVersionDto) {
        database.b()
        database.c()
        try {
            insertAdapter.f(version)
            database.o()
        } finally {
            database.j()
        }
    }

    override fun deleteByCid(cid: String) {
        database.b()
        val statement = deleteStatement.a()
        statement.bindString(1, cid)
        database.c()
        try {
            statement.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            deleteStatement.c(statement)
        }
    }

    /**
     * Uses INSERT OR REPLACE, so a row that conflicts on a unique constraint is replaced instead
     * of raising an error. This lets insert also serve as an update.
     */
    class ResourceVersionInsertAdapter(
        database: f4.m_2
    ) : f4.d_2(database, 1) {
        override fun b(): String =
            "INSERT OR REPLACE INTO `t_last_referenced_resource_version` (`cid`,`version`) VALUES (?,?)"

        override fun d(statement: j4.f_2, entity: Any) {
            val row = entity as LastReferencedResourceVersionDto
            // A null cid or version is stored as SQL NULL rather than skipped.
            row.cid?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
            row.version?.let { statement.bindString(2, it) } ?: statement.bindNull(2)
        }
    }

    class DeleteResourceVersionStatement(database: f4.m_2) : f4.s_2(database) {
        override fun b(): String =
            "DELETE FROM t_last_referenced_resource_version WHERE cid = ?"
    }
}
