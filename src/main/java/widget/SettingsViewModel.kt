/*
 * Exposes the group talk status of the shared chat room store as LiveData. It registers itself as
 * the store's listener when created and unregisters when cleared; each progress notification then
 * posts the store's current status.
 */
package widget

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.requests.ChatRoomStore
import app.api.requests.RequestStateListener
import com.quanefen.sight.common.util.ResourceUtil
import kotlinx.coroutines.launch

/**
 * 設定画面のビューモデルクラス
 *
 */
class SettingsViewModel : ViewModel(), RequestStateListener {
    /** グループトークステータス */
    var talkGroupStatus = MutableLiveData<ChatRoomStore.ChatRoomState>()

    init {
        ChatRoomStore.getInstance().listener = this
    }

    override fun onCleared() {
        val store = ChatRoomStore.getInstance()
        // Clears the listener only if it is still this instance, so a view model that registered
        // later stays attached.
        if (store.listener === this) {
            store.listener = null
        }
        super.onCleared()
    }

    /**
     * グループトークの進捗状況を通知
     */
    override fun notifyTalkGroupProgressStatus() {
        viewModelScope.launch {
            val state = ChatRoomStore.getInstance().status
            // postValue hands the state to observers on the main thread, whichever thread the
            // coroutine runs on.
            talkGroupStatus.postValue(state)
        }
    }

    override fun onSuccess() {}
    override fun onError() {}

    /**
     * タグから表示文字列を取得する選択項目
     */
    class TagLabel(val level: Int, val tag: String, val context: Context) {
        override fun toString(): String {
            return ResourceUtil.formatResString(context, tag, null)
        }
    }
}
