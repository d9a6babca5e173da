/*
 * Builds the minute-entry dialog, which pairs a text field and a 0..59 spinner, both seeded with
 * the given minute. The field is guarded by several listeners: MinuteRangeFilter rejects edits
 * outside 0..59, EmptyFieldResetListener refills an empty field with "0", MinuteTextWatcher
 * normalises leading zeros, and ClearOnBackspaceListener handles delete at the start. Button
 * clicks go to the listener classes wired at the end of init, and the cancel handler also gets
 * DEFAULT_VALUE and the caller's listener. setImeVisible shows or hides the soft keyboard for the
 * field.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import app.binding.DialogBindingBase
import app.listeners.AlarmSettingLambda
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class MinutePickerDialog(activity: EorzeaAlarmSettingActivity, title: String, minute: Int, val listener: AlarmSettingLambda) :
    Dialog(activity) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    val binding: DialogBindingBase

    init {
        // This must come before setContentView, since window features cannot be requested once
        // content is set.
        requestWindowFeature( Window.FEATURE_NO_TITLE)

        //Inflate binding
        val layoutInflater: LayoutInflater = getLayoutInflater()
        // With a null parent and attachToRoot false, the root comes back detached and is attached
        // by setContentView below.
        binding = DataBindingUtil.inflate<DialogBindingBase>(layoutInflater, R.layout.dialog_minute_picker, null, false, null)

        setContentView(binding.root)

        binding.tvTitle.text = title

        val minuteStr = minute.toString()
        binding.editText.setText(minuteStr)

        // set input filter
        binding.editText.filters = arrayOf<InputFilter>(MinuteRangeFilter(this))
        binding.editText.onFocusChangeListener = EmptyFieldResetListener()
        binding.editText.addTextChangedListener(MinuteTextWatcher(this))
        binding.editText.setOnKeyListener(ClearOnBackspaceListener(binding.editText))

        val spinner = binding.spinner
        spinner.setMinValue(0)
        spinner.setMaxValue(59)
        // Set after the range, which clamps the value (the default range is 0..0).
        spinner.setValue(minute)
        // The spinner has no wrap, so scrolling stops at 0 and 59 instead of cycling round.
        spinner.setWrapSelectorWheel(false)

        binding.tvOk.setOnClickListener(ActionClickListener(this, 0))
        binding.tvPlus.setOnClickListener(ClickDispatcher(this, 0))
        binding.tvMinus.setOnClickListener(ClickHandler(this, 0))
        binding.tvCancel.setOnClickListener(ClickHandler2(DEFAULT_VALUE,this, listener))
    }

    fun setImeVisible(visible: Boolean) {
        val systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodManager = systemService as InputMethodManager
        if (!visible) {
            val editText = binding.editText
            val windowToken = editText.getWindowToken()
            val desiredVisible = 0
            inputMethodManager.hideSoftInputFromWindow(windowToken, desiredVisible)
        } else {
            val editText = binding.editText
            // Focus is requested first because showSoftInput only acts on the view that currently
            // has input focus.
            editText.requestFocus()
            val hiddenInputMethod = binding.editText
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
            inputMethodManager.showSoftInput(hiddenInputMethod, 1)
        }
    }

    override fun onStart() {
        super.onStart()
        val handler = Handler(Looper.getMainLooper())

        val initialSelectionStart = 0
        // Posting to the main looper runs RefreshTask 200 ms after the dialog starts, on the UI
        // thread.
        handler.postDelayed(RefreshTask(this, initialSelectionStart), 200L)
    }
}
