package app.resources.attrs

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import sound.ChatRoomItem
import widget.RetainerRepository

/** App-wide helpers shared by the screens. */
object AppContainer {

    /** A text size of [value] sp that stays the same whatever font scale the user has chosen. */
    @Composable
    fun nonScaledSp(value: Float): TextUnit = (value / LocalDensity.current.fontScale).sp

    /** The shared store of the retainers' ventures. */
    fun retainerRepository(): RetainerRepository = RetainerRepository.getInstance()

    /** The store the venture screens update with fetched venture states. */
    fun provideVentureCache(): RetainerRepository = RetainerRepository.getInstance()

    /** The in-memory store of the retainers' venture states. */
    fun sessionStore(): app.retainer.RetainerStore = app.retainer.RetainerStore.getInstance()

    /** How many of [cids] are members of [room]. */
    fun countSharedMembers(room: ChatRoomItem, cids: List<String>): Int =
        cids.count { cid -> room.members.any { it.cid == cid } }

    /** The D65 white point in XYZ, with Y at 100, under which colors are observed by default. */
    @JvmField
    val whitePoint: FloatArray = floatArrayOf(95.047f, 100.0f, 108.883f)

    /** Turns XYZ into the cone responses of the color appearance model, one row per channel. */
    @JvmField
    val matrix: Array<FloatArray> = arrayOf(
        floatArrayOf(0.401288f, 0.650173f, -0.051461f),
        floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
        floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
    )

    /** The relative luminance Y (0 to 100) of a mid grey, L* 50, the default background. */
    @JvmStatic
    fun luminance(): Float {
        val f = (50.0f + 16.0f) / 116.0f
        return 100.0f * f * f * f
    }
}
