/*
 * Shows a popup for a long-pressed item, picking the kind of popup by `kind` and casting `target`
 * and `payload` to the types that kind expects. Kind 0 offers copying a BBS entry's name and text,
 * and kind 1 offers copying a recruitment's name. Any other kind opens a character menu from a
 * schedule detail screen, but not for the signed-in character. Kinds 0 and 1 leave the press
 * unconsumed, while the others consume it.
 */
package app.adapter

import android.view.View
import androidx.fragment.app.f_2
import app.dto.AddressBookCharacter2
import app.model.BbsEntry
import app.model.RecruitmentInfo
import app.ui.ScheduleDetailInfoFragment
import app.ui2.CharacterPopupMenu
import app.ui2.FellowshipPopup
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.TextUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * 項目クリックイベントのディスパッチ用デリゲート
 */
class LongClickDispatcher(
    private val kind: Int,
    private val target: Any,
    private val payload: Any
) : View.OnLongClickListener {
    /**
     * The creator must pair `kind` with matching `target` and `payload` types, because a mismatch
     * throws ClassCastException when the view is long-pressed.
     */
    override fun onLongClick(view: View): Boolean {
        when (kind) {
            0 -> {
                (target as FellowshipBbsAdapter).apply {
                    val item = payload as BbsEntry
                    // `context` here comes from the FellowshipBbsAdapter receiver of `apply`,
                    // because this class declares none.
                    val popup = FellowshipPopup(context, view)
                    // Line endings in the text are normalized before it is offered for copying, so
                    // the clipboard gets the body in one line-ending style.
                    popup.bindEntry(
                        FellowshipPopup.CopyEntry(
                            R.string.command_common_copy_name, item.name
                        ),
                        FellowshipPopup.CopyEntry(
                            R.string.command_common_copy_text, TextUtil.normalizeLineEndings(item.text)
                        )
                    )
                    popup.show()
                }
                // Returning false leaves the long click unconsumed for the view's own handling.
                return false
            }
            1 -> {
                (target as RecruitingAdapter).apply {
                    val item = payload as RecruitmentInfo
                    val popup = FellowshipPopup(context, view)
                    popup.bindEntry(
                        FellowshipPopup.CopyEntry(
                            R.string.command_fellowship_copy_name, item.name
                        )
                    )
                    popup.show()
                }
                return false
            }
            else -> {
                (target as AddressBookCharacter2).apply {
                    val handler = payload as ScheduleDetailInfoFragment
                    // `cid` is read from the AddressBookCharacter2 receiver and compared with the
                    // current session id.
                    val isMyself = cid == SightApplication.sessionId
                    // 自身の登録は表示しない
                    if (isMyself) {
                        // The press is consumed even though no menu appears for the user's own
                        // character.
                        return true
                    }
                    // requireContext throws if the fragment is not attached, so the fragment must
                    // still be on screen when the press arrives.
                    val context = handler.requireContext()
                    val popupMenu = CharacterPopupMenu(context, view)
                    // The menu is set up for this character before its item-click handler is
                    // attached and it is shown.
                    popupMenu.updateForCharacter(this)
                    popupMenu.setOnMenuItemClickListener(f_2(
                        13, handler, this
                    ))
                    popupMenu.show()
                }
                return true
            }
        }
    }
}
