/*
 * Reads alarm settings from t_schedule_alarm_setting as a transaction callback, optionally bounded
 * below by a fire time, and turns each row into an AlarmRecord in ascending fireDateTime order.
 * The WHERE text and the argument list are built side by side, so each placeholder gets the
 * argument at the same position.
 */
package app.db.tasks;

import android.database.Cursor;

import app.data.AlarmRecord;

import app.message.TransactionCallback;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public final class ScheduleAlarmQuery implements TransactionCallback {
   public final long fromTime;

   public final long toTime;

   public ScheduleAlarmQuery(long from) {
      this.fromTime = from;
      // The upper bound is fixed at 0, so the toTime branch in execute adds no condition and only
      // fromTime can filter.
      this.toTime = 0;
   }

   /**
    * Query alarm settings within the specified time range.
    * @param db Database
    * @return List of alarm settings in the specified time range
    */
   @Override
   public final Object execute(SQLiteDatabase db) {
      String selection = "";
      List<String> params = new ArrayList<>();
      // A bound of 0 or less means no filter. For example, fromTime 1000 gives the selection
      // "fireDateTime >= ? " with the arguments ["1000"].
      if (this.fromTime > 0) {
         selection += "fireDateTime >= ? ";
         params.add(Long.toString(this.fromTime));
      }
      if (this.toTime > 0) {
         selection += "fireDateTime <= ? ";
         params.add(Long.toString(this.toTime));
      }
      // With no condition, both selection and arguments are passed as null, so the query returns
      // every row.
      if (selection.equals("")) {
         selection = null;
      }
      String[] paramsArray = null;
      if (!params.isEmpty()) {
         paramsArray = params.toArray(new String[0]);
      }

      // Get alarm settings in chronological order
      Cursor cursor = db.query("t_schedule_alarm_setting", null, selection, paramsArray, null, null, "fireDateTime ASC");
      List<AlarmRecord> result = new ArrayList<>();
      try {
         while (cursor.moveToNext()) {
            // Columns are looked up by name for each row, and the cursor is closed in finally even
            // if reading a row or building a record throws.
            String sessionId = cursor.getString(cursor.getColumnIndex("sid"));
            long fireTime = cursor.getLong(cursor.getColumnIndex("fireDateTime"));
            int alarmId = cursor.getInt(cursor.getColumnIndex("alarmKey"));
            result.add(new AlarmRecord(sessionId, fireTime, alarmId));
         }
      } finally {
         cursor.close();
      }

      return result;
   }
}
