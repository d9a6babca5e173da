package app.db.tasks;

import android.content.Context;
import android.support.v4.media.session.a_2;
import app.message.DatabaseHelper;
import app.message.TransactionCallback;
import app.model.ApiResponse;
import com.quanefen.sight.SightApplication;
import com.quanefen.sight.db.dao.app.SightTableDao;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * 設定データのリポジトリ
 */
public final class SettingRepository {

    /** A game setting value by its key, as the game index cache holds it. */
    public static int getInt(String key) {
        return app.activity.SightDataCache.INSTANCE.getGameIndex(key);
    }

    public static void saveSettings(ApiResponse data) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseHelper helper = DatabaseHelper.getInstance(context, "app.db");
        Boolean result = null;
        SQLiteDatabase database = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL");
        try {
            SightTableDao sightTableDao = new SightTableDao(0, database);
            result = sightTableDao.saveWorldStatus(data);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        result.booleanValue();
    }

    public static void updateSettingValue(int value) {
        Context context = SightApplication.instance.getApplicationContext();
        DatabaseHelper helper = DatabaseHelper.getInstance(context, "app.db");
        Boolean result = null;
        SQLiteDatabase writableDatabase = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL");
        try {
            boolean saved = false;
            SightTableDao sightTableDao = new SightTableDao(0, writableDatabase);
            // Read-modify-write inside one transaction: the loaded status keeps all its other
            // fields and only loginStatusCode is replaced, so a value of 3 makes the saved row
            // carry loginStatusCode 3.
            ApiResponse current = sightTableDao.loadWorldStatus();
            if (current != null) {
                current.loginStatusCode = value;
                saved = sightTableDao.saveWorldStatus(current);
            }
            // With no stored status nothing is written and result stays false.
            result = saved;
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        result.booleanValue();
    }

    public static ApiResponse findSettings() {
        Context context = SightApplication.instance.getApplicationContext();
        TransactionCallback transactionCallback = new SettingLoader();
        DatabaseHelper helper = DatabaseHelper.getInstance(context, "app.db");
        // Without a helper the database is never touched and callers get null, the same value
        // updateSettingValue treats as no stored status.
        if (helper == null) {
            return null;
        }
        ApiResponse result = null;
        SQLiteDatabase writableDatabase = a_2.p(helper, helper.passphrase, "PRAGMA main.locking_mode = NORMAL");
        try {
            result = (ApiResponse) transactionCallback.execute(writableDatabase);
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
        }
        return result;
    }
}
