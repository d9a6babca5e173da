/*
 * Shows the create screen for a free company's chat room, looking up the FC detail from the
 * database by the FC id in the launching intent and the current character id. onCreate asks the
 * TextValidator, built as FcChatCreator, whether the FC master id passes isValid. Only when it
 * does are the button and limitation views enabled and the click handlers and confirmation
 * DialogView set up. When showAuction receives a created room, the screen closes and opens
 * FcChatRoomActivity with the room id, FC name and master id.
 */
package com.quanefen.sight.view

import app.activity.SightDataCache
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.AppContainer
import app.dto.FcDetailDto
import app.model.FcChatRoomDto
import app.sight.repository.AuctionView
import app.sight.repository.TextValidator
import app.schedule.FcChatCreator
import app.ui2.DialogView
import unnamed.ClickDispatcher
import unnamed.ClickHandler
import util001.framework.init.BA

class FcChatCreateActivity : SightBaseActivity(), AuctionView {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var presenter: TextValidator
    lateinit var createButton: Button
    lateinit var limitationText: TextView
    lateinit var limitationIcon: QUANEFENAppIcon
    var chatCreateTask: DialogView? = null
    lateinit var fcDetail: FcDetailDto

    /**
     * Both finish and startActivity run here; the new screen gets RID from the room and the FC
     * name and master id from fcDetail, so fcDetail must already have been loaded in onCreate.
     */
    override fun showAuction(fcChatRoomDto: FcChatRoomDto) {
        finish()
        startActivity(Intent(this, FcChatRoomActivity::class.java).also {
            it.putExtra("RID", fcChatRoomDto.room.rid)
            it.putExtra("FC_NAME", fcDetail.name)
            it.putExtra("FC_MASTERID", fcDetail.masterCID)
        })
        overrideOpenPendingTransition(R.anim.slide_from_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        val extraFcId = intent.getStringExtra(BA.KEY_FC_ID)
        // A missing FC id, or no stored row on the next line, ends onCreate early, before any
        // layout is set or the lateinit views are assigned.
        if (extraFcId == null) return

        fcDetail = AppContainer.getInstance().database.fcDetailDao().getTaskByKey(extraFcId, SightApplication.instance.myCharacterId) ?: return

        presenter = FcChatCreator(this, this)
        setContentView(R.layout.activity_fc_chat_create)
        createButton = findViewById(R.id.btn_fcchat_create)
        limitationText = findViewById(R.id.txt_fcchat_limitation)
        limitationIcon = findViewById(R.id.icon_fcchat_limitation)
        // 作成できる場合のみ作成ダイアログとボタンの操作を用意する
        val standby = presenter.isValid(fcDetail.masterCID)
        if (!standby) {
            createButton.isEnabled = false
            limitationText.isEnabled = false
            limitationIcon.isEnabled = false
        } else {
            createButton.isEnabled = true
            limitationText.isEnabled = true
            limitationIcon.isEnabled = true
            chatCreateTask = DialogView(this, SightDataCache.findEntryByName(BA.KEY_FC_CHAT_CREATE_DIALOG), null).also {
                it.mainClickListener = ClickDispatcher(this, 15)
            }
            createButton.setOnClickListener(ClickHandler(this, 15))
        }
        setTitleText(fcDetail.name)
        showContent()
    }
}
