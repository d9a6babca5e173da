package widget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.alarm.AlarmScheduler
import app.dto.EorzeaAlarmDto as EorzeaAlarm
import app.data.AppContainer
import com.quanefen.sight.SightApplication

/**
 * State of the alarm list screen: the current character's alarms and the filters picked on the
 * screen (alarm categories, or base times "et", "lt" and "st").
 */
class EorzeaAlarmViewModel : ViewModel() {

    /** Loads the current character's alarms from the database into [alarms]. */
    inner class Repository {
        fun load() {
            Thread {
                val cid = SightApplication.instance.myCharacterId
                val list = AppContainer.appComponent.container().appContainer().retainerTaskDao()
                    .getEntriesByCid(cid)
                _alarms.postValue(list)
            }.start()
        }
    }

    private val _alarms = MutableLiveData<List<EorzeaAlarm>>()

    val alarms: LiveData<List<EorzeaAlarm>> get() = _alarms

    val repository = Repository()

    /** Screen mode; 0 is the plain list. */
    val mode = MutableLiveData(0)

    /** Category ids to show; empty shows every category. */
    val selectedCategories = ArrayList<Int>()

    /** Base times to show; empty shows every base time. */
    val selectedItems = ArrayList<String>()

    /** The loaded alarms that pass the current filters, in stored order. */
    val items: List<EorzeaAlarm>
        get() = (alarms.value ?: emptyList()).filter { alarm ->
            (selectedCategories.isEmpty() || selectedCategories.contains(alarm.category)) &&
                (selectedItems.isEmpty() || selectedItems.contains(alarm.baseTime))
        }

    fun refresh() {
        repository.load()
    }

    /** Cancels the alarm and stores it as inactive. */
    fun removeAlarm(alarm: EorzeaAlarm) {
        AlarmScheduler.disableAlarm(alarm.aid)
    }

    /** Switches the alarm on: stores and sets its next time, which it returns (epoch milliseconds). */
    fun getAlarmTime(alarm: EorzeaAlarm): Long {
        alarm.active = true
        AlarmScheduler().register(alarm)
        return alarm.reserveTime
    }
}
