package app.db.tasks;

import android.content.Context;
import android.support.v4.media.session.a_2;
import app.message.DatabaseHelper;
import app.message.TransactionCallback;
import app.model.CharacterResponse;
import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.CharacterDao;
import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * キャラクターデータのリポジトリ
 */
public final class CharacterRepository {

    public static void saveCharacter(CharacterResponse.CharacterData data) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseHelper helper = DatabaseHelper.getInstance(context, "app.db");
        Boolean result = null;
        SQLiteDatabase writableDatabase = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL");
        try {
            CharacterDao characterDao = new CharacterDao(writableDatabase);
            result = characterDao.saveCharacter(data);
            // Reached only if saveCharacter returned; on an exception the success mark is skipped
            // and the finally block ends the transaction without committing.
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        result.booleanValue();
    }

    public static CharacterResponse.CharacterData findCharacter(String cid) {
        Context context = SightApplication.instance.getApplicationContext();
        TransactionCallback transactionCallback = characterDatabase -> {
            CharacterDao characterDao = new CharacterDao(characterDatabase);
            Cursor query = characterDatabase.query("t_character", null, "cid = ?", new String[]{cid}, null, null, null);
            try {
                // Only the first row matching cid is converted; an empty cursor yields null, and
                // the cursor is closed on both paths.
                return query.moveToFirst() ? characterDao.fromCursor(query) : null;
            } finally {
                query.close();
            }
        };
        DatabaseHelper d = DatabaseHelper.getInstance(context, "app.db");
        if (d == null) {
            // With no helper no lookup happens at all, so callers get null just as for an unknown
            // cid.
            return null;
        }
        CharacterResponse.CharacterData characterData = null;
        SQLiteDatabase writableDatabase = a_2.p(d, d.passphrase, "PRAGMA main.locking_mode = NORMAL");
        try {
            characterData = (CharacterResponse.CharacterData) transactionCallback.execute(writableDatabase);
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        return characterData;
    }
}
