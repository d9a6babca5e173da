/*
 * Searches recruitments, narrows the search, joins one fellowship, and then finds it among the
 * user's own fellowships. Each list screen loads from a stub server, so every assertion is
 * preceded by a wait. The join is verified twice: in the detail button's label and in the server
 * state. The first screen is kept open and later refreshed by hand, so it must be the same
 * activity that started the search.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.view.FellowshipSteps.fellowships
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Searching recruitments, then joining one from its detail; it is then among my fellowships. */
@RunWith(RobolectricTestRunner::class)
class FellowshipRecruitTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    @Test
    fun refinedSearchThenJoinListsTheFellowshipAsMine() {
        val mine = device.fellowships()
        mine.findViewById<View>(R.id.btn_recruit).performClick()
        val search = FellowshipSteps.nextScreen<FellowshipRecruitingActivity>(mine)
        val list = search.findViewById<RecyclerView>(R.id.recycler_fellowship_recruiting)
        FellowshipSteps.waitFor { FellowshipSteps.rows(list).isNotEmpty() }
        // Newest recruitment first; the one the character is in shows it.
        assertEquals(listOf("Gold Savers", "Moon Raiders", "Far Fellows", "Stand Explorers"), FellowshipSteps.texts(list, R.id.txt_fellowship_name))
        // The count shown matches the four listed recruitments.
        assertEquals("4", search.findViewById<TextView>(R.id.txt_search_count).text.toString())
        // The character-status layout is shown only for the recruitment the character has already
        // joined.
        val joined = FellowshipSteps.rows(list).filter { it.findViewById<View>(R.id.layout_character_status).visibility == View.VISIBLE }
        assertEquals(listOf("Stand Explorers"), joined.map { it.findViewById<TextView>(R.id.txt_fellowship_name).text.toString() })

        // Refined to German-speaking recruitments.
        search.findViewById<View>(R.id.btn_recruit).performClick()
        search.refineDialog!!.findViewById<CheckBox>(R.id.chk_d).performClick()
        search.refineDialog!!.findViewById<View>(R.id.btn_refine).performClick()
        // Refining reloads the list, so the test waits until it holds only the matching
        // recruitment.
        FellowshipSteps.waitFor { FellowshipSteps.texts(list, R.id.txt_fellowship_name) == listOf("Moon Raiders") }
        assertEquals(listOf("Moon Raiders"), FellowshipSteps.texts(list, R.id.txt_fellowship_name))

        FellowshipSteps.rows(list)[0].performClick()
        val detail = FellowshipSteps.nextScreen<FellowshipRecruitingDetailActivity>(search)
        // The join label appears only after the detail has loaded, which shows the character is
        // not yet a member.
        FellowshipSteps.waitFor { detail.findViewById<TextView>(R.id.txt_recruit)?.text?.toString() == detail.getString(R.string.c153_button_join) }
        assertEquals("Moon Raiders", detail.findViewById<TextView>(R.id.txt_fellowship_name).text.toString())
        detail.findViewById<View>(R.id.btn_recruit).performClick()
        VentureSteps.shownDialog()
        tapDialogMain()
        // After the dialog, the label switches to the joined text once the server has accepted the
        // join.
        FellowshipSteps.waitFor { detail.findViewById<TextView>(R.id.txt_recruit).text.toString() == detail.getString(R.string.c153_button_joined) }
        // The server now lists this character among f-0005's members, with the value 1.
        assertEquals(1, device.server.state().fellowships.first { it.id == "f-0005" }.members["10000001"])

        // Back in my fellowships, a pull to refresh lists it.
        mine.listFragment!!.refreshListener.onRefresh()
        val rows = mine.findViewById<RecyclerView>(R.id.fragment_recycler_fellowship)
        FellowshipSteps.waitFor { "Moon Raiders" in FellowshipSteps.texts(rows, R.id.txt_fellowship_name) }
        // The list order is not asserted, so the names are sorted before comparing.
        assertEquals(listOf("Moon Raiders", "Night Crafters", "Stand Explorers"), FellowshipSteps.texts(rows, R.id.txt_fellowship_name).sorted())
    }
}
