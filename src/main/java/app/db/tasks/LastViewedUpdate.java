/*
 * Sets the lastViewed column of the t_schedule row chosen by sid when run as a transaction
 * callback, using the two values given to the constructor.
 */
package app.db.tasks;

import android.content.ContentValues;

import com.quanefen.sight.db.dao.app.ScheduleDao;

import app.message.TransactionCallback;

import net.sqlcipher.database.SQLiteDatabase;

public final class LastViewedUpdate implements TransactionCallback {
   public final long lastViewed;

   public final String sid;

   public LastViewedUpdate(String scheduleSid, long lastViewed) {
      this.sid = scheduleSid;
      this.lastViewed = lastViewed;
   }

   /**
    * Update last viewed time.
    * @param db Database
    * @return If update was succeeded true otherwise false
    */
   @Override
   public final Object execute(SQLiteDatabase db) {
      ScheduleDao dao = new ScheduleDao(db);
      ContentValues values = new ContentValues();
      values.put("lastViewed", this.lastViewed);
      // String.valueOf turns a null sid into the text "null", so such a call matches only a row
      // stored with that literal sid.
      int updateResult = db.update("t_schedule", values, "sid = ?", new String[] { String.valueOf(this.sid) });
      // Success means exactly one changed row, so no match or several rows sharing the sid both
      // return false.
      return updateResult == 1;
   }
}
