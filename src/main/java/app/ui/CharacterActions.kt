package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dto.AddressBookCharacter2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Action sheet for one address book character: shows the name and, once the character's
 * lodestone id is known, the report button.
 */
class CharacterActions : BottomSheetDialogFragment() {

    /** The sheet's report views. */
    class Binding(val root: View) {
        val reportButton: View = root.findViewById(R.id.btn_report)
        val reportArea: View = root.findViewById(R.id.view_report)
        val nameText: TextView = root.findViewById(R.id.txt_character_name)
    }

    var binding: Binding? = null
    var character: AddressBookCharacter2? = null
    var lodestoneCid: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_character_actions, container, false)
        binding = Binding(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val target = character ?: run { dismissAllowingStateLoss(); return }
        val views = binding ?: return
        views.nameText.text = target.characterName
        // The report button stays hidden until the stored character's lodestone id is found.
        views.reportButton.visibility = View.GONE
        views.reportArea.visibility = View.GONE
        LodestoneIdLambda(target, this).invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Called with the character's lodestone id; reveals the report button for it. */
    fun onLodestoneCid(lodestoneCid: String) {
        this.lodestoneCid = lodestoneCid
        ReportButtonRevealer(this, lodestoneCid).invoke()
    }

    object Executor {
        @JvmStatic
        fun execute(character: AddressBookCharacter2) {
            show(character)
        }
    }

    companion object {
        const val TAG = "CharacterActions"
        @JvmField val DEFAULT_STYLE = 0
        @JvmField val DEFAULT_VALUE = 0

        /** Opens the sheet for character over the activity in front, unless one is already open. */
        @JvmStatic
        fun show(character: AddressBookCharacter2) {
            val activity = SightApplication.instance.activityTracker?.currentActivity as? FragmentActivity ?: return
            val manager = activity.supportFragmentManager
            if (manager.findFragmentByTag(TAG) != null || manager.isStateSaved) return
            CharacterActions().also { it.character = character }.show(manager, TAG)
        }

        @JvmStatic
        fun selectCharacter(character: AddressBookCharacter2) {
            show(character)
        }
    }
}
