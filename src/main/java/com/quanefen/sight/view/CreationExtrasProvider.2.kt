/*
 * Zero-argument function that returns the creation extras of the activity it was built with, read
 * anew on each call.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

class CreationExtrasProvider(
        private val activity: ComponentActivity
) : () -> CreationExtras?, Lambda<CreationExtras?>(0) {

    override fun invoke(): CreationExtras? {
        return activity.defaultViewModelCreationExtras
    }
}
