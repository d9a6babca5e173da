package app.db;

import net.sqlcipher.database.SQLiteDatabase;

/** {@link dao.BaseDao} with the bind-variable limit as ROWS. */
public class BaseDao extends dao.BaseDao {
    public static final int ROWS = MAX_VARIABLE_NUMBER;

    public BaseDao(SQLiteDatabase database) {
        super(database);
    }
}
