package widget

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanefen.sight.dto.response.LodestoneTopics

/** The Lodestone topics the news sheet shows as banners. */
class TopicsViewModel : ViewModel() {
    val topics = MutableLiveData<List<LodestoneTopics>>()
}
