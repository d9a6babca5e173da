/*
 * Returns the activity's default ViewModel creation extras, reading the property again on every
 * invoke instead of caching it.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider(
    val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
