package com.quanefen.sight.view

import widget.RetainerRepository

// Registers RetainerRepository as a scoped definition of this scope.
object ViewModelModule : (zd.a_2) -> Unit {
    override fun invoke(scope: zd.a_2) {
        // Keyed by scope.a and the class, with kind Scoped and ScopedViewModelInit as the builder.
        val mappingKey = rd.a_2(
            scope.a,
            RetainerRepository::class,
            ScopedViewModelInit,
            rd.c_2.Scoped
        )
        val factory = sd.c_2(mappingKey)
        scope.b.a(factory)
    }
}
