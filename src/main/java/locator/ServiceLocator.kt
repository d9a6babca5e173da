package locator

import widget.RetainerRepository

/** Hands out the app's shared services; each comes from the app container. */
object ServiceLocator {
    /** The retainer repository shared by the venture screens. */
    @JvmStatic
    fun retainerRepository(): RetainerRepository = app.resources.attrs.AppContainer.retainerRepository()
}
