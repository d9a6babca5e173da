package dao;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Base of the DAOs: holds the open database they query and the helpers for multi-row inserts.
 */
public class BaseDao {
    /** SQLite's default limit on bound variables in one statement. */
    public static final Integer MAX_VARIABLE_NUMBER = 999;

    public final SQLiteDatabase database;

    public BaseDao(SQLiteDatabase database) {
        this.database = database;
    }

    /** The open database, under the name the tasks read it by. */
    public final SQLiteDatabase getDb() {
        return database;
    }

    /** One row of bind markers, e.g. placeholders(3) is "(?, ?, ?)". */
    public static String placeholders(int count) {
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append('?');
        }
        return sb.append(')').toString();
    }
}
