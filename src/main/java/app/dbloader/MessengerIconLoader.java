/*
 * Reads messenger icons joined to their categories from the database, sorted by category order and
 * then icon order. Each row becomes a MessengerIcon that carries a NumberLabel for its category.
 * createInstance supplies an empty list as the default value.
 */
package app.dbloader;

import android.database.Cursor;

import java.util.ArrayList;

import com.quanefen.sight.db.dao.app.AppDataDao;
import app.error.NumberLabel;
import app.error.MessengerIcon;
import app.message.TransactionCallback;
import net.sqlcipher.database.SQLiteDatabase;

public final class MessengerIconLoader implements CharacterQuery, TransactionCallback
{
    @Override
    public Object load(final SQLiteDatabase db)
    {
        // Reads the DAO's default mode; the value itself is not used here.
        final int mode = AppDataDao.DEFAULT_MODE;
        // The inner join leaves out icons whose Category matches no category Key. The aliases keep
        // the category columns apart from the icon's own Key, Tag and DisplayOrder.
        final String sql = "SELECT t1.*, t2.`Key` AS CategoryKey, t2.Tag AS CategoryTag, t2.DisplayOrder as CategoryOrder FROM SightMessengerIcon t1 INNER JOIN SightMessengerIconCategory t2 ON t1.Category = t2.`Key`  ORDER BY t2.DisplayOrder, t1.DisplayOrder";
        final Cursor cursor = db.rawQuery(sql, null);
        // Rows are added in cursor order, so the list keeps the sort from the SQL.
        final ArrayList icons = new ArrayList();

        try
        {
            while (cursor.moveToNext())
            {
                final Integer key = cursor.getInt(cursor.getColumnIndex("Key"));
                final String tag = cursor.getString(cursor.getColumnIndex("Tag"));
                final Integer categoryKey = cursor.getInt(cursor.getColumnIndex("CategoryKey"));
                final String categoryTag = cursor.getString(cursor.getColumnIndex("CategoryTag"));
                cursor.getInt(cursor.getColumnIndex("CategoryOrder"));
                final NumberLabel cat = new NumberLabel(categoryKey, categoryTag);
                cursor.getInt(cursor.getColumnIndex("DisplayOrder"));
                final String image = cursor.getString(cursor.getColumnIndex("Image"));
                final MessengerIcon localItem = new MessengerIcon(key, tag, cat, image);
                icons.add(localItem);
            }
        }
        finally
        {
            // Closing the cursor in finally releases it even when reading a column throws.
            cursor.close();
        }

        return icons;
    }

    @Override
    public Object createInstance()
    {
        return new ArrayList<>();
    }
}
