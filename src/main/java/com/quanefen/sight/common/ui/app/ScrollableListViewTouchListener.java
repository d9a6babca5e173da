/*
 * Touch handler for a ScrollableListView that records press and release coordinates in the view's
 * own fields. During moves it reports vertical drag distance to the view's scrollListener. A short
 * press and release counts as a tap, which hides the soft keyboard and focuses the touched view.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * {@link ScrollableListView} のためのタッチイベントを処理するクラスです。
 *
 */
public final class ScrollableListViewTouchListener implements View.OnTouchListener {

    //--- 変数 ---
    public final ScrollableListView scrollView;



    //--- コンストラクタ ---
    public ScrollableListViewTouchListener(ScrollableListView parent) {

        this.scrollView = parent;
    }



    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:

            // 指をタッチしたX座標を保持する
            this.scrollView.touchDownX = event.getX();
            // 指をタッチしたY座標を保持する
            this.scrollView.previousY = event.getY();
            break;

        case MotionEvent.ACTION_UP:

            // The release X is stored in touchDownY and compared against touchDownX below.
            this.scrollView.touchDownY = event.getX();
            // 指を離したY座標を保持する
            this.scrollView.currentY = event.getY();

            // A tap is a release within 10 pixels of the press on both axes. For example, down at
            // (100, 200) and up at (105, 203) gives 5 and 3, so the keyboard is hidden.
            if (Math.abs(this.scrollView.touchDownY - this.scrollView.touchDownX) < 10.0f &&
                Math.abs(this.scrollView.currentY - this.scrollView.previousY) < 10.0f) {

                //ソフトウェア・キーボードを隠す
                InputMethodManager imm =
                (InputMethodManager)this.scrollView.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.requestFocus();
                break;
            }
            break;

        // previousY is only set on ACTION_DOWN, so each reported delta is the distance from the
        // press, not from the last move.
        case MotionEvent.ACTION_MOVE:
            // スクロール処理の指定がされていない場合は何もしない
            if (this.scrollView.scrollListener == null) {
                break;
            }

            // 現在のY座標を保持する
            this.scrollView.currentY = event.getY();

            // スクロール処理を実施する
            this.scrollView.scrollListener.onScrollDelta(
                this.scrollView.currentY - this.scrollView.previousY);

            break;
        }

        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }
}
