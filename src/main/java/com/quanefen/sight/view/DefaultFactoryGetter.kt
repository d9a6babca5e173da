/*
 * Supplies the activity's default ViewModel provider factory when invoked, typed loosely as Any.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity

class DefaultFactoryGetter(
    private val activity: ComponentActivity
) : Function0<Any?> {
    override fun invoke(): Any? {
        return this.activity.defaultViewModelProviderFactory
    }
}
