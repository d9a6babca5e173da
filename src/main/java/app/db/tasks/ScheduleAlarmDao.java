/*
 * Stores schedule alarm settings in t_schedule_alarm_setting of app.db, each with a sid, a fire
 * time and an alarm key. Every method opens the helper, gets the database with the helper password
 * and NORMAL locking mode, runs one TransactionCallback, marks the transaction successful and ends
 * it in finally. When the helper is null, readers return null and writers return silently. Saving
 * is delegated to AlarmSettingUpsert and range reads to ScheduleAlarmQuery.
 */
package app.db.tasks;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.media.session.a_2;

import com.quanefen.sight.SightApplication;

import app.data.AlarmRecord;
import app.message.DatabaseHelper;
import app.message.TransactionCallback;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class ScheduleAlarmDao {

    /**
     * Returns the alarm stored for sid, or null when there is no row or app.db cannot be opened.
     */
    public static AlarmRecord getAlarm(String sid) {
        Context context = SightApplication.instance.getApplicationContext();
        var query = new TransactionCallback() {
            @Override
            public AlarmRecord execute(SQLiteDatabase db) {
                String table = "t_schedule_alarm_setting";
                String condition = "sid = ?";
                String[] args = new String[]{sid};
                String order = "fireDateTime ASC";
                Cursor cursor = db.query(table, null,
                        condition, args,
                        null, null, order);
                AlarmRecord pojo = null;
                try {
                    // pojo is overwritten on every row and the rows come sorted by fireDateTime
                    // ascending. So when several rows share one sid, the row with the latest fire
                    // time is returned. For example, rows at 100 and 200 give the one at 200.
                    while (cursor.moveToNext()) {
                        String scheduleId = cursor.getString(cursor.getColumnIndex("sid"));
                        long fireDateTime = cursor.getLong(cursor.getColumnIndex("fireDateTime"));
                        int alarmKey = cursor.getInt(cursor.getColumnIndex("alarmKey"));
                        pojo = new AlarmRecord(scheduleId, fireDateTime, alarmKey);
                    }
                } finally {
                    cursor.close();
                }
                return pojo;
            }
        };
        DatabaseHelper helper = DatabaseHelper.open(context, "app.db");
        if (helper == null) {
            return null;
        }
        SQLiteDatabase database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        AlarmRecord result;
        try {
            result = query.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Writes the alarm through AlarmSettingUpsert in one transaction. Nothing is written when
     * app.db cannot be opened.
     */
    public static void saveAlarm(AlarmRecord alarm) {
        Context context = SightApplication.instance.getApplicationContext();
        AlarmSettingUpsert upsert = new AlarmSettingUpsert(alarm);
        DatabaseHelper helper = DatabaseHelper.open(context, "app.db");
        if (helper == null) {
            return;
        }
        SQLiteDatabase database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        try {
            upsert.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes every setting row with this sid. Matching no row is not an error, and nothing
     * reports how many rows were removed.
     */
    public static void deleteAlarm(String sid) {
        Context context = SightApplication.instance.getApplicationContext();
        var delete = new TransactionCallback() {
            @Override
            public Void execute(SQLiteDatabase db) {
                String condition = "sid = ?";
                db.delete("t_schedule_alarm_setting", condition, new String[]{sid});
                return null;
            }
        };
        DatabaseHelper helper = DatabaseHelper.open(context, "app.db");
        if (helper == null) {
            return;
        }
        SQLiteDatabase database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        try {
            delete.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Which alarms are returned, and in what order, depends on ScheduleAlarmQuery and
     * fromFireTime. The result is null only when app.db cannot be opened.
     */
    public static List<AlarmRecord> getAlarmsFrom(long fromFireTime) {
        Context context = SightApplication.instance.getApplicationContext();
        ScheduleAlarmQuery query = new ScheduleAlarmQuery(fromFireTime);
        DatabaseHelper helper = DatabaseHelper.open(context, "app.db");
        if (helper == null) {
            return null;
        }
        SQLiteDatabase database = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL");
        Object result;
        try {
            result = query.execute(database);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // The callback's result is cast without a check, so an element of another type would only
        // fail once an element is read as an AlarmRecord.
        return (List<AlarmRecord>) result;
    }

}
