/*
 * Lists cached schedules with a non-null character that start at or after minStartTime, across all
 * rooms or only in roomId. One of four WHERE clauses is chosen from roomId and includeDeleted, and
 * rows are read in ascending start time. The list is returned after ScheduleDao.sortSchedules.
 */
package app.db.tasks;

import com.quanefen.sight.db.dao.app.ScheduleDao;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import app.message.TransactionCallback;
import app.model.MarketListingModels.CachedSchedule;

public final class ScheduleListByRoom implements TransactionCallback {
   public final boolean includeDeleted;

   public final String roomId;

   public final long minStartTime;

   public ScheduleListByRoom(long minStartTime, String roomId) {
      this.minStartTime = minStartTime;
      this.roomId = roomId;
      // Fixed to true, so execute always takes the clauses without the deletedAt and censoredAt
      // filters, and deleted or censored rows are returned.
      this.includeDeleted = true;
   }

   @Override
   public final Object execute(SQLiteDatabase db) {
      ScheduleDao dao = new ScheduleDao(db);
      long minStartTimeSeconds = this.minStartTime;
      String roomId = this.roomId;
      boolean includeDeleted = this.includeDeleted;

      Cursor cursor;
      // A null roomId searches every room. Otherwise rid is bound as the second argument.
      if (roomId == null) {
         String sql;
         // When this is false, the clause adds deletedAt = 0 AND censoredAt = 0, which also drops
         // rows where either column is NULL.
         if (includeDeleted) {
            sql = "startTime >= ? AND character IS NOT NULL";
         } else {
            sql = "startTime >= ? AND character IS NOT NULL AND deletedAt = 0 AND censoredAt = 0";
         }
         cursor = db.query("t_schedule", null, sql, new String[] { String.valueOf(minStartTimeSeconds) }, null, null, "startTime ASC");
      } else {
         String sql;
         if (includeDeleted) {
            sql = "startTime >= ? AND rid = ? AND character IS NOT NULL";
         } else {
            sql = "startTime >= ? AND rid = ? AND character IS NOT NULL AND deletedAt = 0 AND censoredAt = 0";
         }
         cursor = db.query("t_schedule", null, sql, new String[] { String.valueOf(minStartTimeSeconds), String.valueOf(roomId) }, null, null, "startTime ASC");
      }

      List<CachedSchedule> result = new ArrayList<>();
      try {
         // The cursor is closed in finally even if decoding a row throws.
         while (cursor.moveToNext()) {
            CachedSchedule schedule = dao.readCachedSchedule(cursor);
            result.add(schedule);
         }
      } finally {
         cursor.close();
      }
      ScheduleDao.sortSchedules(result);
      return result;
   }
}
