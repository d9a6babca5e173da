/*
 * Supplies, on each invoke, the wrapped activity's ViewModelStore, read at call time.
 */
package com.quanefen.sight.view

import androidx.activity.ComponentActivity
import sb.ZeroArgFunction

class ItemMarketListingActivityC(
    private val activity: ComponentActivity
) : ZeroArgFunction {
    override fun invoke(): Any {
        return activity.viewModelStore
    }
}
