/*
 * Answers a fellowship questionnaire and checks its results, using a stub server. The answer
 * button on the detail screen opens the questionnaire, whose send button only becomes enabled once
 * an answer is chosen. Sending shows a completion dialog, and its main button opens the results
 * screen, where counts and the user's own vote are read. ListView rows are read through the
 * adapter by the helper below.
 */
package com.quanefen.sight.view

import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView
import com.quanefen.sight.DeviceRule
import com.quanefen.sight.StartRunner
import com.quanefen.sight.view.FellowshipSteps.fellowships
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Answering a fellowship's questionnaire from its detail, then its results. */
@RunWith(RobolectricTestRunner::class)
class FellowshipEnqueteTest {
    @get:Rule
    val device = DeviceRule()

    @After
    fun endApp() = endAppProcess()

    /** The rows [list] shows, each as its adapter makes it. */
    private fun rows(list: ListView): List<View> = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }

    @Test
    fun answerIsSentOnceChosenAndCountsInTheResults() {
        val detail = FellowshipSteps.openDetail(device.fellowships(), "Stand Explorers")
        FellowshipSteps.waitFor { detail.findViewById<TextView>(R.id.txt_question_body)?.text?.toString() == "Which day suits our next outing?" }
        val answer = detail.findViewById<Button>(R.id.button_question_answer)
        assertTrue(answer.isEnabled)
        answer.performClick()
        val enquete = FellowshipSteps.nextScreen<FellowshipEnqueteActivity>(detail)
        val list = enquete.findViewById<ListView>(R.id.list_enquete)
        // The three answers load asynchronously, so the test waits for them before checking the
        // question.
        FellowshipSteps.waitFor { list.adapter.count == 3 }
        assertEquals("Which day suits our next outing?", enquete.findViewById<TextView>(R.id.txt_question).text.toString())
        // No answer chosen: the answer button takes no tap.
        val send = enquete.findViewById<Button>(R.id.button_question_answer)
        assertFalse(send.isEnabled)

        rows(list).first { it.findViewById<TextView>(R.id.txt_radio_answer).text.toString() == "Sunday" }
            .findViewById<RadioButton>(R.id.radio_answer).performClick()
        assertTrue(send.isEnabled)
        send.performClick()
        // Gives the send request and the dialog it leads to time to run before the dialog is
        // looked for.
        repeat(30) { StartRunner.idle() }
        // The completion dialog's button opens the results.
        VentureSteps.shownDialog()
        tapDialogMain()
        val results = FellowshipSteps.nextScreen<FellowshipEnqueteResultActivity>(enquete)
        val answers = results.findViewById<ListView>(R.id.list_answer)
        FellowshipSteps.waitFor { answers.adapter.count == 3 }
        val counts = rows(answers).associate { it.findViewById<TextView>(R.id.txt_answer).text.toString() to it.findViewById<TextView>(R.id.txt_progress_answer_count).text.toString() }
        // Sunday's 1 is this answer. Saturday's 1 is already in the server's data, and Friday has
        // none.
        assertEquals(mapOf("Friday" to "0", "Saturday" to "1", "Sunday" to "1"), counts)
        // The vote icon marks only the answer this user chose.
        val mine = rows(answers).filter { it.findViewById<View>(R.id.icon_answer_vote).visibility == View.VISIBLE }
        assertEquals(listOf("Sunday"), mine.map { it.findViewById<TextView>(R.id.txt_answer).text.toString() })
    }
}
