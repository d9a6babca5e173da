/*
 * Ties Firestore connectivity to whether the app is in the foreground; SightApplication.onCreate
 * registers it with the process lifecycle. On start, when a non-empty session id and a chat app
 * both exist, it enables the Firestore network, clears the ChatRoomStore instance and runs its
 * sync on a background coroutine. On stop, under the same checks, it disables the network.
 */
package com.quanefen.sight

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quanefen.sight.common.util.FirebaseProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.api.requests.ChatRoomStore

class SightAppLifecycleObserver(application: SightApplication) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {
        val sessionId = SightApplication.instance.getSessionId() ?: return
        if (sessionId.length <= 0) return
        val chatApp = FirebaseProvider.getChatApp() ?: return
        FirebaseProvider.getFirestore().enableNetwork()
        ChatRoomStore.getInstance().clear()
        val mViewModel = ChatRoomStore.getInstance()
        // The new scope is never cancelled, so a sync still running when the app stops keeps
        // going.
        CoroutineScope(Dispatchers.Default).launch {
            mViewModel.sync()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        val sessionId = SightApplication.instance.getSessionId() ?: return
        if (sessionId.length <= 0) return
        val chatApp = FirebaseProvider.getChatApp() ?: return
        FirebaseProvider.getFirestore().disableNetwork()
    }

    override fun onResume(owner: LifecycleOwner) {

    }

    override fun onPause(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {

    }
}
