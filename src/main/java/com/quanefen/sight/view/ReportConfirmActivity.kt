/*
 * Shows a confirmation screen before a report is sent: the reported schedule's type and text, the
 * chosen category and the reason, read from the launching intent and from schedule state held by
 * the parent form class. Edit and send buttons get click handlers, and a ScreenHost built with the
 * localized report string is kept in reportSender. close shows a submit-success dialog, and finish
 * always returns RESULT_OK carrying the FINISH_PREV_ACTIVITY flag.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.activity.SightDataCache
import app.error.ReportCategory
import app.listeners.ClickDispatcher
import app.listeners.ReportFormActivity
import app.schedule.ScreenHost
import app.sight.repository.CloseView
import app.ui2.DialogView
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import unnamed.ActionClickListener
import unnamed.ClickHandler
import util.framework.init.StringConstants

class ReportConfirmActivity : ReportFormActivity(), CloseView {

    // member
    var reportType = 0
    /**
     * Category id from the intent, compared against the ids in reportCategories; 0 when the extra
     * is absent.
     */
    var reportCategory = 0
    var reportSender: ScreenHost? = null
    /**
     * Sent back to the caller in finish() under FINISH_PREV_ACTIVITY.
     */
    var finishPrevActivity = false
    /**
     * Starts empty so the reason view shows blank text when the intent has no REASON extra.
     */
    var reason = ""

    companion object {
        @JvmField
        val DEFAULT_TYPE = 0
    }

    // CloseView implementation
    override fun close() {
        // show the dialog for the submitted report
        val data = SightDataCache.instance.findEntryByName("Report_Submit_Ok")
        // The dialog content comes from the cached entry named Report_Submit_Ok, and its main
        // button gets a handler built on this activity.
        var dialog = DialogView(this, data, null)
        val dialogListener = ActionClickListener(this, 28)
        dialog.mainClickListener = dialogListener
        dialog.show()
    }

    override fun finish() {
        // pass back the close parent flag
        val intent = Intent()
        // Every finish returns RESULT_OK, so this flag is the only thing that tells the caller
        // more.
        intent.putExtra("FINISH_PREV_ACTIVITY", finishPrevActivity)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return

        val intent: Intent = getIntent()
        // Both extras fall back to 0 when the intent does not carry them.
        reportType = intent.getIntExtra("TYPE", DEFAULT_TYPE)
        reportCategory = intent.getIntExtra(StringConstants.EXTRA_CATEGORY, DEFAULT_TYPE)

        val reportJson: String? = intent.getStringExtra("REASON")
        if (reportJson != null) {
            reason = reportJson
        }

        setContentView(R.layout.activity_report_confirm)
        setTitleText(R.string.report_confirm_title)
        super.bindViews2()

        // bind the contents of the schedule type
        val typeView = findViewById<LinearLayout>(R.id.view_type)
        val cached = listSchedule
        // The type row is hidden only when neither listSchedule nor schedule is set; otherwise the
        // cached listSchedule is preferred.
        if ((cached == null) && (schedule == null)) {
            typeView.setVisibility(View.GONE)
        }
        else {
            val typeText = findViewById<TextView>(R.id.txt_type)
            // When reportType matches neither value, the type label and content text are left
            // unchanged.
            if (reportType == scheduleTypeTitleRes) {
                typeText.setText(getString(R.string.report_schedule_type_title))
                // schedule!! is reached only when cached is null, and the check above then
                // requires schedule to be non-null.
                contentText = if (cached == null) schedule!!.title else cached.title
            } else if (reportType == scheduleTypeDetailRes) {
                typeText.setText(getString(R.string.report_schedule_type_detail))
                contentText = if (cached == null) schedule!!.comment else cached.comment
            }
        }

        // show the first category matching the reported one
        val catText = findViewById<TextView>(R.id.txt_category)
        val reportCategories = reportCategories
        val matchIter = reportCategories.iterator()
        var matched: ReportCategory? = null
        // The search stops at the first category whose id matches; with no match, the category
        // text is left as the layout set it.
        while (matchIter.hasNext()) {
            val category: ReportCategory = matchIter.next()
            if (category.id == reportCategory) {
                matched = category
                break
            }
        }
        if (matched != null) {
            // The category name is passed through the formatter with no arguments.
            val formatted = ResourceUtil.formatString(this, matched.name, null)
            catText.setText(formatted)
        }

        // show the reason
        val reasonText = findViewById<TextView>(R.id.txt_reason)
        reasonText.setText(reason)


        // bind the buttons
        val editButton = findViewById<Button>(R.id.btn_edit)
        val clickHandler = ClickDispatcher(this, 0)
        editButton.setOnClickListener(clickHandler)

        val sendButton = findViewById<Button>(R.id.btn_send)
        val sendHandler = ClickHandler(this, 29)
        sendButton.setOnClickListener(sendHandler)

        // initialize report manager
        val reportChild = getString(R.string.LANG_report)
        // The ScreenHost is created last, after all views and handlers are bound, and kept in
        // reportSender.
        reportSender = ScreenHost(this, reportChild)
    }

}
