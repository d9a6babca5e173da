/*
 * Holds one wallpaper entry's background and lock state, with a mutable selection flag.
 */
package app.listeners

import app.model3.SightHomeBackground

data class WallpaperData(
    var isSelected: Boolean,
    val unLocked: Boolean,
    val sightHomeBackground: SightHomeBackground
)
