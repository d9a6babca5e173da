/*
 * Shows a chat room screen on top of FirestoreChatRoomActivity, which this class supplies with the
 * room type, layout ids and a FcChatRoomPresenter for roomId. The drawer header, website link,
 * delete item and crest images are all filled from the fcDetailDao record looked up by roomId and
 * the current character id, so a missing record hides or skips those parts. Selecting a message
 * opens ReportEditActivity, and every close goes through the overridden finish(), which returns
 * RESULT_OK to the caller.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.listeners.FcChatRoomClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.DrawerMenuItem
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.character.CharacterRepository
import app.chat.ChatMessage
import app.activity.SightDataCache
import address.book.ImageUtil
import app.ui.util.ServiceUrls
import app.ui.listeners.OnClickDispatcher
import app.schedule.FcChatRoomPresenter
import unnamed.IndexedClickListener
import util001.framework.init.BA
import app.data.AppContainer

class FcChatRoomActivity : FirestoreChatRoomActivity() {
    override val chatRoomType = "party"
    override val layoutResId = R.layout.drawer_fc_chat
    override val contentViewId = R.id.drawer_fc_chat

    private var title = ""
    /**
     * Backed by the private title field, so assigning it only stores the string and does not
     * change anything on screen.
     */
    override var chatRoomTitle: String
        get() = title
        set(title) {
            this.title = title
        }

    override fun createPresenter() {
        presenter = FcChatRoomPresenter(this, roomId, this)
    }

    override fun hideAccount() {
        findViewById<TextView>(R.id.menu_header_title)
            .text = presenter?.getScheduleTitle()

        val imgLinkView = findViewById<QUANEFENAppIcon>(R.id.img_link_website)

        // Null when no record matches the room and current character; the null is still passed to
        // the formatter below.
        val lodestonePath =
            AppContainer.getAppScope().database.fcDetailDao()
                .findTask(roomId, SightApplication.getMyCharacterId())
                ?.lodestonePath

        // Falls back to the default link format when the game-specific one is empty
        val urlKey = SightDataCache.getGameString("LINK_LDST_FC").ifEmpty {
            SightDataCache.getString("LINK_LDST_FC")
        }
        val imgOrder =
            ResourceUtil.ResourceHelper.formatString(this, urlKey, listOf(lodestonePath))

        // An empty formatted link hides the icon instead of leaving it with no click handler.
        if (imgOrder.isEmpty()) {
            imgLinkView.visibility = View.GONE
        } else {
            imgLinkView.setOnClickListener(OnClickDispatcher(2, imgOrder, this))
        }

        val menuChatDelete = findViewById<DrawerMenuItem>(R.id.menu_delete_chat)

        // Repeats the same lookup as above with the same keys, so it returns the same record or
        // null.
        val chatRoomSchedule =
            AppContainer.getAppScope().database.fcDetailDao()
                .findTask(roomId, SightApplication.getMyCharacterId())
        val companyId = chatRoomSchedule?.masterCID ?: ""

        val character = CharacterRepository().loadByRid(roomId)
        // The delete item is shown only when the current character id equals masterCID; with no
        // record companyId is empty, so any non-empty character id hides it.
        if (SightApplication.getMyCharacterId() != companyId) {
            menuChatDelete.visibility = View.GONE
        } else {
            menuChatDelete.setOnClickListener(FcChatRoomClickListener(this, 0))
        }
        val memberListItem = findViewById<DrawerMenuItem>(R.id.menu_member_list)
        // The character loaded by roomId is handed to the member list handler, even if the lookup
        // found nothing.
        memberListItem.setOnClickListener(IndexedClickListener(10, this, character))
    }

    override fun showAccountSummary() {
        // Reloads the messages first, then redraws the crest from the stored record.
        messageListAdapter.reloadMessages()
        showAccountEmpty()
    }

    override fun showAccountEmpty() {
        val chatRoomSchedule =
            AppContainer.getAppScope().database.fcDetailDao()
                .findTask(roomId, SightApplication.getMyCharacterId())
        // With no record the three crest views are left untouched.
        if (chatRoomSchedule != null) {
            val crestBaseView = findViewById<ImageView>(R.id.img_fc_crest_base)
            val crestFrameView = findViewById<ImageView>(R.id.img_fc_crest_frame)
            val crestSymbolView = findViewById<ImageView>(R.id.img_fc_crest_symbol)
            // Each crest layer is requested separately, with bg_fc_crest supplied as the drawable
            // for that view.
            ImageUtil.loadImageAsync(crestBaseView, ServiceUrls.getFcIconImage(this, chatRoomSchedule.crestBasePath), R.drawable.bg_fc_crest)
            ImageUtil.loadImageAsync(crestFrameView, ServiceUrls.getFcIconImage(this, chatRoomSchedule.crestFramePath), R.drawable.bg_fc_crest)
            ImageUtil.loadImageAsync(crestSymbolView, ServiceUrls.getFcIconImage(this, chatRoomSchedule.crestSymbolPath), R.drawable.bg_fc_crest)
        }
    }

    override fun showAccountLoading() {
        // Calls the overridden finish() below, so this exit still hands RESULT_OK back before the
        // exit animation is set.
        finish()
        overrideBackTransition(R.anim.hold, R.anim.slide_to_right)
    }

    override fun onMessageProceed(message: ChatMessage) {
        val intent = Intent(this, ReportEditActivity::class.java)
        // The report screen receives the room id under "ID" and the selected message under BA.XB.
        intent.putExtra("ID", roomId)
        intent.putExtra(BA.XB, message)
        startActivity(intent)
        overrideOpenPendingTransition(R.anim.slide_from_bottom)
    }
    override fun finish() {
        val intent = Intent()
        // Every close path, including back, sets RESULT_OK with this class name under BA.jA.
        intent.putExtra(BA.jA, "FcChatRoomActivity")
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    companion object {
        const val NONE = 0
    }
}
