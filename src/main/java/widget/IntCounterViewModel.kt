/*
 * Holds three integer counters as LiveData, each starting at zero, so the screen can observe them.
 */
package widget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class IntCounterViewModel : ViewModel() {
    val firstCount: MutableLiveData<Int> = MutableLiveData(0)
    val secondCount: MutableLiveData<Int> = MutableLiveData(0)
    val thirdCount: MutableLiveData<Int> = MutableLiveData(0)
}
