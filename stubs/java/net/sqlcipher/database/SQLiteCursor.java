// Stand-in for SQLCipher's cursor: wraps a cursor of Android's own SQLite.
package net.sqlcipher.database;

import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

/** A result of Android's SQLite seen as a {@link Cursor}. */
public class SQLiteCursor extends CursorWrapper implements Cursor {
    public SQLiteCursor(android.database.Cursor cursor) {
        super(cursor);
    }
}
