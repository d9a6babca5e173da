/*
 * Checks character IDs against the current user's and opens an FC chat room. showValidation shows
 * progress and sends FcChatRoomRequest for the fcid. On a non-null result it reads the document
 * characters/{characterId}/fc-chatroom/{fcid} from Firestore. The snapshot is passed through
 * CallbackAdapter to FcChatRoomCreatedHandler, together with this creator and the response.
 * onCompleted hides the progress when the request finishes, which may be before the Firestore read
 * returns.
 */
package app.schedule

import android.content.Context
import app.api.requests.ApiRequestData
import app.api.requests.FcChatProvider
import app.api.requests.FcChatRoomRequest
import app.listeners.CallbackAdapter
import app.sight.repository.AuctionView
import app.sight.repository.TextValidator
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.FirebaseProvider
import com.google.firebase.firestore.DocumentSnapshot

/**
 * FCチャットルーム作成のプレゼンター
 */
class FcChatCreator(
    val context: Context,
    val fcChatCreateView: AuctionView,
) : TextValidator {

    // 自キャラクターのIDか判定
    override fun isValid(cid: String): Boolean {
        // True only when cid equals the ID from getMyCharacterId.
        return SightApplication.instance.getMyCharacterId() == cid
    }

    // FCチャットルーム開設リクエスト実行
    override fun showValidation(fcid: String) {
        // 開設中のプログレスを表示
        fcChatCreateView.showLoading(true)

        // 非同期リクエスト実行
        FcChatProvider.getInstance().requestAsync(
            ApiRequestData(
                FcChatRoomRequest(fcid),
                { fcChatRoomDto ->
                    fcChatRoomDto?.also {
                        // The document path uses the ID of the character logged in at response
                        // time.
                        val characterId: String = SightApplication.instance.getMyCharacterId()
                        val firestore = FirebaseProvider.getFirestore()
                        // Network access is enabled on the Firestore client before the document
                        // read is made.
                        FirebaseProvider.getFirestore().enableNetwork()
                        // FCチャットルームのドキュメントを取得
                        firestore
                            .collection("characters")
                            .document(characterId)
                            .collection("fc-chatroom")
                            .document(fcid).get()
                            .addOnSuccessListener(
                                CallbackAdapter(
                                    5,
                                    FcChatRoomCreatedHandler(this, it) as (Any?) -> Any?
                                )
                            )
                    }
                },
                onCompleted = {
                    fcChatCreateView.hideLoading()
                }
            )
        )
    }
}
