package app.dto

data class HomeStyleSettingDto(
    var cid: String = "",
    var totalPage: Int = 0,
    var textColor: String = "",
    var menuButtonColor: String = "",
    var wallpaperNexKey: Int = 0,
) {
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
