/*
 * Adapts a one-argument function to a lifecycle Observer so that observers can be registered, and
 * later matched, by the function they wrap.
 */
package com.quanefen.sight.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards every change to the wrapped function.
class FunctionObserver(private val function: Function1<*, Unit>) : Observer<Any?>, FunctionAdapter {

    @Suppress("UNCHECKED_CAST")
    override fun getFunctionDelegate(): Function1<Any?, Unit> {
        return function as Function1<Any?, Unit>
    }

    override fun onChanged(o: Any?) {
        getFunctionDelegate().invoke(o)
    }

    /**
     * Equal when the other object is both an Observer and a FunctionAdapter whose delegate equals
     * this function, so two wrappers of one function compare equal and share a hash code.
     */
    override fun equals(other: Any?): Boolean {
        when (other) {
            !is Observer<*> -> return false
            !is FunctionAdapter -> return false
            else -> {
                val otherFunction = other.getFunctionDelegate()
                return function == otherFunction
            }
        }
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
