package app.dto

data class HomeStyleSettingDto(
    var cid: String = "",
    var totalPage: Int = 0,
    var textColor: String = "",
    var menuButtonColor: String = "",
    var wallpaperNexKey: Int = 0,
) {
    /**
     * A new row of the settings screen: [id] is the page count the home screen starts with and
     * [wallpaper] the wallpaper key.
     */
    constructor(id: Int, wallpaper: Int, cid: String, textColor: String, menuButtonColor: String) :
        this(cid, id, textColor, menuButtonColor, wallpaper)

    /** The status bar icons follow the home text colour ("black" gives dark icons); null when unset. */
    val statusBarColor: String? get() = textColor.ifEmpty { null }

    override fun toString(): String = "HomeStyleSettingDto(cid=$cid, totalPage=$totalPage, textColor=$textColor, menuButtonColor=$menuButtonColor, wallpaperNexKey=$wallpaperNexKey)"

    companion object HomeStyleSettingFactory {
        /**
         * Unlike the all-empty no-argument constructor, this starts with one page, white text,
         * blue menu buttons and wallpaper key 0.
         */
        fun createDefault(cid: String): HomeStyleSettingDto = HomeStyleSettingDto(
            cid = cid,
            totalPage = 1,
            textColor = "white",
            menuButtonColor = "blue",
            wallpaperNexKey = 0
        )
    }
}
