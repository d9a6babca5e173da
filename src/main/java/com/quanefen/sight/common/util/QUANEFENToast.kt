package com.quanefen.sight.common.util

/**
 * Toasts: a given text, or a localized string resource formatted with arguments.
 */
object QUANEFENToast {

    @JvmStatic
    fun show(duration: Int, message: String) = ToastUtil.showToast(duration, message)

    @JvmStatic
    fun showLocalized(key: String, duration: Int, args: List<String>?) =
        ToastUtil.showFormattedToast(key, duration, args)
}
