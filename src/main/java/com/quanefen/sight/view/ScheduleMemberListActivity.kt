/*
 * Lists the members of one schedule in an expandable list. onCreate builds the list and starts
 * ScheduleMemberPresenter with the schedule id from "SID". showImport, called through ImportView,
 * sets the title and category icon, stores the schedule in CharacterListPresenter, and observes
 * its characters before asking it to load them by cid. MemberObserver passes each result to
 * ScheduleMemberListCallback. finish tells the caller not to refresh the previous screen.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import androidx.activity.viewModels
import androidx.fragment.app.f_2
import androidx.lifecycle.Observer
import app.adapter.ScheduleMemberListAdapter
import app.adapter.ScheduleMemberListAdapter.ScheduleMemberActionListener
import app.dto.AddressBookCharacter2
import app.model.ListingModel.Schedule
import app.error.ScheduleCategory
import app.listeners.AddressBookPage
import app.listeners.ScheduleMemberLayoutListener
import app.listeners.ScheduleMemberListCallback
import app.schedule.ScheduleMemberPresenter
import app.sight.repository.ImportView
import app.ui.CharacterActions
import app.ui2.CharacterPopupMenu
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.quanefen.sight.common.util.ContextColors
import kotlin.jvm.internal.FunctionAdapter
import util001.framework.init.BA
import v4.StringUtils
import widget.AddressBookViewModel
import widget.CharacterListPresenter

class ScheduleMemberListActivity : AddressBookPage(),
    ImportView,
    ScheduleMemberActionListener {
    /**
     * The getter resolves the lazy view model on first use, after construction, so it is already
     * set up by then.
     */
    override fun getViewModel(): AddressBookViewModel? = presenter
    private val presenter
        get() = presenterLazy.value

    /** The member list's state: the schedule, its members' groups and the checked cids. */
    val scheduleState: CharacterListPresenter
        get() = presenter

    var memberListView: ExpandableListView? = null
    var adapter: ScheduleMemberListAdapter? = null
    override fun onMemberClick(character: AddressBookCharacter2) {
        CharacterActions.show(character);
    }

    override fun onMemberLongClick(menu: CharacterPopupMenu, character: AddressBookCharacter2) {
        // The user's own character, matched by session id, gets no popup menu.
        if (character.cid == (application as SightApplication).sessionId) return
        menu.setOnMenuItemClickListener(f_2(11, character, this))
        menu.show()
    }

    override fun finish() {
        val intent = Intent()
        intent.putExtra(BA.EXTRA_CALLER, "ScheduleMemberListActivity")
        // The false flag tells the caller this list changed nothing it must reload.
        intent.putExtra("UPDATE_PREV_ACTIVITY", false)
        setResult(RESULT_OK, intent)

        super.finish()
    }

    private val presenterLazy = viewModels<CharacterListPresenter>()
    override fun showImport(characters: List<String>, owner: Schedule, category: ScheduleCategory?) {
        // The category icon appears only when a category is given; otherwise the title image keeps
        // its state.
        if (category != null) {
            val localeDrawableId = ResourceUtil.ResourceHelper.getAttrId(this, category.iconName)
            titleImage.setImageDrawable(ContextColors.getDrawable(this, localeDrawableId))
            titleImage.setVisibility(View.VISIBLE)
        }
        this.setTitleText(ResourceUtil.ResourceHelper.formatString(this, "s015_title", StringUtils.formatCount(characters.size.toString())))
        this.presenter.addressBook = owner;
        // The observer is attached before the load so the first result reaches the list.
        presenter.characters.observe(
            this,
            MemberObserver(ScheduleMemberListCallback(this))
        )
        this.presenter.loadMembersByCids(characters, null, null);

    }

    /**
     * Wraps a function as a LiveData Observer. Equality follows the wrapped function, so two
     * wrappers around the same function count as the same observer.
     */
    private class MemberObserver<T>(private val function: (T) -> Unit) : Observer<T>,
        FunctionAdapter {
        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            if (other !is Observer<*>) return false
            if (other !is FunctionAdapter) return false
            return functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Setup runs only while the activity is not finishing.
        if (!isFinishing) {
            setContentView(R.layout.activity_schedule_member_list)
            memberListView = findViewById<ExpandableListView>(R.id.expandable_member_list)
            adapter = ScheduleMemberListAdapter(
                this,
                this@ScheduleMemberListActivity
            )
            memberListView?.setAdapter(adapter)
            memberListView?.addOnLayoutChangeListener(
                ScheduleMemberLayoutListener(
                    this@ScheduleMemberListActivity
                )
            )

            // A missing "SID" extra loads with an empty id.
            val sid = intent.getStringExtra("SID") ?: ""

            val loader = ScheduleMemberPresenter(this)
            loader.loadSchedule(sid)
        }


    }

    companion object {
        const val INITIAL_INDEX: Int = 0
    }


}
