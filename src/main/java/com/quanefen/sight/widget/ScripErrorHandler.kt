package com.quanefen.sight.widget

/** Nothing is left to do once a scrip request has ended. */
object ScripErrorHandler : () -> Unit {
    override fun invoke() {
    }
}
