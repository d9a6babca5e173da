package app.schedule

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Reply to turning a schedule's push notification on or off: the status now stored. */
class PushStatusResponse(
    @SerializedName("status") val status: Status? = null,
) : Serializable {

    class Status(
        @SerializedName("enabled") val enabled: Boolean = false,
    ) : Serializable
}
