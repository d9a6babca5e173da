// Stand-in for SQLCipher's Cursor (its native library is Android-only here): an android.database.Cursor.
package net.sqlcipher;

/** A query result; the same contract as android.database.Cursor. */
public interface Cursor extends android.database.Cursor {
}
