package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import app.listeners.ClickDispatcher
import app.listeners.ViewClickDispatcher
import app.ui2.TouchDispatchListener
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Takes alarm text commands (typed or pasted), stores the valid ones as alarms and tells the
 * listener when something was imported.
 */
class EorzeaAlarmImportDialog() : DialogFragment() {

    interface ImportListener {
        fun onImportRequested()

        /** Called after at least one alarm was imported. */
        fun onImportFinished() = onImportRequested()
    }

    class Binding(val root: View) {
        val editTextCommand: EditText = root.findViewById(R.id.edit_text_command)
        val pasteButton: View = root.findViewById(R.id.btn_paste)
        val importButton: View = root.findViewById(R.id.btn_import)
        val closeButton: View = root.findViewById(R.id.btn_close)
    }

    constructor(listener: ImportListener) : this() {
        this.importListener = listener
    }

    private var importListener: ImportListener? = null

    /** The listener given at creation, or the host activity when the dialog was recreated. */
    val listener: ImportListener
        get() = importListener ?: activity as ImportListener

    var binding: Binding? = null

    fun requireAppContext(): Context = requireContext().applicationContext

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_alarm_import, container, false)
        binding = Binding(view)
        return view
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = binding ?: return
        views.pasteButton.setOnClickListener(ViewClickDispatcher(this, 18))
        views.importButton.setOnClickListener(ClickDispatcher(this, 20))
        views.closeButton.setOnClickListener { dismiss() }
        // Touching outside the field hides the keyboard.
        view.setOnTouchListener(TouchDispatchListener(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
