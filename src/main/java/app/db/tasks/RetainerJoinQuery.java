/*
 * Lists every enabled retainer together with its market-listing selection columns. It LEFT JOINs
 * t_retainer to t_market_listing_retainer_selection on retainerId, so a retainer without a
 * selection row still appears, with null selection values. Each row is turned into a MarketEntry
 * by RetainerTableDao.readSelection, which also receives the row's running position.
 */
package app.db.tasks;

import java.util.ArrayList;
import java.util.List;

import com.quanefen.sight.db.dao.app.RetainerTableDao;

import app.activity.SightDataCache;
import app.data.MarketEntry;
import app.message.TransactionCallback;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class RetainerJoinQuery implements TransactionCallback {

    @Override
    public List<MarketEntry> execute(SQLiteDatabase db) {
        List<MarketEntry> entities = new ArrayList<>();
        String join = "SELECT t1.*, t2.registeredTown, t2.taxRate, t2.listingCount, t2.expiryDate, t2.pushStatus FROM t_retainer t1 LEFT JOIN t_market_listing_retainer_selection t2 ON t1.retainerId = t2.retainerId WHERE status = ?";
        Cursor cursor = db.rawQuery(join,
                new String[]{String.valueOf(SightDataCache.INSTANCE.getIndex("RETAINER_STATUS_ENABLE"))});
        // rows are numbered from 1
        int rowNumber = 1;
        try {
            // An empty result yields an empty list rather than null, and the cursor is closed even
            // if mapping a row throws.
            while (cursor.moveToNext()) {
                MarketEntry entry = RetainerTableDao.readSelection(cursor, rowNumber);
                entities.add(entry);
                rowNumber++;
            }
        } finally {
            cursor.close();
        }
        return entities;
    }

}
