package dialog

import app.adapter.SettingsDialogAdapter

/**
 * Listener of a settings option dialog: the screen that opened it and the dialog itself, so a
 * picked option can be stored on the screen and the dialog closed.
 */
open class SettingDialogListener(
    @JvmField val activity: Any?,
    @JvmField val dialog: Any?
) : SettingsDialogAdapter.OptionListener
