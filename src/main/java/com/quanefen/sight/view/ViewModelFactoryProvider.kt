package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import kotlin.jvm.internal.Lambda

/**
 * Zero-argument function that returns the activity's default view-model provider factory on each
 * call.
 */
class ViewModelFactoryProvider(private val activity: ComponentActivity) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return this.activity.defaultViewModelProviderFactory
    }
}
