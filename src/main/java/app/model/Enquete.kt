package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A fellowship questionnaire: when it started, its question sentence, the answer options
 * ([questions], stored in the answer_item column) and the answer period end (epoch ms).
 */
class Enquete(
    @JvmField var startedAt: Long = 0L,
    @JvmField var sentence: String = "",
    @SerializedName(value = "answerItem", alternate = ["answerItems", "question"])
    @JvmField var questions: List<String> = emptyList(),
    @JvmField var answerPeriod: Long = 0L,
) : Serializable {
    val answerItems: List<String> get() = questions
}
