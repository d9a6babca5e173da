/*
 * Loads every row of the SightAppStringDefine table as a StringPair of DefineName and DefineValue,
 * in cursor order. createInstance supplies an empty ConcurrentHashMap as the default value.
 */
package app.dbloader;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import app.error.StringPair;
import app.message.TransactionCallback;
import app.usecase.UpdatePartyReminderInfoListUseCase;
import net.sqlcipher.database.SQLiteDatabase;

public final class StringDefineLoader implements CharacterQuery, TransactionCallback
{
    @Override
    public Object load(final SQLiteDatabase db)
    {
        new UpdatePartyReminderInfoListUseCase(db);
        // The null arguments select all columns with no filter, grouping or ordering, so rows come
        // in whatever order the database returns them.
        final Cursor cursor = db.query("SightAppStringDefine", null, null, null, null, null, null);
        final ArrayList defines = new ArrayList();

        String key;
        String value;
        int i;
        try
        {
            while (cursor.moveToNext())
            {
                i = cursor.getColumnIndex("Key");
                i = cursor.getInt(i);
                i = cursor.getColumnIndex("DefineName");
                key = cursor.getString(i);
                i = cursor.getColumnIndex("DefineValue");
                value = cursor.getString(i);
                defines.add(new StringPair(key, value));
            }

        }
        finally
        {
            // Closing the cursor in finally releases it even when reading a row throws.
            cursor.close();
        }

        return defines;
    }


    @Override
    public Object createInstance()
    {
        return new ConcurrentHashMap<>();
    }
}
