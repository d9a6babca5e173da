/*
 * Reads alarm settings and per-type update timestamps from an app database opened through
 * SQLCipher, and keeps attribute id arrays and a flex-layout factory in its companion. loadAlarms
 * works on a database the caller passes in and leaves transactions to that caller.
 * getLastUpdateTime and saveUpdateTime instead fetch the shared DatabaseHelper for "app.db"
 * themselves. Both end with endTransaction in a finally block and call setTransactionSuccessful
 * only after their database work returns without throwing, so a failure leaves the transaction
 * unmarked.
 */
package app.schedule2

import android.database.Cursor
import android.support.v4.media.session.a_2
import app.data.AlarmRecord
import app.message.DatabaseHelper
import app.message.TransactionCallback
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.AppDataDao
import com.quanefen.sight.db.dao.app.MasterDataDao
import net.sqlcipher.database.SQLiteDatabase
import sb.FlexArrangement
import w.FlexAlignment
import w.FlexLayoutSettings

/**
 * 予定スケジュールリポジトリ
 */
class AlarmScheduleRepository : AlarmDataSource, TransactionCallback {

    /**
     * Supplies epoch milliseconds from the system wall clock, which device clock settings can
     * shift.
     */
    override fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    /**
     * アラーム読み込み。
     */
    override fun loadAlarms(db: SQLiteDatabase): Any? {
        var value: Any? = MasterDataDao.TYPE_DEFAULT_CATEGORY
        // Reads every row of t_schedule_alarm_setting with all columns, earliest fireDateTime
        // first, so the returned list is already in firing order.
        val c: Cursor = db.query(
            "t_schedule_alarm_setting", null, null, null, null, null, "fireDateTime ASC"
        )
        // An empty table yields an empty list, not null.
        val alarms: MutableList<AlarmRecord> = ArrayList()
        try {
            while (c.moveToNext()) {
                val sid: String = c.getString(c.getColumnIndex("sid"))
                val fireTime: Long = c.getLong(c.getColumnIndex("fireDateTime"))
                val type: Int = c.getInt(c.getColumnIndex("alarmKey"))
                // Each row maps sid, fireDateTime and alarmKey into one AlarmRecord, with alarmKey
                // stored as the record's type.
                alarms.add(AlarmRecord(sid, fireTime, type))
            }
            value = alarms
        } finally {
            // Closing in finally releases the cursor even when a column read throws, and that
            // exception then propagates to the caller.
            c.close()
        }
        return value
    }

    companion object {
        @JvmField
        val GROUP_ATTRS: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.pivotX,
            android.R.attr.pivotY,
            android.R.attr.scaleX,
            android.R.attr.scaleY,
            android.R.attr.rotation,
            android.R.attr.translateX,
            android.R.attr.translateY
        )
        /**
         * Attribute ids for the root vector element, covering size, viewport, tint, alpha and
         * auto-mirroring.
         */
        @JvmField
        val VECTOR_ATTRS: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.tint,
            android.R.attr.height,
            android.R.attr.width,
            android.R.attr.alpha,
            android.R.attr.autoMirrored,
            android.R.attr.tintMode,
            android.R.attr.viewportWidth,
            android.R.attr.viewportHeight
        )
        /**
         * Attribute ids for path elements: geometry, fill and stroke styling, and trim values.
         */
        @JvmField
        val PATH_ATTRS: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.fillColor,
            android.R.attr.pathData,
            android.R.attr.strokeColor,
            android.R.attr.strokeWidth,
            android.R.attr.trimPathStart,
            android.R.attr.trimPathEnd,
            android.R.attr.trimPathOffset,
            android.R.attr.strokeLineCap,
            android.R.attr.strokeLineJoin,
            android.R.attr.strokeMiterLimit,
            android.R.attr.strokeAlpha,
            android.R.attr.fillAlpha,
            android.R.attr.fillType
        )
        /**
         * Clip paths carry only a name and path data.
         */
        @JvmField
        val CLIP_PATH_ATTRS: IntArray = intArrayOf(
            android.R.attr.name,
            android.R.attr.pathData
        )

        /**
         * 最終更新日時取得
         *
         * @param type データタイプ
         * @return 最終更新日時
         */
        @JvmStatic
        fun getLastUpdateTime(type: String): Long {
            // Looks up the shared helper for app.db through the application context, and a null
            // helper ends the call with a NullPointerException.
            val helper: DatabaseHelper? = DatabaseHelper.getInstance(
                SightApplication.instance.getApplicationContext(),
                "app.db"
            )
            if (helper == null) {
                throw NullPointerException()
            }
            val db: SQLiteDatabase = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                // Filters t_update by the given type, passed as a bound argument rather than built
                // into the SQL text.
                val c: Cursor = db.query(
                    "t_update", null,
                    "type = ?", arrayOf<String>(type), null, null, null
                )
                val updated: Long = try {
                    // Only the first matching row is used. A type with no row reports 0, for
                    // example before its first saveUpdateTime.
                    if (c.moveToFirst()) {
                        c.getLong(c.getColumnIndex("updated"))
                    } else {
                        0L
                    }
                } finally {
                    c.close()
                }
                // Reached only after the value is read and the cursor closed. Returning from
                // inside try still runs endTransaction.
                db.setTransactionSuccessful()
                return updated
            } finally {
                db.endTransaction()
            }
        }

        @JvmStatic
        fun createFlexLayout(
            spacing: Float,
            alignment: FlexAlignment,
            orientation: Int,
            arrangement: FlexArrangement
        ): FlexLayoutSettings {
            // Passes the four arguments through unchanged into a new FlexLayoutSettings.
            return FlexLayoutSettings(spacing, alignment, orientation, arrangement)
        }

        /**
         * 最終更新日時を更新。
         *
         * @param date データ更新日時
         */
        @JvmStatic
        fun saveUpdateTime(date: Long, type: String) {
            val helper: DatabaseHelper? = DatabaseHelper.getInstance(
                SightApplication.instance.getApplicationContext(),
                "app.db"
            )
            if (helper == null) {
                throw NullPointerException()
            }
            val db: SQLiteDatabase = a_2.p(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                // The write goes through AppDataDao on this same database handle, so it belongs to
                // the transaction ended below. If recordUpdate throws, setTransactionSuccessful is
                // skipped.
                AppDataDao(0, db).recordUpdate(date, type)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }
}
