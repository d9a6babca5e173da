/*
 * Each short-named static call forwards to the matching CursorLongUtils helper. The TextView
 * setter and the lateinit error are the only ones with their own code.
 */
package android.support.v4.media.session

import android.content.Intent
import android.database.Cursor
import android.widget.ImageView
import android.widget.TextView
import app.message.DatabaseHelper
import net.sqlcipher.database.SQLiteDatabase

/** The short names under which much of the code calls the helpers of [CursorLongUtils]. */
object a_2 {

    /**
     * Returns the database with a transaction already begun, which the caller must end.
     */
    @JvmStatic
    fun p(helper: DatabaseHelper, password: String?, pragma: String): SQLiteDatabase =
        CursorLongUtils.openTransaction(helper, password, pragma)

    /**
     * Null both when the column is missing and when it holds NULL.
     */
    @JvmStatic
    fun h(cursor: Cursor, column: String): Long? = CursorLongUtils.getLongOrNull(cursor, column)

    @JvmStatic
    fun s(view: ImageView?, resId: Int) = CursorLongUtils.setImageResource(view, resId)

    @JvmStatic
    fun g(key: String?, value: String?): Intent = CursorLongUtils.createIntent(key, value)

    /**
     * Kotlin's nullable string plus renders a null as "null", so j(null, 1, 2) gives "null12".
     */
    @JvmStatic
    fun j(first: String?, second: Any?, third: Any?): String = CursorLongUtils.concat(first, second, third)

    @JvmStatic
    fun w(first: String?, second: Any?): String = CursorLongUtils.concat(first, second)

    /**
     * Same join as w; the TextView overload below only shares the name.
     */
    @JvmStatic
    fun i(first: String?, second: Any?): String = CursorLongUtils.concat(first, second)

    /**
     * A null view is ignored.
     */
    @JvmStatic
    fun i(view: TextView?, text: CharSequence?) {
        view?.text = text
    }

    @JvmStatic
    fun m(start: String): StringBuilder = CursorLongUtils.newBuilder(start)

    /** Reports a lateinit property read before it was set. */
    @JvmStatic
    fun t(name: Any?): Nothing = throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
}
