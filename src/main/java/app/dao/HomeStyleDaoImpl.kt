package app.dao

import app.dto.HomeStyleSettingDto

class HomeStyleDaoImpl(
    val database: f4.m_2
) : HomeStyleDao {

    val insertAdapter = HomeStyleInsertAdapter(database)
    val deleteStatement = DeleteHomeStyleStatement(database)
    val updateWallpaperNexKeyStatement = UpdateWallpaperNexKeyStatement(database)
    val updateTextColorStatement = UpdateTextColorStatement(database)
    val updateMenuButtonColorStatement = UpdateMenuButtonColorStatement(database)
    val insertDefaultStatement = InsertDefaultHomeStyleStatement(database)
    val updateTotalPageStatement = UpdateTotalPageStatement(database)

    /**
     * Returns null when no row has this cid. If several rows match, only the first is read.
     * Nullable text columns come back as null strings.
     */
    override fun findRowByCid(cid: String): HomeStyleSettingDto? {
        val sql = "SELECT * FROM t_home_style_settings WHERE cid = ?"
        val statement = f4.q_2.f(1, sql)
        statement.bindString(1, cid)
        database.b()
        val cursor = ra.s_2.d1(database, statement, false)
        try {
            val cidColumnIndex = dc.g0_2.h0("cid", cursor)
            val totalPageColumnIndex = dc.g0_2.h0("total_page", cursor)
            val textColorColumnIndex = dc.g0_2.h0("text_color", cursor)
            val menuButtonColorColumnIndex = dc.g0_2.h0("menu_button_color", cursor)
            val nexKeyColumnIndex = dc.g0_2.h0("wallpaper_nex_key", cursor)

            return if (cursor.moveToFirst()) {
                HomeStyleSettingDto().apply {
                    this.cid = cursor.getString(cidColumnIndex)
                    totalPage = cursor.getInt(totalPageColumnIndex)
                    textColor = cursor.getString(textColorColumnIndex)
                    menuButtonColor = cursor.getString(menuButtonColorColumnIndex)
                    wallpaperNexKey = cursor.getInt(nexKeyColumnIndex)
                }
            } else null
        } finally {
            cursor.close()
            statement.release()
        }
    }

    override fun insertRow(row: HomeStyleSettingDto) {
        database.b()
        database.c()
        try {
            insertAdapter.f(row)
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
            // The statement taken from a() is handed back to c() on both the success and the
            // failure path.
            deleteStatement.c(statement)
        }
    }

    /**
     * Despite the name, this writes type into wallpaper_nex_key of the row for cid. Nothing is
     * selected or deleted by type.
     */
    override fun updateByType(type: Int, cid: String) {
        database.b()
        val statement = updateWallpaperNexKeyStatement.a()
        // Bind order follows the SQL: the new value fills the SET placeholder, and cid fills the
        // WHERE placeholder.
        statement.bindLong(1, type.toLong())
        statement.bindString(2, cid)
        database.c()
        try {
            statement.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            updateWallpaperNexKeyStatement.c(statement)
        }
    }

    /**
     * Stores section as the text_color of the row for cid.
     */
    override fun updateByCidAndSection(cid: String, section: String) {
        database.b()
        val statement = updateTextColorStatement.a()
        statement.bindString(1, section)
        statement.bindString(2, cid)
        database.c()
        try {
            statement.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            updateTextColorStatement.c(statement)
        }
    }

    /**
     * Despite the name, this only updates menu_button_color. No row is deleted.
     */
    override fun deleteByType(cid: String, menuButtonColor: String) {
        database.b()
        val statement = updateMenuButtonColorStatement.a()
        statement.bindString(1, menuButtonColor)
        statement.bindString(2, cid)
        database.c()
        try {
            statement.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            updateMenuButtonColorStatement.c(statement)
        }
    }

    // Inserts a default row for the cid when none exists, otherwise updates its total page.
    override fun deleteBySectionAndCid(totalPage: Int, cid: String) {
        // The exists check and the insert or update that follows run inside this one c()/o()/j()
        // bracket. o() is reached only if neither throws.
        database.c()
        try {
            if (!exists(cid)) {
                insertDefault(totalPage, cid)
            } else {
                updateSettings(totalPage, cid)
            }
            database.o()
        } finally {
            database.j()
        }
    }

    /**
     * SELECT EXISTS always yields one row holding 0 or 1. The false branch covers only an empty
     * cursor.
     */
    fun exists(cid: String): Boolean {
        val sql = "SELECT EXISTS(SELECT * FROM t_home_style_settings WHERE cid = ?)"
        val statement = f4.q_2.f(1, sql)
        statement.bindString(1, cid)
        database.b()
        val cursor = ra.s_2.d1(database, statement, false)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) != 0 else false
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Writes a default row with text_color 'white', menu_button_color 'blue' and wallpaper_nex_key
     * 0. This is a plain INSERT, unlike the adapter's INSERT OR REPLACE, so it never overwrites a
     * conflicting row. deleteBySectionAndCid calls it only after exists returns false.
     */
    fun insertDefault(totalPage: Int, cid: String) {
        database.b()
        val statement = insertDefaultStatement.a()
        statement.bindString(1, cid)
        statement.bindLong(2, totalPage.toLong())
        database.c()
        try {
            statement.executeInsert()
            database.o()
        } finally {
            database.j()
            insertDefaultStatement.c(statement)
        }
    }

    override fun updateSettings(totalPage: Int, cid: String) {
        database.b()
        val statement = updateTotalPageStatement.a()
        statement.bindLong(1, totalPage.toLong())
        statement.bindString(2, cid)
        database.c()
        try {
            statement.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            updateTotalPageStatement.c(statement)
        }
    }

    /**
     * Uses INSERT OR REPLACE, so a row that conflicts on a unique constraint is replaced rather
     * than rejected. This makes insertRow act as an overwrite.
     */
    class HomeStyleInsertAdapter(database: f4.m_2) :
        f4.d_2(database, 1) {
        override fun b(): String {
            return "INSERT OR REPLACE INTO `t_home_style_settings` (`cid`,`total_page`,`text_color`,`menu_button_color`,`wallpaper_nex_key`) VALUES (?,?,?,?,?)"
        }

        override fun d(statement: j4.f_2, entity: Any) {
            val row = entity as HomeStyleSettingDto
            // Null strings are bound as SQL NULL, so all five placeholders are always filled.
            row.cid?.let { statement.bindString(1, it) } ?: statement.bindNull(1)
            statement.bindLong(2, row.totalPage.toLong())
            row.textColor?.let { statement.bindString(3, it) } ?: statement.bindNull(3)
            row.menuButtonColor?.let { statement.bindString(4, it) } ?: statement.bindNull(4)
            statement.bindLong(5, row.wallpaperNexKey.toLong())
        }
    }

    class DeleteHomeStyleStatement(database: f4.m_2) : f4.s_2(database) {
        override fun b(): String = "DELETE FROM t_home_style_settings WHERE cid = ?"
    }

    class UpdateWallpaperNexKeyStatement(database: f4.m_2) : f4.s_2(database) {
        override fun b(): String = "UPDATE t_home_style_settings SET wallpaper_nex_key = ? WHERE cid = ?"
    }

    class UpdateTextColorStatement(database: f4.m_2) : f4.s_2(database) {
        override fun b(): String = "UPDATE t_home_style_settings SET text_color = ? WHERE cid = ?"
    }

    class UpdateMenuButtonColorStatement(database: f4.m_2) : f4.s_2(database) {
        override fun b(): String = "UPDATE t_home_style_settings SET menu_button_color = ? WHERE cid = ?"
    }

    class InsertDefaultHomeStyleStatement(database: f4.m_2) : f4.s_2(database) {
        override fun b(): String =
            "INSERT INTO t_home_style_settings (cid, total_page, text_color, menu_button_color, wallpaper_nex_key) VALUES (?, ?, 'white', 'blue', 0)"
    }

    class UpdateTotalPageStatement(database: f4.m_2) : f4.s_2(database) {
        override fun b(): String = "UPDATE t_home_style_settings SET total_page = ? WHERE cid = ?"
    }
}
