package dc

import android.content.Context
import android.database.Cursor
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/** Cursor column lookup, serializer lookup and analytics helpers. */
object g0_2 {
    /** Index of column [name] in [cursor]; throws IllegalArgumentException when it is missing. */
    @JvmStatic
    fun getColumnIndexOrThrow(name: String, cursor: Cursor): Int {
        val index = getColumnIndex(name, cursor)
        if (index >= 0) return index
        throw IllegalArgumentException("column '$name' does not exist. Available columns: " + cursor.columnNames.contentToString())
    }

    /**
     * Index of column [name] in [cursor], or -1. A column reported as "`name`" (quoted) is
     * matched too.
     */
    @JvmStatic
    fun getColumnIndex(name: String, cursor: Cursor): Int {
        val index = cursor.getColumnIndex(name)
        if (index >= 0) return index
        return cursor.getColumnIndex("`$name`")
    }

    /** The serializer of [type] from [module]. */
    @JvmStatic
    fun serializerFor(module: SerializersModule, type: KType): KSerializer<Any?> = module.serializer(type)

    /** Logs the analytics event [name] with [params] (see [CursorUtil.logEvent]). */
    @JvmStatic
    fun logEvent(context: Context, name: String, params: List<String?>?) = CursorUtil.logEvent(context, name, params)
}
