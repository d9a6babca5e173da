package androidx.fragment.app

import android.view.ViewGroup

/**
 * Gives each fragment container the default special effects controller.
 */
private class `z_2$e` : SpecialEffectsControllerFactory {
    override fun createController(container: ViewGroup): SpecialEffectsController =
        DefaultSpecialEffectsController(container)
}
