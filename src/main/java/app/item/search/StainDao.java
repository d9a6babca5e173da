/*
 * Builds a per-language query joining each Stain row to its Item row, and maps result rows to
 * DyeEntry objects.
 */
package app.item.search;

import androidx.activity.b_2;
import app.model3.DyeEntry;
import com.quanefen.sight.common.util.SettingUtil;
import dao.BaseDao;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public final class StainDao extends BaseDao {
    public final String query;

    public StainDao(SQLiteDatabase database) {
        super(database);
        // The LEFT JOIN keeps stains whose Item00 matches no Item key; for those rows the itemName
        // column is NULL.
        this.query = "SELECT t1.Key as stainKey, t1.Name_" + SettingUtil.getAppLanguage() + " as stainName, t1.Color as stainColor, t1.Item00 as itemId, t2.Name_" + SettingUtil.getAppLanguage() + " as itemName FROM Stain t1 LEFT JOIN Item t2 ON t1.Item00 = t2.Key";
    }

    public static DyeEntry readStain(Cursor cursor) {
        Integer stainKey = b_2.j(cursor, "stainKey");
        String stainName = cursor.getString(cursor.getColumnIndex("stainName"));
        String stainColor = cursor.getString(cursor.getColumnIndex("stainColor"));
        Integer itemId = cursor.getInt(cursor.getColumnIndex("itemId"));
        String itemName = cursor.getString(cursor.getColumnIndex("itemName"));

        // Only the key, colour and name go into the DyeEntry, passed in key, colour, name order.
        return new DyeEntry(stainKey, stainColor, stainName);
    }
}
