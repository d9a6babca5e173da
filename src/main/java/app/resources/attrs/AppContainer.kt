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
}
