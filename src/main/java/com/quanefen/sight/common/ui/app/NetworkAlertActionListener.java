/*
 * Click handler for the NetworkStatusAlert's retry button. When the alert has a listener, it
 * clears the alert handler's pending work, asks the listener to retry and switches the alert to
 * its connecting display.
 */
package com.quanefen.sight.common.ui.app;

import android.view.View;

/**
 * ネットワーク画面でのボタン押下イベントリスナクラス
 *
 */
public final class NetworkAlertActionListener implements View.OnClickListener {

    //--- 変数 ---
    public final NetworkStatusAlert alert;


    //--- コンストラクタ ---
    public NetworkAlertActionListener(NetworkStatusAlert parent) {

        this.alert = parent;
    }


    //--- 関数 ---

    @Override
    public final void onClick(View v) {

        // 各種リスナを設定していなかった場合は処理をしない
        if (this.alert.listener == null) {
            return;
        }
        // 既存のタスクをキャンセルする
        this.alert.handler.removeCallbacksAndMessages(null);
        // Queued callbacks are removed before onRetry, so none from the earlier attempt run
        // afterward.
        this.alert.listener.onRetry();

        // UI表示の切り替え
        this.alert.showConnecting();
    }
}
