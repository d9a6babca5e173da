/*
 * Reads every row of the SightAppIntDefine table into a list of TextCount pairs of define name and
 * integer value, as a transaction callback run against an open database.
 */
package app.db.tasks;

import android.database.Cursor;
import app.db.dao.AddressBookDao;
import app.error.TextCount;
import app.message.TransactionCallback;
import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * DB定義読み取り
 */
public final class DefineReader implements TransactionCallback {

    @Override
    public Object execute(SQLiteDatabase sqLiteDatabase) {
        new AddressBookDao(sqLiteDatabase);
        Cursor query = sqLiteDatabase.query("SightAppIntDefine", null, null, null, null, null, null);
        List<TextCount> result = new ArrayList<>();
        try {
            while (query.moveToNext()) {
                // The Key column is read but its value is dropped; only name and value go into
                // each pair.
                query.getInt(query.getColumnIndex("Key"));
                String defineName = query.getString(query.getColumnIndex("DefineName"));
                int defineValue = query.getInt(query.getColumnIndex("DefineValue"));
                result.add(new TextCount(defineName, defineValue));
            }
        } finally {
            query.close();
        }
        // An empty table gives an empty list, never null.
        return result;
    }
}
