/*
 * Transaction callback that loads the stored world status through a SightTableDao built with 0 and
 * the given database, returning it unchanged.
 */
package app.db.tasks;

import app.message.TransactionCallback;
import com.quanefen.sight.db.dao.app.SightTableDao;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * データベースから設定データを読み取る
 */
public final class SettingLoader implements TransactionCallback {

    @Override
    public Object execute(SQLiteDatabase sqLiteDatabase) {
        SightTableDao sightTableDao = new SightTableDao(0, sqLiteDatabase);
        return sightTableDao.loadWorldStatus();
    }
}
