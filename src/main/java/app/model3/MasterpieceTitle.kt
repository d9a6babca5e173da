package app.model3

import java.io.Serializable

/**
 * Each language holds separate male and female titles; Key is a Long, not an Int.
 */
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
) : Serializable
