package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.alarm.CommandConfigFactory
import app.alarm.LocalizedCommandArgs
import app.chat.row.TouchDispatcher
import app.dto.EorzeaAlarmDto
import app.listeners.ClickDispatcher
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Shows the current character's alarms as alarm text commands, one per line, ready to copy.
 */
class EorzeaAlarmExportDialog : DialogFragment() {

    class Binding(val root: View) {
        val searchInput: EditText = root.findViewById(R.id.search_input)
        val copyButton: View = root.findViewById(R.id.btn_copy)
        val closeButton: View = root.findViewById(R.id.btn_close)
    }

    var binding: Binding? = null

    fun requireAppContext(): Context = requireContext().applicationContext

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_alarm_export, container, false)
        binding = Binding(view)
        return view
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = binding ?: return
        val alarms = (activity as? EorzeaAlarmActivity)?.viewModel?.alarms?.value.orEmpty()
        val commands = CommandConfigFactory.createAlarmCommands(context)
        views.searchInput.setText(alarms.joinToString("\n") { toCommand(it, commands) })
        views.copyButton.setOnClickListener(ClickDispatcher(this, 19))
        views.closeButton.setOnClickListener { dismiss() }
        // Touching outside the text hides the keyboard.
        view.setOnTouchListener(TouchDispatcher(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * One alarm as a command line: command, quoted name, time base (et/lt/st), optional
         * repeat, HHMM, minutes before, and the sound parameter when a sound is set (the sound's
         * number after the command's sound token: "se03" is written as the token and "03").
         */
        fun toCommand(alarm: EorzeaAlarmDto, args: LocalizedCommandArgs): String {
            val base = when (alarm.baseTime) {
                "lt" -> args.lt
                "st" -> args.st
                else -> args.et
            }
            val parts = ArrayList<String>()
            parts.add(args.alarm)
            parts.add("\"" + alarm.description + "\"")
            parts.add(base)
            if (alarm.repeat) parts.add(args.repeat)
            parts.add(String.format("%02d%02d", alarm.hours, alarm.mins))
            parts.add(alarm.minutesBefore.toString())
            if (alarm.sound.isNotEmpty()) parts.add(args.se + alarm.sound.removePrefix("se"))
            return parts.joinToString(" ")
        }
    }
}
