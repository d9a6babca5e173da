package app.model

import java.io.Serializable

/**
 * One answer option of a questionnaire: its index, its text and whether it can be chosen.
 * [selected] marks the option the user picked.
 */
class EnqueteQuestion(
    @JvmField val id: Int,
    @JvmField val text: String,
    @JvmField val enabled: Boolean,
) : Serializable {
    @JvmField var selected: Boolean = false
}
