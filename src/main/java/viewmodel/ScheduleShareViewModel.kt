package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.AppContainer
import app.dto.AddressBookCharacter2
import com.quanefen.sight.SightApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import widget.AddressBookViewModel

/**
 * Characters for the schedule sharing screens: the invited members of a schedule, and the
 * members of the user's chat rooms that a schedule can be shared with.
 */
class ScheduleShareViewModel : AddressBookViewModel() {

    /** The invited members, resolved to characters. */
    val scheduleList = MutableLiveData<List<AddressBookCharacter2>>()

    /** Resolves the invited member ids; a failed lookup shows an empty list. */
    fun setInvitedMembers(cids: List<String>) {
        fetchCharacters(
            cids,
            { scheduleList.value = it },
            { _: Throwable -> scheduleList.value = emptyList() }
        )
    }

    /**
     * Loads the characters of everyone in the user's chat rooms, then runs action, also when the
     * lookup fails, so the screen is always built.
     */
    fun fetchRoomMembersAndDo(action: () -> Unit) {
        viewModelScope.launch {
            val cids = withContext(Dispatchers.IO) { roomMemberCids(SightApplication.instance.getSessionId().orEmpty()) }
            fetchCharacters(cids, { action() }, { _: Throwable -> action() })
        }
    }

    private fun roomMemberCids(myCid: String): List<String> {
        val db = AppContainer.getInstance().database().openHelper.readableDatabase
        val cids = ArrayList<String>()
        db.query("SELECT DISTINCT cid FROM t_firestorechat_members WHERE my_cid = ?", arrayOf<Any?>(myCid)).use { c ->
            while (c.moveToNext()) cids.add(c.getString(0))
        }
        return cids
    }
}
