/*
 * Lists the members of an FC chat room identified by the RID extra, with a tap action and a
 * long-press menu for each member. onCreate sets up the RecyclerView and adapter, reads the FC
 * master id from the database and starts ChatMembersLoader, which is handed this activity as its
 * FilterView. setFilters then asks the MemberListViewModel for those cids; on each update of its
 * members LiveData the list is sorted, the master id is refreshed and the adapter is filled.
 * finish always returns RESULT_OK tagged with this activity's name.
 */
package com.quanefen.sight.view

import app.adapter.AddressBookAdapter3
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.AppContainer
import app.dto.AddressBookCharacter2
import java.util.Collections
import app.listeners.AddressBookPage
import app.sight.repository.FilterView
import app.schedule.ChatMembersLoader
import app.db.tasks.MultiActionHandler
import app.ui.CharacterActions
import app.ui2.CharacterPopupMenu
import unnamed.ActionClickListener
import util001.framework.init.BA
import widget.AddressBookViewModel
import widget.MemberListViewModel

class FcChatMemberListActivity : AddressBookPage(), FilterView, AddressBookAdapter3.AddressBookListener {
    companion object {
        const val DEFAULT_POSITION = 0
    }

    lateinit var recyclerView: RecyclerView
    lateinit var adapter: AddressBookAdapter3
    val viewModel: MemberListViewModel by viewModels()
    /**
     * Hands the base class this screen's MemberListViewModel through its AddressBookViewModel
     * type.
     */
    override fun getViewModel(): AddressBookViewModel = viewModel
    lateinit var myCid: String

    var fcMasterId: String? = null
    lateinit var rid: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        intent.getStringExtra("RID")?.let {
            rid = it
        }
        intent.getStringExtra("NAME")

        setContentView(R.layout.activity_partipant_list)
        myCid = (application as SightApplication).myCharacterId
        recyclerView = findViewById(R.id.recycler_participant_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = AddressBookAdapter3(this, this)
        recyclerView.adapter = adapter

        // マスターIDをロード
        loadFcMasterId()
        setTitleText(R.string.drawer_button_fcroom_member)
        setTitleClickListener(ActionClickListener(this, 18))
        val membersLoader = ChatMembersLoader(this, rid, this)
        membersLoader.loadMembers()
    }

    /**
     * fcMasterId becomes null when no FC detail row matches rid and the current character id.
     */
    fun loadFcMasterId() {
        val task = AppContainer.getInstance().database.fcDetailDao().findTask(rid, SightApplication.instance.myCharacterId)
        fcMasterId = task?.masterCID
    }

    override fun onItemClick(character: AddressBookCharacter2) {
        CharacterActions.Executor.execute(character)
    }

    override fun onItemLongClick(popupMenu: CharacterPopupMenu, character: AddressBookCharacter2) {
        // 自分自身は表示しない
        if (character.cid != myCid) {
            // Menu item clicks are handled by MultiActionHandler for the long-pressed character.
            popupMenu.setOnMenuItemClickListener(MultiActionHandler(3, character, this@FcChatMemberListActivity))
            popupMenu.show()
        }
    }

    override fun setFilters(cids: List<String>) {
        // ユーザー情報の再取得
        viewModel.members.observe(this) { list ->
            val arrays = list!!.toMutableList()
            // The comparator is built from fcMasterId as it stood before this emission's reload
            // below, while the adapter receives the reloaded value.
            Collections.sort(arrays, viewModel.createSearchObservable(fcMasterId))

            // マスターIDの再取得
            loadFcMasterId()
            adapter.masterName = fcMasterId
            adapter.filterNames = viewModel.pendingCids

            adapter.setItems(arrays)
            showContent()
        }
        // The loading view stays until the observer above receives members and calls showContent.
        showLoading()
        viewModel.loadMembersByCids(cids, null, null)
    }

    override fun finish() {
        // The result is set with RESULT_OK and the source name on every call to finish.
        val intent = Intent()
        intent.putExtra(BA.KEY_RESULT_SOURCE, "FcChatMemberListActivity")
        // It must be set before super.finish() to reach the caller.
        setResult(RESULT_OK, intent)
        super.finish()
    }
}
