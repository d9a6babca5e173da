package favorite

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import app.data.FavoriteDialogHelper
import app.model.FavoriteItem
import app.model3.SettingsEntry
import com.quanefen.sight.common.ui.app.TextInput

/**
 * Opens the market favorite dialog (add, change or delete by action) with the listeners in the
 * order the listing screen hands them over.
 */
object FavoriteDialogs {
    @JvmStatic
    fun show(
        activity: Activity,
        action: Int,
        master: SettingsEntry,
        favorite: FavoriteItem?,
        textListener: TextInput.TextChangeListener,
        hqSwitchListener: CompoundButton.OnCheckedChangeListener,
        cancelListener: View.OnClickListener,
        submitListener: View.OnClickListener,
        notificationSwitchListener: CompoundButton.OnCheckedChangeListener
    ) {
        FavoriteDialogHelper.showFavoriteDialog(
            activity,
            action,
            master,
            favorite,
            textListener,
            hqSwitchListener,
            notificationSwitchListener,
            submitListener,
            cancelListener
        )
    }
}
