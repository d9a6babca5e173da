/*
 * Routes popup-menu clicks for four screens, chosen by the integer type given at construction: 0
 * edits the home menu, 1 manages the alarm list, 2 sets home style, and any other value sets sound
 * effects. The host is cast to that screen's activity class at click time, so a type that does not
 * match the host throws ClassCastException. Each branch reads state from the activity and then
 * opens a dialog, shows a toast, or rewrites stored settings and refreshes views. Every branch
 * returns true except an unrecognised item id under type 1, which returns false.
 */
package app.listeners

import android.view.MenuItem
import android.widget.PopupMenu
import app.activity.SightDataCache
import app.adapter.WallpaperCategoryAdapter as HomeBackgroundCategoryAdapter
import app.dto.HomeStyleSettingDto.HomeStyleSettingFactory
import app.ui.EorzeaAlarmExportDialog
import app.ui.EorzeaAlarmImportDialog
import app.ui2.DialogView
import dialog.ConfirmDialog
import app.data.AppContainer
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.EditHomeMenuActivity
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.quanefen.sight.view.HomeStyleSettingActivity
import com.quanefen.sight.view.SightBaseActivity
import com.quanefen.sight.view.SoundEffectSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ActivityMenuItemListener(
    private val host: SightBaseActivity,
    private val type: Int
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (type) {
            0 -> {
                // The cast relies on this listener having been created with type 0 only for an
                // EditHomeMenuActivity host.
                val activity = host as EditHomeMenuActivity
                when (item.itemId) {
                    R.id.init_setting -> {
                        val deleteDialog = activity.deleteDialog
                        // A new confirm dialog is built only when none exists or the previous one
                        // is hidden, so repeated taps cannot stack dialogs.
                        if (deleteDialog == null || !deleteDialog.isShowing()) {
                            val dialog = ConfirmDialog(
                                activity,
                                SightDataCache.findEntryByName("Home_Custom_Reset_Confirm"),
                                null
                            )
                            // The dialog is kept on the activity so that the check above can see
                            // it on the next click.
                            activity.deleteDialog = dialog
                            // The confirm button is handed to ActionClickListener with action code
                            // 15.
                            dialog.mainClickListener = ActionClickListener(activity, 15)
                            dialog.show()
                            return true
                        }
                        return true
                    }
                    else -> return true
                }
            }
            1 -> {
                val activity = host as EorzeaAlarmActivity
                when (item.itemId) {
                    R.id.command_export -> {
                        val alarmList = activity.viewModel.alarms.value
                        // A null alarm list counts as size 0, so export shows the empty-list toast
                        // and opens no dialog.
                        if ((alarmList?.size ?: 0) == 0) {
                            ToastUtil.showFormattedToast("warning_aralm_list_empty", 0, null)
                            return true
                        }
                        // The tag lookup keeps a second export dialog from opening while one is
                        // already attached.
                        if (activity.supportFragmentManager.findFragmentByTag("EorzeaAlarmExportDialogFragment") == null) {
                            EorzeaAlarmExportDialog().show(
                                activity.supportFragmentManager,
                                "EorzeaAlarmExportDialogFragment"
                            )
                            return true
                        }
                        return true
                    }
                    R.id.command_import -> {
                        val alarmList = activity.viewModel.alarms.value
                        val limit = activity.alarmLimit
                        val currentCount = alarmList?.size ?: 0
                        // Import is blocked once the count reaches the limit. For example, with a
                        // limit of 20, 20 alarms show the toast and 19 open the dialog. A null
                        // list counts as 0.
                        if (currentCount >= limit) {
                            ToastUtil.showFormattedToast("toast_alarm_add_ng_limit", 0, null)
                            return true
                        }
                        if (activity.supportFragmentManager.findFragmentByTag("EorzeaAlarmImportDialogFragment") == null) {
                            EorzeaAlarmImportDialog(activity).show(
                                activity.supportFragmentManager,
                                "EorzeaAlarmImportDialogFragment"
                            )
                            return true
                        }
                        return true
                    }
                    R.id.delete_all -> {
                        val alarmList = activity.viewModel.alarms.value
                        // Only a list that is non-null and empty skips the dialog; a null list
                        // still opens the delete-all confirmation.
                        if (alarmList != null && alarmList.isEmpty()) {
                            return true
                        }
                        val dialog = DialogView(
                            activity,
                            SightDataCache.findEntryByName("Alarm_Delete_All_Confirm"),
                            null
                        )
                        // The confirm button is handed to EorzeaAlarmClickListener with code 1.
                        dialog.mainClickListener = EorzeaAlarmClickListener(activity, 1)
                        dialog.show()
                        return true
                    }
                    else -> return false
                }
            }
            2 -> {
                val activity = host as HomeStyleSettingActivity
                if (item.itemId == R.id.init_setting) {
                    val vm = activity.getViewModel()
                    val container = AppContainer.getInstance()
                    val characterId = SightApplication.instance.myCharacterId
                    // The current character's stored row is read before it is overwritten, so its
                    // page count can be kept.
                    val existing = container.database().homeStyleSettingDao().findRowByCid(characterId)
                    val defaultStyle = HomeStyleSettingFactory.createDefault(characterId)
                    // Keep the stored page count when resetting an existing setting
                    if (existing != null) {
                        defaultStyle.totalPage = existing.totalPage
                    }
                    // The default style, which may carry the old page count, is written through
                    // the same DAO.
                    container.database().homeStyleSettingDao().insertRow(defaultStyle)
                    vm.wallpapers()
                    val binding = activity.binding
                    // The cast throws if the category list's adapter is not a
                    // WallpaperCategoryAdapter.
                    val adapter = binding.recyclerBackgroundCategoryList.adapter as HomeBackgroundCategoryAdapter
                    val wallpapers = activity.getViewModel().wallpapers()
                    adapter.wallpaperCategoryDataList = wallpapers
                    // The whole data list was replaced, so a full refresh is used rather than
                    // item-level notifications.
                    adapter.notifyDataSetChanged()
                    // Both colour spinners return to their first entry along with the reset style.
                    binding.spinnerTextColor.setSelection(0)
                    binding.spinnerMenuColor.setSelection(0)
                    return true
                }
                return true
            }
            else -> {
                // Any type other than 0, 1 or 2 reaches this branch, so the host must then be a
                // SoundEffectSettingActivity.
                val activity = host as SoundEffectSettingActivity
                if (item.itemId == R.id.init_setting) {
                    SettingUtil.saveString("sound_effect_login_bonus", "select_se_mog_02")
                    SettingUtil.saveString("sound_effect_chat_room_receive", "select_se_mog_02")
                    // The two keys are saved before the refresh, so the screen shows the new
                    // values.
                    activity.updateSoundText()
                    return true
                }
                return true
            }
        }
    }
}
