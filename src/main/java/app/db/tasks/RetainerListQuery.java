/*
 * Reads each t_retainer row whose status equals the enabled index from SightDataCache and maps it
 * with RetainerTableDao.readRetainer, keeping cursor order. RetainerDao.getEnabledRetainers runs
 * it inside its transaction wrapper.
 */
package app.db.tasks;

import java.util.ArrayList;
import java.util.List;

import com.quanefen.sight.db.dao.app.RetainerTableDao;

import app.activity.SightDataCache;
import app.message.TransactionCallback;
import app.model.RetainerModels;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class RetainerListQuery implements TransactionCallback {

    // all enabled retainers
    @Override
    public List<RetainerModels.Retainer2> execute(SQLiteDatabase db) {
        List<RetainerModels.Retainer2> entities = new ArrayList<>();
        Cursor cursor = db.query("t_retainer", null,
                "status = ?",
                new String[]{String.valueOf(SightDataCache.INSTANCE.getIndex("RETAINER_STATUS_ENABLE"))}, null, null, null);
        try {
            // No match gives an empty list, not null, and the finally block closes the cursor even
            // when reading a row throws.
            while (cursor.moveToNext()) {
                RetainerModels.Retainer2 entity = RetainerTableDao.readRetainer(cursor);
                entities.add(entity);
            }
        } finally {
            cursor.close();
        }
        return entities;
    }

}
