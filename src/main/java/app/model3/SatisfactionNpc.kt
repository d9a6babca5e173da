package app.model3

import com.quanefen.sight.common.util.SettingUtil
import java.io.Serializable

data class SatisfactionNpc(
    val Key: Int,
    val Name_ja: String,
    val Name_en: String,
    val Name_de: String,
    val Name_fr: String
) : Serializable {

    /** Name in the app language; the English name for any other language. */
    // The language is read again on every read, so a changed setting applies without
    // rebuilding this object.
    val localizedName: String
        get() = when (SettingUtil.getAppLanguage()) {
            "ja" -> Name_ja
            "en" -> Name_en
            "de" -> Name_de
            "fr" -> Name_fr
            else -> Name_en
        }
}
