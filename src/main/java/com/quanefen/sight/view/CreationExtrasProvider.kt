/*
 * Zero-argument function that returns the activity's default view-model creation extras on each
 * call.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda

class CreationExtrasProvider(private val activity: ComponentActivity) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return this.activity.defaultViewModelCreationExtras
    }
}
