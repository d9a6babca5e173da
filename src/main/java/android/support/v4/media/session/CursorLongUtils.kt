package android.support.v4.media.session

import android.content.Intent
import android.database.Cursor
import android.widget.ImageView
import app.message.DatabaseHelper
import net.sqlcipher.database.SQLiteDatabase

/**
 * Small helpers that the database, view and intent code share: opening a database in a
 * transaction, reading nullable columns, building SQL and result intents.
 */
object CursorLongUtils {

    /**
     * Opens helper's database for writing, applies the pragma and begins a transaction. The caller
     * marks it successful and ends it.
     */
    @JvmStatic
    fun openTransaction(helper: DatabaseHelper, password: String?, pragma: String): SQLiteDatabase =
        executePragma(helper, password, pragma)

    @JvmStatic
    fun openDatabase(helper: DatabaseHelper, password: String?, pragma: String) = openTransaction(helper, password, pragma)

    @JvmStatic
    fun openInTransaction(helper: DatabaseHelper, password: String?, pragma: String) = openTransaction(helper, password, pragma)

    @JvmStatic
    fun beginTransaction(helper: DatabaseHelper, password: String?, pragma: String) = openTransaction(helper, password, pragma)

    @JvmStatic
    fun openWithPragma(helper: DatabaseHelper, password: String?, pragma: String) = openTransaction(helper, password, pragma)

    /**
     * Opens helper's database for writing, applies the pragma and begins a transaction (nested when
     * one is already open on this thread). The caller marks it successful and ends it.
     */
    @JvmStatic
    fun executePragma(helper: DatabaseHelper, password: String?, pragma: String): SQLiteDatabase {
        val database = getWritableDatabase(helper, password)
        database.rawQuery(pragma, arrayOf<String>()).use { it.moveToFirst() }
        database.beginTransaction()
        return database
    }

    @JvmStatic
    fun getWritableDatabase(helper: DatabaseHelper, password: String?): SQLiteDatabase =
        helper.getWritableDatabase(password ?: "")

    /** Same as [executePragma]: the database with the pragma applied, inside a transaction. */
    @JvmStatic
    fun getWritableDatabase(helper: DatabaseHelper, password: String?, pragma: String): SQLiteDatabase =
        executePragma(helper, password, pragma)

    /** The column's value, or null when the column is absent or holds NULL. */
    @JvmStatic
    fun getLongOrNull(cursor: Cursor, column: String): Long? {
        val index = cursor.getColumnIndex(column)
        return if (index == -1 || cursor.isNull(index)) null else cursor.getLong(index)
    }

    @JvmStatic
    fun newBuilder(start: String): StringBuilder = StringBuilder(start)

    @JvmStatic
    fun concat(first: String?, second: Any?): String = first + second

    @JvmStatic
    fun concat(first: String?, second: Any?, third: Any?): String = first + second + third

    @JvmStatic
    fun setImageResource(view: ImageView?, resId: Int) {
        view?.setImageResource(resId)
    }

    @JvmStatic
    fun setImage(view: ImageView?, resId: Int) = setImageResource(view, resId)

    @JvmStatic
    fun setPlaceholderImage(view: ImageView?, resId: Int) = setImageResource(view, resId)

    /** A result intent that carries which screen sent it. */
    @JvmStatic
    fun createIntent(key: String?, value: String?): Intent = Intent().putExtra(key, value)
}

typealias SqlCipherUtils = CursorLongUtils
