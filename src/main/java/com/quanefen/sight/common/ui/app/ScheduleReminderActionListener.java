/*
 * Click handler for the ScheduleReminderAlert's action button. It forwards the click to the
 * alert's listener through onAction and does nothing when no listener is set.
 */
package com.quanefen.sight.common.ui.app;

import android.view.View;

/**
 * スケジュールリマインダーでのボタン押下イベントリスナクラス
 *
 */
public final class ScheduleReminderActionListener implements View.OnClickListener {

    //--- 変数 ---
    public final ScheduleReminderAlert alert;


    //--- コンストラクタ ---
    public ScheduleReminderActionListener(ScheduleReminderAlert parent) {

        this.alert = parent;
    }


    //--- 関数 ---

    @Override
    public final void onClick(View v) {

        // 各種リスナを設定していなかった場合は処理をしない
        if (this.alert.listener == null) {
            return;
        }

        this.alert.listener.onAction();
    }
}
