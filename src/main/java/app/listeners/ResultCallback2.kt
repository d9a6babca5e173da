package app.listeners

//region interface ResultCallback2

interface ResultCallback2 {

    /**
     * Called with a WallpaperData result; clearResult takes none.
     */
    fun setResultListener(wallpaper: WallpaperData)
    fun clearResult()
}

//endregion
