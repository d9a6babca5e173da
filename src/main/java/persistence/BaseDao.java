package persistence;

import net.sqlcipher.database.SQLiteDatabase;

/** {@link dao.BaseDao} with the bind-variable limit as maxVariables. */
public class BaseDao extends dao.BaseDao {
    public static final Integer maxVariables = MAX_VARIABLE_NUMBER;

    public BaseDao(SQLiteDatabase database) {
        super(database);
    }
}
