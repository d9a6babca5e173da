/*
 * Shows the tallied results of a fellowship survey. onCreate reads the FID and STARTEDAT extras,
 * attaches an empty EnqueteResultAdapter and asks an EnqueteResultPresenter to load the results.
 * The ThemeView callback applyTheme turns the AnswerRecord into at most five AnswerOption rows,
 * working out the total vote count and the top count. It then sets the question text and deadline
 * and hands the rows to the adapter. onLoadFinished closes the screen with a slide-down.
 */
package com.quanefen.sight.view

import app.adapter.EnqueteResultAdapter
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.sight.repository.ThemeView
import app.model.AnswerOption
import app.model.AnswerRecord
import app.schedule.EnqueteResultPresenter

class FellowshipEnqueteResultActivity : SightBaseActivity(), ThemeView {


    private var resultList: ListView? = null
    private var resultAdapter: EnqueteResultAdapter? = null

    private var startedAt: Long = 0
    private var fid = ""

    /**
     * There is one icon string id per answer slot, and slot i takes icon i; together with count
     * below, this caps the rows at five.
     */
    private val questionIcons: List<Int> = listOf(
            R.string.ICON_app_fellow_question_no1,
            R.string.ICON_app_fellow_question_no2,
            R.string.ICON_app_fellow_question_no3,
            R.string.ICON_app_fellow_question_no4,
            R.string.ICON_app_fellow_question_no5
    )

    override fun applyTheme(enquete: AnswerRecord) {

        val theme = enquete.sentence
        val answerPeriod = enquete.answerPeriod

        val results = enquete.answerResults
        var totalVotes = 0
        // count is the smaller of the result size and 5, so 7 results give 5 rows and 3 results
        // give 3.
        val count = if (results.size >= 5) 5 else results.size

        // One pass sums the votes and finds the top count; results [3, 5, 2] give totalVotes 10
        // and maxValue 5.
        var maxValue = 0
        for (i in 0 until count) {
            val result = results[i]
            totalVotes += result

            if(result > maxValue) maxValue = result
        }

        val answers = ArrayList<AnswerOption>()
        // answerItems is read at the same index i as the results, so both lists are treated as
        // parallel.
        for (i in 0 until count) {

            val result = results[i]

            val text = enquete.answerItems[i]

            // Items with empty text are dropped, but their votes still count in totalVotes.
            if (text.isEmpty()) continue

            val isMax = !enquete.answerItems[i].isEmpty()
            // The fifth argument flags every row tied at the top count, so [3, 5, 5] flags rows 1
            // and 2. When there are no votes at all, maxValue stays 0 and no row is flagged.
            answers.add(AnswerOption(
                    i,
                    text,
                    result,
                    isMax,
                    maxValue > 0 && maxValue == result,
                    this.questionIcons[i]
            ))
        }

        val questionTheme = findViewById<TextView>(R.id.txt_question)
        questionTheme.text = theme

        val questionLimit = findViewById<TextView>(R.id.txt_question_limit)

        questionLimit.text = ResourceUtil.ResourceHelper.formatDateString(
                this,
                "c101_question_limit",
                null,
                listOf(answerPeriod)
        )

        // Without an adapter, the question text and deadline are still shown, but no rows are.
        val adapter = resultAdapter ?: return

        // maxVotes receives the vote sum across all counted slots, not the top single count.
        adapter.maxVotes = totalVotes
        // The record's answerNumber becomes the adapter's selectedIndex.
        adapter.selectedIndex = enquete.answerNumber
        val answerList = adapter.answers
        answerList.clear()
        answerList.addAll(answers)
        // The clear and addAll replace the rows in place, and notifyDataSetChanged redraws the
        // list.
        adapter.notifyDataSetChanged()
    }

    override fun onLoadFinished() {
        finish()
        overrideBackTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!isFinishing) {

            overrideCloseTransition(R.anim.slide_to_bottom)
            overrideOpenTransition(R.anim.slide_from_bottom)

            this.fid = intent.getStringExtra("FID") ?: ""
            startedAt = intent.getLongExtra("STARTEDAT", 0L)

            setContentView(R.layout.activity_fellowship_enquete_result)

            // A plain cast is used here, so a view that is not a ListView throws instead of
            // leaving the field null.
            this.resultList = findViewById<View>(R.id.list_answer) as ListView

            // The adapter starts with an empty list, which stays empty until applyTheme fills it.
            resultAdapter = EnqueteResultAdapter(this, ArrayList())
            resultAdapter!!.let { resultList?.adapter = it }

            this.updateContentVisibility(true)
            this.setTitleText(R.string.c112_title)

            // The presenter is not kept in a field; results come back through applyTheme.
            EnqueteResultPresenter(this).loadEnqueteResult(startedAt,fid)
        }
    }
}
