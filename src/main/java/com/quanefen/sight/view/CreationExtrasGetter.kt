/*
 * Supplies the given activity's default ViewModel creation extras only when invoked, as a
 * no-argument function.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter(
    private val activity: ComponentActivity
) : Function0<CreationExtras?> {
    override fun invoke(): CreationExtras? {
        return this.activity.defaultViewModelCreationExtras
    }
}
