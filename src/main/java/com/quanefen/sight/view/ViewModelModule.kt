package com.quanefen.sight.view

import org.koin.dsl.ScopeDSL
import widget.RetainerRepository

// Registers RetainerRepository as a scoped definition of this scope.
object ViewModelModule : (ScopeDSL) -> Unit {
    override fun invoke(scope: ScopeDSL) {
        // Keyed by the scope's qualifier and the class, with kind Scoped and ScopedViewModelInit
        // as the builder.
        scope.scoped<RetainerRepository>(null, ScopedViewModelInit)
    }
}
