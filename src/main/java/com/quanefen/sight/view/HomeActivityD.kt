/*
 * Forwards the network alert's retry to HomeActivity.retryConnection; dismissing the alert does
 * nothing.
 */
package com.quanefen.sight.view

import com.quanefen.sight.common.ui.app.NetworkStatusAlert

class HomeActivityD(private val activity: HomeActivity) : NetworkStatusAlert.Listener2 {

    override fun onRetry() {
        activity.retryConnection()
    }

    override fun onDismiss() {
    }

}
