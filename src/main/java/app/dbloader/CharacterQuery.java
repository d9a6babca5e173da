package app.dbloader;

import app.message.TransactionCallback;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * A lookup list of sight.sqlite: load reads its table inside the caller's transaction (the
 * callback's execute), and createInstance makes the empty holder the list is cached in.
 */
public interface CharacterQuery<T> extends TransactionCallback {

    T createInstance();

    /** Reads the rows of the loader's table; a type that only creates instances reads nothing. */
    default Object load(SQLiteDatabase db) {
        return null;
    }

    @Override
    default Object execute(SQLiteDatabase db) {
        return load(db);
    }
}
