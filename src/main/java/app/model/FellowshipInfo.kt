package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A fellowship the character belongs to (row of t_fellowship). [hierarchy] 0 means the character
 * is only invited. Times are epoch milliseconds.
 */
class FellowshipInfo(
    @SerializedName(value = "fid", alternate = ["id"])
    @JvmField var fid: String = "",
    @JvmField var name: String = "",
    @JvmField var mainActivity: Int = 0,
    @JvmField var subActivity1: Int = 0,
    @JvmField var subActivity2: Int = 0,
    @JvmField var enqueteStartedAt: Long = 0L,
    @JvmField var enqueteAnswerPeriod: Long = 0L,
    @JvmField var enqueteAnsweredAt: Long = 0L,
    @JvmField var bbsLastUpdatedAt: Long = 0L,
    @JvmField var bbsLastUpdatedCharacterName: String = "",
    @JvmField var hierarchy: Int = 0,
    @JvmField var updatedAt: Long = 0L,
) : Serializable {
    val id: String get() = fid

    /** The main activity's id, the key of its circle icon. */
    val circleId: Int get() = mainActivity
}
