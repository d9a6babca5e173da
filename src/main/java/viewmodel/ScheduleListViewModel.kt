package viewmodel

import app.dto.AddressBookCharacter2
import widget.AddressBookViewModel

/**
 * Characters of the schedule list: the owners and members shown next to each schedule.
 */
class ScheduleListViewModel : AddressBookViewModel() {

    /**
     * Loads the characters for cids (the schedules' people) and hands them to onSuccess;
     * onError gets the failure.
     */
    fun updateAlarms(
        cids: List<String>,
        onSuccess: (List<AddressBookCharacter2>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        fetchCharacters(cids, onSuccess, onError)
    }
}
