/*
 * One click listener that plays two roles, chosen by kind. Kind 0 toggles password masking on a
 * TextInputLayout's end icon. Any other kind submits from the report edit screen. That path first
 * checks that a category is chosen, and that a type is chosen when the report concerns a schedule,
 * showing a cached message in a dialog when not. It then copies the screen's state into an Intent
 * for ReportConfirmActivity, launched through the activity's result launcher so the result returns
 * to ReportEditActivity.
 */
package report.ui

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import app.activity.SightDataCache
import app.ui2.DialogView
import com.quanefen.sight.view.ReportConfirmActivity
import com.quanefen.sight.view.ReportEditActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import com.google.android.material.textfield.TextInputLayout as PasswordInput

/**
 * With kind 0, target must be the password field's TextInputLayout; with any other kind it must be a
 * ReportEditActivity, or the cast throws ClassCastException.
 */
class ReportClickHandler(val target:Any, val kind:Int):View.OnClickListener {
    override fun onClick(v: View) {
        when(kind) {
            0->{
                // Toggles between masked and plain password text, keeping the cursor position
                val mySwitch = target as PasswordInput
                val editText = mySwitch.editText ?: return
                // The cursor position is read before the transformation is swapped, because the
                // swap can move the cursor; a negative value means there is no selection.
                val start: Int = editText.selectionEnd
                if (editText.transformationMethod is PasswordTransformationMethod) {
                    editText.transformationMethod = null
                    // setSelection is skipped for a negative index, since it would throw
                    // IndexOutOfBoundsException.
                    if (start < 0) {
                        // Each branch refreshes the end icon so its drawn state matches the new
                        // masking.
                        mySwitch.refreshEndIconDrawableState()
                        return
                    }
                    editText.setSelection(start)
                    mySwitch.refreshEndIconDrawableState()
                    return
                } else {
                    editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    if (start >= 0) {
                        editText.setSelection(start)
                        mySwitch.refreshEndIconDrawableState()
                        return
                    }
                    mySwitch.refreshEndIconDrawableState()
                    return
                }
            }
            else -> {
                // Validates the report input and opens the confirmation screen
                val initialType = ReportEditActivity.INITIAL_TYPE
                val rea = target as ReportEditActivity
                val selectedCategory = rea.selectedCategory
                // A category value of 0 is treated as none chosen, so nothing is sent.
                if (selectedCategory == 0) {
                    DialogView(
                        rea,
                        SightDataCache.findEntryByName("Report_Submit_Ng_Require_Empty"),
                        null
                    ).show()
                    return
                }
                // A type is required only when a schedule list or schedule detail is present; for
                // example, a non-null schedule with selectedType 0 shows the dialog, while both
                // null lets type 0 through.
                if ((rea.listSchedule != null || rea.schedule != null) && rea.selectedType == 0) {
                    DialogView(
                        rea,
                        SightDataCache.findEntryByName("Report_Submit_Ng_Require_Empty"),
                        null
                    ).show()
                    return
                }
                val intent = Intent(rea, ReportConfirmActivity::class.java)
                intent.putExtra("ID", rea.targetId)
                intent.putExtra("LIST_SCHEDULE", rea.listSchedule)
                intent.putExtra("DETAIL_SCHEDULE", rea.schedule)
                intent.putExtra("SCHEDULE_MEMBER", rea.scheduleMember)
                intent.putExtra("FC_CHAT_MESSAGE", rea.reportMessageTalk)
                intent.putExtra("TYPE", rea.selectedType)
                intent.putExtra("CATEGORY", rea.selectedCategory)
                intent.putExtra("REASON", rea.inputReason.text)
                intent.putExtra("REPORT_ROOM_GROUP", rea.reportRoomGroup)
                intent.putExtra("REPORT_MESSAGE_TALK", rea.reportMessageTalkTarget)
                intent.putExtra("REPORT_MESSAGE_GROUP", rea.reportMessageGroup)
                // Launching through the activity's result launcher delivers the confirm screen's
                // result back to ReportEditActivity.
                rea.activityResultLauncher.launch(intent)
                rea.overrideBackTransition(R.anim.slide_from_right)
            }
        }
    }
}
