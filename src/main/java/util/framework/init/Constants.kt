package util.framework.init

/** Constants for the home menu and report edit screens. */
object Constants {
    /** Version assumed for a feature notice that was never seen. */
    const val DEFAULT_VERSION = "0.0.0"
    /** Count text before anything is typed; the limit is appended. */
    const val COUNT_TEXT_PREFIX = "0/"
    /** Cached dialog shown before a report edit is discarded. */
    const val CONFIRM_DIALOG_KEY = "Report_Edit_Discard_Confirm"
}
