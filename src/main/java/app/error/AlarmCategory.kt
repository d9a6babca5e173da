package app.error

import java.io.Serializable

/** An alarm category of sight.sqlite: its text key (Tag), id (Key) and icon attribute (Image). */
data class AlarmCategory(val tag: String, val key: Int, val image: String) : Serializable {
    val id: Int get() = key
    val nameKey: String get() = tag
    val iconName: String get() = image
    val icon: String get() = image

    fun getIconAttr(): String = image

    companion object {
        /** Intent extra holding a selected category id. */
        const val ID = "ALARM_CATEGORY_ID"
    }
}
