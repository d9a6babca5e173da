/*
 * Shows one fellowship survey question with its answer choices and sends the chosen answer.
 * onCreate reads the FID and STARTEDAT extras, builds the list and its adapter, and then starts an
 * EnqueteLoader. Through the ProgressView callbacks, showProgress fills in the question, the
 * deadline and the answer rows and wires up the answer button, while hideProgress shows a
 * completion dialog. onItemSelected records the picked row and enables the button, and
 * onLoadFinished closes the screen with a slide-down.
 */
package com.quanefen.sight.view

import app.adapter.FellowshipEnqueteAdapter
import app.adapter.FellowshipEnqueteAdapter.OnAnswerSelectedListener
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import app.activity.SightDataCache
import unnamed.ClickHandler
import unnamed.ClickHandler2
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.sight.repository.ProgressView
import app.ui2.DialogView
import app.model.Enquete
import app.model.SurveyDraft
import app.schedule.EnqueteLoader

class FellowshipEnqueteActivity : SightBaseActivity(), ProgressView, OnAnswerSelectedListener {


    private var enqueteList: ListView? = null
    private var answerButton: Button? = null

    private var enqueteAdapter: FellowshipEnqueteAdapter? = null
    var enqueteLoader: EnqueteLoader? = null

    var startedAt: Long = 0
    var fid = ""
    /**
     * -1 means no choice yet; onItemSelected overwrites it with the tapped row index.
     */
    var selectedAnswer = -1


    override fun hideProgress() {
        val dialog = DialogView(this,
                SightDataCache.findEntryByName("Fellow_Question_Complete"),
                null
        )
        dialog.mainClickListener = ClickHandler(this, 0x10)
        dialog.show()
    }

    override fun showProgress(enquete: Enquete) {

        // The loaded Enquete is wrapped in a SurveyDraft, whose sentence, answerPeriod and
        // questions fill every view below.
        val model = SurveyDraft(enquete)

        val questionTitle = findViewById<TextView>(R.id.txt_question)
        questionTitle.text = model.sentence

        val questionLimit = findViewById<TextView>(R.id.txt_question_limit)
        // The deadline text comes from the "c101_question_limit" resource, formatted with the
        // answer period as its only argument.
        val data = ResourceUtil.ResourceHelper.formatDateString(
                this,
                "c101_question_limit",
                null,
                listOf(model.answerPeriod)
        )
        questionLimit.text = data

        // A local copy allows the null check; if onCreate has not set the adapter yet, the rows
        // stay as they are.
        val adapter = enqueteAdapter
        if (adapter != null) {
            val answers = adapter.answers
            // Clearing first means a repeated call replaces the rows rather than appending a
            // second set.
            answers.clear()
            answers.addAll(model.questions)
            adapter.notifyDataSetChanged()
        }

        // The handler gets the whole model, so each call rebinds the button to the latest survey.
        findViewById<Button>(R.id.button_question_answer).setOnClickListener(ClickHandler2(11, this, model))
    }

    override fun onItemSelected(index: Int) {
        selectedAnswer = index
        // The button is enabled as soon as any row is chosen; picking another row only changes
        // selectedAnswer.
        answerButton?.isEnabled = true
    }

    override fun onLoadFinished() {
        finish()
        overrideBackTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base class has already started finishing during its onCreate, no views are built
        // and no load is started.
        if (!isFinishing) {
            overrideCloseTransition(R.anim.slide_to_bottom)
            overrideOpenTransition(R.anim.slide_from_bottom)

            // Missing extras fall back to an empty fid and a start time of 0.
            fid = intent.getStringExtra("FID") ?: ""
            startedAt = intent.getLongExtra("STARTEDAT", 0L)

            setContentView(R.layout.activity_fellowship_enquete)

            this@FellowshipEnqueteActivity.enqueteList = findViewById<View>(R.id.list_enquete) as? ListView
            // The adapter is created and attached before the loader starts, so showProgress finds
            // a list to fill.
            this@FellowshipEnqueteActivity.enqueteAdapter = FellowshipEnqueteAdapter(this, this).also { this@FellowshipEnqueteActivity.enqueteList?.adapter = it }
            this@FellowshipEnqueteActivity.answerButton = findViewById(R.id.button_question_answer)
            this@FellowshipEnqueteActivity.updateContentVisibility(true)
            this@FellowshipEnqueteActivity.setTitleText(R.string.c111_title)
            // The load starts last, once every view it updates exists; the loader is kept in
            // enqueteLoader.
            EnqueteLoader(this).also { this@FellowshipEnqueteActivity.enqueteLoader = it }.loadEnquete(this@FellowshipEnqueteActivity.startedAt, this@FellowshipEnqueteActivity.fid)

        }
    }

}
