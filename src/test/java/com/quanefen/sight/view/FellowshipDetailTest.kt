/*
 * Checks the fellowship list and detail screens against a stub server. One test shows that an
 * invitee's row is marked and that opening its detail is refused back to the list. The other test
 * waits for each tab's data before asserting, because every tab loads asynchronously. Board
 * content is written into the server state only after the detail is open, so the board tab must
 * fetch it when selected.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.view.FellowshipSteps.fellowships
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.FellowshipNewsArea

/** My fellowships, and a fellowship's detail, board and members. */
@RunWith(RobolectricTestRunner::class)
class FellowshipDetailTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    @Test
    fun invitedFellowshipIsMarkedAndItsDetailRefused() {
        val list = device.fellowships()
        val rows = FellowshipSteps.rows(list.findViewById(R.id.fragment_recycler_fellowship))
        // Maps each fellowship's name to its status text, so rows can be looked up regardless of
        // their order.
        val status = rows.associate { it.findViewById<TextView>(R.id.txt_fellowship_name).text.toString() to it.findViewById<TextView>(R.id.txt_fellowship_status).text.toString() }
        assertEquals(list.getString(R.string.c012_update_invitee), status["Night Crafters"])
        // The joined fellowship must not carry the invitee label.
        assertTrue(status["Stand Explorers"] != list.getString(R.string.c012_update_invitee))

        // An invitee is no member: the server refuses the detail, and after its dialog the app returns to the list.
        val detail = FellowshipSteps.openDetail(list, "Night Crafters")
        VentureSteps.shownDialog()
        tapDialogMain()
        assertTrue(detail.isFinishing)
        // After the dialog, the detail finishes and starts the list activity again.
        assertEquals(FellowshipActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    @Test
    fun detailShowsTopicBoardPostAndMembers() {
        val list = device.fellowships()
        val detail = FellowshipSteps.openDetail(list, "Stand Explorers")
        // The topic arrives from the server later, so the test waits for it before reading the
        // other header fields.
        FellowshipSteps.waitFor { detail.findViewById<TextView>(R.id.txt_fellowship_topic)?.text?.toString() == "Welcome to Stand Explorers." }
        assertEquals("Stand Explorers", detail.findViewById<TextView>(R.id.txt_fellowship_name).text.toString())
        assertEquals("Cid Friend", detail.findViewById<TextView>(R.id.txt_character_name).text.toString())

        // A member writes on the board in the game; the board tab shows it, newest first.
        FellowshipNewsArea.postOnBoard(device.server.state(), "f-0001", "30000001", 3, "Raid tonight at nine")
        FellowshipSteps.selectTab(detail, 1)
        val board = detail.findViewById<RecyclerView>(R.id.fragment_recycler_fellowship_bbs)
        FellowshipSteps.waitFor { FellowshipSteps.rows(board).isNotEmpty() }
        // The post just made comes before the existing one, so newest is first.
        assertEquals(listOf("Raid tonight at nine", "Hello everyone!"), FellowshipSteps.texts(board, R.id.txt_bbs_body))

        FellowshipSteps.selectTab(detail, 2)
        val members = detail.findViewById<RecyclerView>(R.id.fragment_recycler_fellowship_member)
        FellowshipSteps.waitFor { FellowshipSteps.rows(members).isNotEmpty() }
        // Member order is not asserted, which is why the names are sorted first.
        assertEquals(listOf("Ada Stand", "Cid Friend"), FellowshipSteps.texts(members, R.id.txt_character_name).sorted())
        // The leader (hierarchy 2 here: admin) carries the manager icon, a plain member none.
        val icons = FellowshipSteps.rows(members).associate { it.findViewById<TextView>(R.id.txt_character_name).text.toString() to it.findViewById<View>(R.id.icon_fellow_manager).visibility }
        assertEquals(View.VISIBLE, icons["Cid Friend"])
        assertEquals(View.GONE, icons["Ada Stand"])
    }
}
