/*
 * Adapts a Kotlin function to a LiveData Observer, and takes its equality and hash code from the
 * wrapped function, so two wrappers around the same function compare equal.
 */
package com.quanefen.sight.view

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverWrapper<T>(
    private val function: Function1<T?, Unit>
) : Observer<T?>, FunctionAdapter {
    override fun onChanged(value: T?) {
        this.function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) {
            return false
        }
        // Any Observer that is also a FunctionAdapter counts as equal when its delegate equals
        // this function.
        if (other !is FunctionAdapter) {
            return false
        }
        return this.function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return this.function.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }
}
