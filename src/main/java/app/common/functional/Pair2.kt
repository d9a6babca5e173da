/*
 * Serializable pair with data-class equality whose text reads "(first, second)".
 */
package app.common.functional

import java.io.Serializable

data class Pair2<A, B>(val first: A, val second: B) : Serializable {

    override fun toString(): String {
        return "($first, $second)"
    }
}
