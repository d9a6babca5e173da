package app.db.misc;

import dao.BaseDao;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Access to SightAppErrorDefine of sight.sqlite (the app's error codes, their values and message
 * patterns).
 */
public final class ErrorDefineDao extends BaseDao {
    public static final String TABLE_NAME = "SightAppErrorDefine";

    public ErrorDefineDao(SQLiteDatabase database) {
        super(database);
    }
}
