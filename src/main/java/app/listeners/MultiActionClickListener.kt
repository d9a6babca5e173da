/*
 * Runs one of four click actions chosen by type and treats the three untyped arguments as that
 * action's inputs. Type 0 loads a URL with a pattern through WebDialogHelper, type 1 opens a
 * language dialog with the current choice preselected, type 2 completes a retainer venture through
 * the presenter, and any other type toggles or unblocks a character in the block list.
 */
package app.listeners

import android.app.AlertDialog
import android.view.View
import app.adapter.BlockListAdapter
import app.adapter.SettingsDialogAdapter
import app.chat.viewholder.CharacterViewHolder
import app.dto.AddressBookCharacter2 as AddressBookCharacter
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.quanefen.sight.view.NewsNotificationSettingActivity
import com.quanefen.sight.view.VentureSummaryActivity

// type selects which click action this listener performs
class MultiActionClickListener(
    private val type: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {

            0 -> {
                // Each branch casts first, second and third to its own types, so a listener built
                // with the wrong types throws ClassCastException only when clicked.
                val webDialogHelper = first as WebDialogHelper
                val dialogUrl = second as String
                val whiteListPattern = third as String
                webDialogHelper.load(dialogUrl, whiteListPattern)
            }

            1 -> {
                val activity = first as NewsNotificationSettingActivity
                val languageAdapter = second as SettingsDialogAdapter
                val languageDialog = third as AlertDialog
                // With no settings loaded nothing is preselected; otherwise the first language
                // option matched by NewsFilterPredicate built with 1 is selected, or null when
                // none matches.
                languageAdapter.selected = activity.settings?.let {
                    activity.languageOptions.find(
                        NewsFilterPredicate(activity, 1)::matches
                    ) as SettingsDialogAdapter.Option?
                }
                languageAdapter.setItems(languageAdapter.options)
                languageDialog.show()
            }

            2 -> {
                val activity = first as VentureSummaryActivity
                val retainer = second as Retainer
                val task = third as RetainerVentureTask
                val itemId = retainer.retainerId
                val catalogId = task.reward.catalogId
                val name = task.taskName
                val taskName = activity.buildTaskName(task.taskLevel, name)
                val pushStatus = retainer.pushStatus
                // All venture data is read before the presenter check, and with no presenter the
                // click does nothing.
                val presenter = activity.presenter ?: return
                presenter.completeVenture(
                    itemId,
                    catalogId,
                    VentureCompleteHandler(activity, taskName, pushStatus)
                )
            }

            else -> {
                val holder = first as CharacterViewHolder
                val character = third as AddressBookCharacter
                val adapter = second as BlockListAdapter
                val listener = adapter.onBlockListClickListener
                // A visible checkbox means selection mode: the click flips the box, keeps
                // selectedCharacters in step with it and calls onDismiss either way. A gone
                // checkbox unblocks the character directly.
                if (holder.checkBox.visibility != View.GONE) {
                    val checkbox = holder.checkBox
                    if (checkbox.isChecked) {
                        checkbox.isChecked = false
                        adapter.selectedCharacters.remove(character)
                        listener.onDismiss()
                    } else {
                        checkbox.isChecked = true
                        adapter.selectedCharacters.add(character)
                        listener.onDismiss()
                    }
                } else {
                    listener.onCharacterUnblocked(character)
                }
            }

        }
    }
}
