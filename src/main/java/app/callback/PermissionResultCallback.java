/*
 * Database callback that reads a whole lookup table into a list. The kind given at construction
 * picks the table, and execute returns either the Town rows as IdLabel or the
 * SightDownloadIntDefine rows as TextCount.
 */
package app.callback;

import android.database.Cursor;

import app.error.TextCount;
import app.message.TransactionCallback;
import app.model3.IdLabel;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Reads a game.sqlite lookup list for SightDataCache: kind 1 reads SightDownloadIntDefine as
 * name/value pairs, kind 3 reads each Town's key and image.
 */
public final class PermissionResultCallback implements TransactionCallback {
    public final int kind;

    public PermissionResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object execute(SQLiteDatabase db) {
        // Only kind 3 reads Town; every other kind, not just 1, reads SightDownloadIntDefine.
        if (kind == 3) {
            List<IdLabel> towns = new ArrayList<>();
            // Reads all columns and all rows, in no set order; an empty table yields an empty
            // list.
            Cursor cursor = db.query("Town", null, null, null, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    int key = cursor.getInt(cursor.getColumnIndex("Key"));
                    String image = cursor.getString(cursor.getColumnIndex("SightImage"));
                    towns.add(new IdLabel(key, image));
                }
            } finally {
                // Closing in finally frees the cursor even when reading a row throws.
                cursor.close();
            }
            return towns;
        }
        List<TextCount> defines = new ArrayList<>();
        Cursor cursor = db.query("SightDownloadIntDefine", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String defineName = cursor.getString(cursor.getColumnIndex("DefineName"));
                int defineValue = cursor.getInt(cursor.getColumnIndex("DefineValue"));
                defines.add(new TextCount(defineName, defineValue));
            }
        } finally {
            cursor.close();
        }
        return defines;
    }
}
