package widget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Counts shown by the kupo nut animation: the current count, the amount acquired and the maximum.
 */
class TorveNorViewModel : ViewModel() {
    val firstCount = MutableLiveData<Int>()
    val secondCount = MutableLiveData<Int>()
    val thirdCount = MutableLiveData<Int>()
}
