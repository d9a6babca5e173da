/*
 * Routes a click by action: 0 opens icon settings on a chat group screen from a url and two
 * referenced strings; any other value unchecks the receiver radio button and arg1, checks arg2,
 * then sets attendance to 0 and refreshes the submit button.
 */
package app.listeners

import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import app.data.ListRowProfile
import com.quanefen.sight.view.ChatGroupSettingsActivity
import com.quanefen.sight.view.ScheduleResponseActivity
import kotlin.jvm.internal.Ref

/**
 * receiver and arg1 to arg3 are cast by action at click time, so wrong types throw
 * ClassCastException.
 */
class ClickHandler(
    val action: Int,
    val receiver: KeyEvent.Callback,
    val arg1: Any,
    val arg2: Any,
    val arg3: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> (receiver as ChatGroupSettingsActivity).run {
                val url = arg1 as String
                val photoViewAttacher = arg2 as Ref.ObjectRef<String>
                val textRef = arg3 as Ref.ObjectRef<String>
                // The Ref elements are read on each click, so later changes to them are used.
                openIconSettings(ListRowProfile(url, photoViewAttacher.element, textRef.element))
            }

            else -> (receiver as RadioButton).run {
                val radioButton1 = arg1 as RadioButton
                val radioButton2 = arg2 as RadioButton
                val restResponseActivity = arg3 as ScheduleResponseActivity
                isChecked = false
                radioButton1.isChecked = false
                radioButton2.isChecked = true
                restResponseActivity.attendance = 0
                restResponseActivity.updateSubmitButton()
            }
        }
    }
}
