package app.download

import dao.BaseDao
import com.quanefen.sight.common.util.SettingUtil
import net.sqlcipher.database.SQLiteDatabase

/** Reads the download tables of game.sqlite (SightDownloadStringDefine, SightBridgeItem). */
class SightDownloadDao(database: SQLiteDatabase) : BaseDao(database) {
    /** The app's language, which picks the Name_<language> columns. */
    val language: String = SettingUtil.getAppLanguage()
}
