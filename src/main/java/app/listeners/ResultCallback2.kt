package app.listeners

//region interface ResultCallback2

interface ResultCallback2 {

    /**
     * Called with a WallpaperItem result; clearResult takes none.
     */
    fun setResultListener(wallpaper: WallpaperItem)
    fun clearResult()
}

//endregion
