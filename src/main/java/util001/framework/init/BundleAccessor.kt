package util001.framework.init

/** Intent extra keys read by the chat room icon settings screen and the result it returns. */
object BundleAccessor {
    const val KEY_NAME_ORIGINAL_ICON = BA.EXTRA_ORIGINAL_ICON
    const val KEY_NAME_SELECTED_ICON = BA.EXTRA_CURRENT_ICON
    const val KEY_NAME_SELF_CHARACTER = BA.EXTRA_PROFILE
    const val RESULT_INTENT_TAG = BA.jA
    const val RESULT_INTENT_VALUE = "ChatRoomIconSettingActivity"
}
