/*
 * Returns the activity's default ViewModel creation extras each time this zero-argument function
 * is invoked.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda

class DefaultViewModelCreationExtrasLambda(val activity: ComponentActivity) : sb.ZeroArgFunction, Lambda<Any>(0) {
    override operator fun invoke(): Any =
        activity.defaultViewModelCreationExtras
}
