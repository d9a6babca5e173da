/*
 * Loads a listing from the database through a SightDao built on the open handle, and supplies an
 * empty ArrayDeque as the default value.
 */
package app.dbloader;

import com.quanefen.sight.db.dao.app.SightDao;

import java.util.ArrayDeque;

import app.message.TransactionCallback;
import net.sqlcipher.database.SQLiteDatabase;

public final class DeferredQueueLoader implements CharacterQuery, TransactionCallback
{
    @Override
    public Object load(final SQLiteDatabase db)
    {
        final SightDao dao = new SightDao(7, db);

        return dao.listForMode();
    }

    @Override
    public Object createInstance()
    {
        return new ArrayDeque();
    }
}
