/*
 * Returns the activity's default ViewModel provider factory each time this zero-argument function
 * is invoked.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda

class DefaultViewModelProviderFactoryLambda(val activity: ComponentActivity) : sb.ZeroArgFunction, Lambda<Any>(0) {
    override operator fun invoke(): Any =
        activity.defaultViewModelProviderFactory
}
