/*
 * Only holds the GalleryView passed to it and defines no methods of its own.
 */
package app.schedule

import app.sight.repository.GalleryView

class StartPresenter(val startView: GalleryView) {}
