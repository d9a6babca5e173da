package com.quanefen.sight.common.util

/**
 * Shows a plain toast with the given duration (Toast.LENGTH_SHORT / LENGTH_LONG).
 */
object ToastHelper {

    @JvmStatic
    fun show(duration: Int, message: String) = ToastUtil.showToast(duration, message)
}
