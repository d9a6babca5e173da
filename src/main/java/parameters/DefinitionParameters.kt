/*
 * Holds a mutable list of values and hands them out by type, either as the first match anywhere in
 * the list or as the value under a moving cursor.
 */
package parameters

import kotlin.reflect.KClass

// The constructor argument is not used.
public class DefinitionParameters(
    values: Any? = null
) {
    var index: Int = 0
    public val _values: MutableList<Any?> = ArrayList()

    public val marker: Boolean? = null

    public fun findFirst(clazz: KClass<*>): Any? {
        for (obj in _values) {
            if (clazz.isInstance(obj)) {
                return obj
            }
        }
        return null
    }

    public fun nextMatch(clazz: KClass<*>): Any? {
        var obj: Any? = null
        // Throws when _values is empty, and the cursor stops at the last element, so that value
        // can be returned again.
        val objVar: Any? = _values[index]
        // A null or mistyped value yields null and leaves index unchanged.
        if (!clazz.isInstance(objVar) || objVar == null) {
            return obj
        }
        if (index < _values.lastIndex) index++
        obj = objVar
        return obj
    }

    override fun toString(): String {
        return "DefinitionParameters" + _values.toList()
    }
}
