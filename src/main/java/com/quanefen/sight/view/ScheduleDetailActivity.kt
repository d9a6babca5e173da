package com.quanefen.sight.view

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.adapter.SectionedListAdapter
import app.dto.AddressBookCharacter2
import app.model.ListingModel.ScheduleEntry
import app.ui.CharacterActions
import app.ui.ScheduleDetailInfoFragment
import app.ui.ScheduleMembersFragment
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import kotlin.jvm.internal.FunctionAdapter

class ScheduleDetailActivity : BaseS001AActivity() {
    private lateinit var scheduleTitle: TextView
    private lateinit var leaderName: TextView
    private lateinit var iconTitle: ImageView
    private lateinit var viewPager: ViewPager
    private var infoFragment: ScheduleDetailInfoFragment? = null
    private var membersFragment: ScheduleMembersFragment? = null
    val viewModel by viewModels<ListingViewModel>()
    val viewModel7 by viewModels<ListingViewModel>()
    private var liked = false
    private var memberAdapter: SectionedListAdapter<AddressBookCharacter2>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty id, which still reaches the split below.
        var sid = intent.getStringExtra("sid") ?: ""

        liked = false
        title = ""
        setContentView(R.layout.activity_schedule_detail)

        val finishing = isFinishing
        // Returning here leaves every lateinit view unassigned, so nothing after this point may
        // run for a finishing activity.
        if (finishing) {

            return
        } else {
            // find views
            scheduleTitle = findViewById<TextView>(R.id.text_title_schedule)
            iconTitle = findViewById<ImageView>(R.id.icon_title)

            // get swipe layout
            viewPager = findViewById<ViewPager>(R.id.pager)

            // add listeners
            val btnOtoshidama =
                findViewById<Button>(R.id.btnotoshidama)
            // The tap does nothing until the schedule, its leader and the leader's cid are all
            // loaded.
            btnOtoshidama!!.setOnClickListener { v: View? ->
                CharacterActions.sendOtoshidama(
                    viewModel.schedule?.leader?.cid ?: return@setOnClickListener
                )
            }
            // The id must contain at least one "/": the first two parts go in as start and end,
            // and with no "/" segments[1] does not exist.
            val segments = sid.split("/")
            setSegmentId(sid, segments[0], segments[1])
            setMenu()

        }
    }

    private fun setMenu() {

        val scheduleButton =
            findViewById<View>(R.id.menu_detail_info)
        scheduleButton!!.setOnClickListener { v: View? ->
            viewPager.currentItem = 0
        }
        val memberButton =
            findViewById<View>(R.id.menu_member_list)
        memberButton!!.setOnClickListener { v: View? ->
            viewPager.currentItem = 1
        }

    }

    private fun setSegmentId(sid: String, start: String, end: String) {
        // This counter lives in the companion, so it counts calls across all instances of this
        // activity.
        initialCode += 1
        viewModel7.setScheduleId(sid)
        viewModel7.characters.observe(this, LambdaObserver { characters: List<AddressBookCharacter2> ->
            characters.toString()
            viewModel7.onMembersLoaded()
            characters.size
            // Free width of the members menu in pixels. Before layout both widths are 0, which
            // makes perMenu 0 and shows no members.
            val size = findViewById<View>(R.id.menu_member_list).width -
                    findViewById<View>(R.id.icon_nav_members_list).width
            val perPx = resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT
            // Converts to 160-per-inch units and fits one entry per 40. Example: 800 px at xdpi
            // 320 gives perPx 2, 400 units, 10 entries. Integer division drops any partial entry.
            val perMenu = (Math.round(size / perPx) / 40)
            val trimmedCharacters =
                if (characters.size > perMenu) characters.subList(0, perMenu) else characters

            memberAdapter?.setItems(trimmedCharacters)
            infoFragment?.let {
                if (it.schedule != null) {
                    // The flag is set only once the fragment already holds a schedule.
                    it.scheduleLoaded = true
                }
                it.bindLeader()
                it.bindComment()
            }
            membersFragment?.let {
                val items = viewModel7.members
                // The list is repopulated either way, but memberInfo is replaced only when a
                // schedule is present.
                if (it.schedule == null) {
                    it.populateList()
                } else {
                    it.memberInfo = items
                    it.populateList()
                }
            }
        })
        // The observer is attached before loading starts, so this load's result reaches the
        // callback.
        viewModel7.loadScheduleCharacters(sid, start, end)
    }

    public override fun viewKeyPresExpected(): Boolean {
        return true
    }

    /**
     * Pre-fetches the [ScheduleDetailInfoFragment] and [ScheduleMembersFragment] objects.
     */
    private fun fetchFragments(sid: String?) {
        infoFragment = supportFragmentManager.findFragmentById(R.id.schedule_info_fragment) as ScheduleDetailInfoFragment?
        if (infoFragment != null) {
            infoFragment!!.scheduleId = sid
        }
        membersFragment =
            supportFragmentManager.findFragmentById(R.id.schedule_members_fragment) as ScheduleMembersFragment?
        if (membersFragment != null) {
            membersFragment!!.scheduleId = sid
        }
    }

    /**
     * Equality follows the wrapped function, so two wrappers of the same lambda count as one
     * observer. hashCode matches this.
     */
    internal class LambdaObserver<T>(private val function: (T) -> Unit) : Observer<T>,
        FunctionAdapter {
        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override val functionDelegate: Function<*>
            get() = function

        override fun equals(other: Any?): Boolean {
            if (other !is Observer<*>) return false
            if (other !is FunctionAdapter) return false
            return functionDelegate == other.functionDelegate
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }

    companion object {
        var initialCode: Int = 0
        private val StartTimeComparator =
            { a: ScheduleEntry, b: ScheduleEntry -> a.startTime.compareTo(b.startTime) }
    }
}
