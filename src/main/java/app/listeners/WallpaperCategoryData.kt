package app.listeners

import androidx.lifecycle.MutableLiveData

data class WallpaperCategoryData(
        val category: String,
        val categoryStringTag: String,
        @JvmField val isMyCharacter: Boolean = false,
        @JvmField val isSelected: MutableLiveData<Boolean> = MutableLiveData(false),
        var displayName: String = "",
        var displayVersion: String = "",
        @JvmField val unLocked: Boolean = false,
        val wallpaperDataList: List<WallpaperData> = emptyList(),
        val emptyStringList: List<String> = emptyList(),
        /** Whether the category's wallpapers are on the device, so a tap applies them without asking. */
        @JvmField var downloaded: Boolean = false)
