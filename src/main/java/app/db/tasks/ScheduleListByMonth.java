/*
 * Loads the cached schedules that start within one calendar month and returns them after
 * ScheduleDao.sortSchedules. DateUtil computes the month's bounds from year and month.
 */
package app.db.tasks;

import com.quanefen.sight.common.util.DateUtil;
import com.quanefen.sight.db.dao.app.ScheduleDao;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import app.message.TransactionCallback;
import app.model.MarketListingModels.CachedSchedule;

public final class ScheduleListByMonth implements TransactionCallback {
   public final int year;

   public final int month;

   public ScheduleListByMonth(int year, int month) {
      this.year = year;
      this.month = month;
   }

   @Override
   public final Object execute(SQLiteDatabase db) {
      ScheduleDao dao = new ScheduleDao(db);
      long from = DateUtil.getMonthStartMillis(this.year, this.month);
      // The range is half-open: from is included and to, the next month's start, is excluded. A
      // schedule starting exactly at that instant therefore belongs only to the next month.
      long to = DateUtil.getNextMonthStartMillis(this.year, this.month);
      // Rows with a nonzero or NULL deletedAt or censoredAt are left out, because NULL = 0 is not
      // true in SQL.
      String selection = "startTime >= ? AND startTime < ? AND deletedAt = 0 AND censoredAt = 0 AND character IS NOT NULL";
      String[] paramsArray = { String.valueOf(from), String.valueOf(to) };
      // There is no ORDER BY here, because sortSchedules sets the order of the result.
      Cursor cursor = db.query("t_schedule", null, selection, paramsArray, null, null, null);
      List<CachedSchedule> result = new ArrayList<>();
      try {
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
