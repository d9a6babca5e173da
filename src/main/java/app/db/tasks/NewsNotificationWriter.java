package app.db.tasks;

import android.content.ContentValues;

import com.quanefen.sight.db.dao.app.NotificationDao;

import app.message.TransactionCallback;
import app.model.NewsNotification;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Upserts one notification keyed by url and reports whether the row is stored.
 */
public final class NewsNotificationWriter implements TransactionCallback {
    public final NewsNotification notification;

    public NewsNotificationWriter(NewsNotification newsNotification) {
        this.notification = newsNotification;
    }

    @Override
    public Object execute(SQLiteDatabase sQLiteDatabase) {
        NotificationDao notificationDao = new NotificationDao(0, sQLiteDatabase);
        ContentValues contentValues = new ContentValues();
        NewsNotification newsNotification = this.notification;
        contentValues.put("category", newsNotification.category);
        String str = "url";
        String url = newsNotification.url;
        contentValues.put(str, url);
        contentValues.put("title", newsNotification.title);
        contentValues.put("createdAt", Long.valueOf(newsNotification.createdAt));
        contentValues.put("dialogDisplayTime", Long.valueOf(newsNotification.dialogDisplayTime));
        SQLiteDatabase database = notificationDao.database;
        String str2 = "t_news_notifications";
        String str3 = "url = ?";
        // An existing url has all five columns overwritten, and the method returns TRUE.
        int update = database.update(str2, contentValues, str3, new String[]{url});
        if (update <= 0) {
            long insertWithOnConflict = database.insertWithOnConflict(str2, null, contentValues, 4);
            boolean z = true;
            // -1 means no row was inserted, either because of an error or a conflict ignored under
            // flag 4. The method then returns FALSE.
            if (insertWithOnConflict == -1) {
                z = false;
            }
            return Boolean.valueOf(z);
        }
        return Boolean.TRUE;
    }
}
