package com.quanefen.sight.view

import widget.RetainerRepository

// Definition that creates the scoped RetainerRepository instance.
object ScopedViewModelInit : (yd.b_2, vd.a_2) -> RetainerRepository {
    /**
     * Returns a new RetainerRepository on every call, without reading scope or parameters.
     */
    override fun invoke(scope: yd.b_2, parameters: vd.a_2): RetainerRepository {
        return RetainerRepository()
    }
}
