/*
 * Screen that closes itself as soon as it is created, after running only the base activity's
 * creation.
 */
package com.quanefen.sight.view;

import android.os.Bundle;

/**
 * 開発ツール
 *
 */
public class DevToolsActivity extends SightBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 終了処理中でなければ画面を閉じる
        if (!isFinishing()) {
            finish();
        }
    }
}
