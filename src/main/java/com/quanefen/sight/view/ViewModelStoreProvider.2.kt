package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.internal.Lambda

class ViewModelStoreProvider(
        private val activity: ComponentActivity
) : () -> ViewModelStore, Lambda<ViewModelStore>(0) {

    /**
     * Returns the activity's store on every call. Nothing is cached.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
