/*
 * Handles the document of a newly created FC chat room. It maps the document, then stores a chat
 * room row and an FC detail row keyed by the document id through the app's DAOs. After that it
 * shows the view and a confirmation toast. A document that maps to null leaves everything
 * unchanged.
 */
package app.schedule

import app.model.FcChatRoomDto
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.response.FcChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import database.AppContainer
import v4.StringUtils

class FcChatRoomCreatedHandler(
    val owner: FcChatCreator,
    val listener: FcChatRoomDto,
) : (DocumentSnapshot) -> Unit {
    override fun invoke(snapshot: DocumentSnapshot) {
        val response = snapshot.toObject(
            FcChatRoomResponse::class.java,
            DocumentSnapshot.ServerTimestampBehavior.PREVIOUS
        )
        if (response != null) {
            val chatRoom = response.toFirestoreChatRoomDto()
            val chatId = snapshot.id
            val fcDetail = response.toFcDetailDto(chatId)
            AppContainer.getComponentAccessor().get().component()
                .firestoreChatRoomDao().insertRelations(StringUtils.asList(chatRoom))
            AppContainer.getComponentAccessor().get().component()
                .fcDetailDao().insertTasks(StringUtils.asList(fcDetail))
            owner.fcChatCreateView.showAuction(listener)
            ToastUtil.showToast(0, owner.context.getString(R.string.toast_fcchat_create))
        }
    }

}
