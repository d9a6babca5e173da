/*
 * Fetches up to limit cached schedules that start strictly before startTime and have a non-null
 * character, optionally within one room. Each row is decoded with ScheduleDao.readCachedSchedule
 * while the cursor is open, and the list is returned after ScheduleDao.sortSchedules.
 */
package app.db.tasks;

import com.quanefen.sight.db.dao.app.ScheduleDao;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import app.message.TransactionCallback;
import app.model.MarketListingModels.CachedSchedule;

public final class ScheduleListBefore implements TransactionCallback {
   public final long startTime;

   public final int limit;

   public final String roomId;

   public ScheduleListBefore(int limit, String roomId, long startTime) {
      this.startTime = startTime;
      this.limit = limit;
      this.roomId = roomId;
   }

   @Override
   public final Object execute(SQLiteDatabase db) {
      ScheduleDao dao = new ScheduleDao(db);
      long startTimeBefore = this.startTime;
      int limit = this.limit;
      String roomId = this.roomId;

      Cursor cursor;
      // A null roomId drops the rid condition and searches all rooms. Otherwise the room id is
      // bound as the second argument.
      if (roomId == null) {
         // Descending order with LIMIT keeps the rows closest before startTime. For example, start
         // times 10, 20 and 30 with startTime 35 and limit 2 give 30 and 20.
         cursor = db.query("t_schedule", null, "startTime < ? AND character IS NOT NULL", new String[] { String.valueOf(startTimeBefore) }, null, null, "startTime DESC", String.valueOf(limit));
      } else {
         cursor = db.query("t_schedule", null, "startTime < ? AND rid = ? AND character IS NOT NULL", new String[] { String.valueOf(startTimeBefore), String.valueOf(roomId) }, null, null, "startTime DESC", String.valueOf(limit));
      }

      List<CachedSchedule> result = new ArrayList<>();
      try {
         while (cursor.moveToNext()) {
            CachedSchedule schedule = dao.readCachedSchedule(cursor);
            result.add(schedule);
         }
      } finally {
         cursor.close();
      }
      // The final order comes from sortSchedules, not from the DESC used to pick the rows.
      ScheduleDao.sortSchedules(result);
      return result;
   }
}
