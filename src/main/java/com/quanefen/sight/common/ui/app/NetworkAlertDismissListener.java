/*
 * Click handler for the NetworkStatusAlert's dismiss button: it hides the alert, then calls the
 * listener's onDismiss if one is set.
 */
package com.quanefen.sight.common.ui.app;

import android.view.View;

/**
 * ネットワーク画面での拒否ボタン押下処理クラス
 *
 */
public final class NetworkAlertDismissListener implements View.OnClickListener {

    //--- 変数 ---
    public final NetworkStatusAlert alert;


    //--- コンストラクタ ---
    public NetworkAlertDismissListener(NetworkStatusAlert parent) {

        this.alert = parent;
    }


    //--- 関数 ---
    @Override
    public final void onClick(View v) {

        // Hiding comes before the listener check, so the alert closes even when no listener is
        // set.
        this.alert.setVisibility(View.GONE);
        // 各種リスナを設定していなかった場合は処理をしない
        if (this.alert.listener == null) {
            return;
        }
        this.alert.listener.onDismiss();
    }
}
