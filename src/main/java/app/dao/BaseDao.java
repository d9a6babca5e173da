package app.dao;

import net.sqlcipher.database.SQLiteDatabase;

/** Base of the DAOs in this package: {@link dao.BaseDao} with the bind-variable limit under the names used here. */
public class BaseDao extends dao.BaseDao {
    public static final int MAX_SQL_VARIABLE_NUMBER = MAX_VARIABLE_NUMBER;
    public static final int maxVariables = MAX_VARIABLE_NUMBER;
    public static final int MAX_VARIABLES = MAX_VARIABLE_NUMBER;

    public BaseDao(SQLiteDatabase database) {
        super(database);
    }
}
