/*
 * Builds the sale history for one retainer from t_transaction_history, newest first. Each row is
 * read into a ListingRow. The distinct catalogIds of those rows are passed to
 * CacheQueries.filterMissingIds. Each row is then paired with the first returned entry whose
 * ownerId equals its catalogId, producing MarketSaleItems in the same order as the rows. A row
 * with no matching entry is left out, so the result can be shorter than the history.
 */
package app.db.tasks;

import android.database.Cursor;

import com.quanefen.sight.db.dao.app.ListingDao;

import app.message.TransactionCallback;
import app.model3.SettingsEntry;
import app.model.ListingModels;
import util.CursorUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import net.sqlcipher.database.SQLiteDatabase;

public final class RetainerTransactionHistoryQuery implements TransactionCallback {
    public final String retainerId;

    public RetainerTransactionHistoryQuery(String retainerId) {
        this.retainerId = retainerId;
    }

    @Override
    public Object execute(SQLiteDatabase sQLiteDatabase) {
        Object listingDao = ListingDao.VERSION;
        ArrayList rows = new ArrayList();
        // Sorting by buyRealDate DESC here is what keeps the final list newest first, since later
        // steps preserve row order.
        Cursor query = sQLiteDatabase.query("t_transaction_history", null, "retainerId = ?", new String[]{this.retainerId}, null, null, "buyRealDate DESC");
        try {
            while (query.moveToNext()) {
                Integer catalogId = query.getInt(query.getColumnIndex("catalogId"));
                Integer stack = query.getInt(query.getColumnIndex("stack"));
                Integer hq = query.getInt(query.getColumnIndex("hq"));
                String icon = query.getString(query.getColumnIndex("icon"));
                Integer sellPrice = query.getInt(query.getColumnIndex("sellPrice"));
                String buyCharacterName = query.getString(query.getColumnIndex("buyCharacterName"));
                Long buyRealDate = query.getLong(query.getColumnIndex("buyRealDate"));
                rows.add(new ListingModels.ListingRow(catalogId, stack, hq, icon, sellPrice, buyCharacterName, buyRealDate));
            }
        } finally {
            query.close();
        }
        // The HashSet removes repeats. Rows with catalogIds 5, 5 and 7 produce the ids {5, 7}, in
        // no fixed order.
        HashSet catalogIds = new HashSet();
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            catalogIds.add(((ListingModels.ListingRow) it.next()).catalogId);
        }
        // The returned list is read as SettingsEntry objects whose ownerId is compared to the
        // catalog ids.
        ArrayList entries = CacheQueries.filterMissingIds(new ArrayList<>(catalogIds));
        ArrayList saleItems = new ArrayList();
        Iterator it2 = rows.iterator();
        while (it2.hasNext()) {
            ListingModels.ListingRow listingRow = (ListingModels.ListingRow) it2.next();
            // If iteratorOf returns null, no row finds a match and the result is empty.
            Iterator entryIterator = CursorUtil.iteratorOf(entries);
            SettingsEntry match = null;
            if (entryIterator != null) {
                while (entryIterator.hasNext()) {
                    SettingsEntry settingsEntry = (SettingsEntry) entryIterator.next();
                    // Integer.equals is true only when ownerId is an Integer of the same value.
                    if (Integer.valueOf(listingRow.catalogId).equals(settingsEntry.ownerId)) {
                        match = settingsEntry;
                        // The first matching entry wins. The scan repeats for every row, so the
                        // cost grows with the number of rows times the number of entries.
                        break;
                    }
                }
            }
            // rows without a matching entry are skipped
            if (match != null) {
                saleItems.add(new ListingModels.MarketSaleItem(match, listingRow));
            }
        }
        // The list is empty when the retainer has no history or no rows matched an entry.
        return saleItems;
    }
}
