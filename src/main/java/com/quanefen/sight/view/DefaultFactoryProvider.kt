/*
 * Zero-argument function that returns the activity's default view model factory, reading it from
 * the activity each time it is invoked.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

class DefaultFactoryProvider(
        private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory?, Lambda<ViewModelProvider.Factory?>(0) {

    override fun invoke(): ViewModelProvider.Factory? {
        return activity.defaultViewModelProviderFactory
    }
}
