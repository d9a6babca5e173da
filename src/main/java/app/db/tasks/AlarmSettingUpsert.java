/*
 * Writes one AlarmRecord into t_schedule_alarm_setting as a transaction callback. The constructor
 * keeps the record in a field, and execute tries an insert first, then falls back to an update by
 * session id when nothing was inserted.
 */
package app.db.tasks;

import android.content.ContentValues;

import app.data.AlarmRecord;

import app.message.TransactionCallback;

import net.sqlcipher.database.SQLiteDatabase;

public final class AlarmSettingUpsert implements TransactionCallback {
   public final AlarmRecord alarmSetting;

   public AlarmSettingUpsert(AlarmRecord alarmSetting) {
      this.alarmSetting = alarmSetting;
   }

   /**
    * Upsert alarm setting record.
    * @param db Database
    * @return If upsert was succeeded true otherwise false
    */
   @Override
   public final Object execute(SQLiteDatabase db) {
      ContentValues values = new ContentValues();
      values.put("sid", this.alarmSetting.sessionId);
      values.put("fireDateTime", this.alarmSetting.fireTime);
      values.put("alarmKey", this.alarmSetting.alarmId);

      // CONFLICT_IGNORE makes a conflicting insert return -1 instead of throwing, and -1 also
      // marks any other failed insert, so both cases fall through to the update.
      long result = db.insertWithOnConflict("t_schedule_alarm_setting", null, values, SQLiteDatabase.CONFLICT_IGNORE);
      if (result != -1L) {
         return true;
      }

      // Rewrites all three columns on every row whose sid matches, and zero matched rows gives
      // false.
      int updateResult = db.update("t_schedule_alarm_setting", values, "sid = ?", new String[] { this.alarmSetting.sessionId });
      return updateResult > 0;
   }
}
