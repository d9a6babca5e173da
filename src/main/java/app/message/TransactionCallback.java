package app.message;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * One unit of database work. The caller opens the database, begins the transaction, runs the
 * callback and commits only when it returns. Some implementations are written under the names
 * run, query, runOnDatabase or write; those names all stand for the same work as execute.
 */
public interface TransactionCallback {

    /** Does the work on an open database inside a transaction and returns its result. */
    Object execute(SQLiteDatabase db);

    default Object run(SQLiteDatabase db) {
        return execute(db);
    }

    default Object query(SQLiteDatabase db) {
        return execute(db);
    }

    default Object runOnDatabase(SQLiteDatabase db) {
        return execute(db);
    }

    default Object write(SQLiteDatabase db) {
        return execute(db);
    }
}
