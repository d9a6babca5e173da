/*
 * Serializable record keyed by a Long, holding male and female text for Japanese, English, German
 * and French.
 */
package app.model3

import java.io.Serializable

data class MasterpieceTitle(
    val Key: Long,
    val Male_ja: String,
    val Female_ja: String,
    val Male_en: String,
    val Female_en: String,
    val Male_de: String,
    val Female_de: String,
    val Male_fr: String,
    val Female_fr: String
) : Serializable {
    /**
     * These camelCase getters return the underscored fields unchanged and store nothing of their
     * own.
     */
    val maleJa: String get() = Male_ja
    val femaleJa: String get() = Female_ja
    val maleEn: String get() = Male_en
    val femaleEn: String get() = Female_en
    val maleDe: String get() = Male_de
    val femaleDe: String get() = Female_de
    val maleFr: String get() = Male_fr
    val femaleFr: String get() = Female_fr
}
