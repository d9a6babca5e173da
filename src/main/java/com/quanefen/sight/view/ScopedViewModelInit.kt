/*
 * Supplies the builder a Koin scope runs for RetainerRepository; it ignores the scope and
 * parameters and returns a new instance each call.
 */
package com.quanefen.sight.view

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import widget.RetainerRepository

// Definition that creates the scoped RetainerRepository instance.
object ScopedViewModelInit : (Scope, ParametersHolder) -> RetainerRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RetainerRepository {
        return RetainerRepository()
    }
}
