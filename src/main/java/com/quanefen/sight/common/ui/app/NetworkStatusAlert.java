/*
 * Network status banner with three states chosen by setNetworkStatus: 0 for timeout, 1 for
 * connecting and 2 for connected. Each state tints the background from a theme attribute, sets a
 * message that the constructor loaded once from string resources, and sets the retry and ok icons.
 * The connected state posts a task to hide the banner after three seconds on a main-looper
 * Handler. The timeout state and onDetachedFromWindow remove any pending callbacks on that
 * Handler.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import address.book.ImageUtil;

import app.ui2.HideNetworkAlertTask;

public class NetworkStatusAlert extends LinearLayout {

    public LinearLayout    layout;
    /**
     * Callback for retry and dismiss; the icon click listeners are built with this view.
     */
    public Listener2       listener;

    public String      timeoutMessage = "";
    public String      connectingMessage = "";
    public String      connectedMessage = "";

    public TextView    messageText;

    public QUANEFENAppIcon    closeIcon;
    public QUANEFENAppIcon    retryIcon;
    public QUANEFENAppIcon    okIcon;

    /**
     * Main-looper handler, so the delayed hide runs on the UI thread;
     * removeCallbacksAndMessages(null) on it clears every pending task.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A single rotation animation loaded once and reused each time the banner shows the connecting
     * state.
     */
    public Animation       rotateAnimation;

    public NetworkStatusAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.alert_network_status, this);
        layout = (LinearLayout)findViewById(R.id.view_layout);
        messageText = (TextView)findViewById(R.id.txt_message);
        closeIcon = (QUANEFENAppIcon)findViewById(R.id.icon_close);
        retryIcon = (QUANEFENAppIcon)findViewById(R.id.icon_retry);
        okIcon = (QUANEFENAppIcon)findViewById(R.id.icon_ok);
        // The close and retry icons get listener objects built with this view.
        closeIcon.setOnClickListener(new NetworkAlertDismissListener(NetworkStatusAlert.this));
        retryIcon.setOnClickListener(new NetworkAlertActionListener(NetworkStatusAlert.this));
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anticlockwise);

        // string を取得
        timeoutMessage = getContext().getString(R.string.popup_message_network_timeout);
        connectingMessage = getContext().getString(R.string.popup_message_network_connecting);
        connectedMessage = getContext().getString(R.string.popup_message_network_connected);
    }

    @Override
    public final void onDetachedFromWindow() {
        // Removing callbacks here keeps the three-second hide task from running after the view has
        // left the window.
        super.onDetachedFromWindow();
        // 残っていたらタスクを削除
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * While connecting, the retry icon spins and cannot be clicked, and the ok icon is hidden.
     * This method does not clear pending hide tasks.
     */
    public final void showConnecting(){
        ImageUtil.tintBackground(getContext(), layout, ResourceUtil.getAttrId(getContext(), "NetworkErrorBgUpdateColor"));
        messageText.setText(connectingMessage);

        retryIcon.setVisibility(View.VISIBLE);
        retryIcon.startAnimation(rotateAnimation);
        retryIcon.setClickable(false);

        okIcon.setVisibility(View.GONE);

    }

    public void setNetworkStatus(int status) {
        switch (status) {
            case 0:
                ImageUtil.tintBackground(getContext(), layout, ResourceUtil.getAttrId(getContext(), "NetworkErrorBgErrorColor"));
                messageText.setText(timeoutMessage);
                // A pending hide from the connected state must not hide this banner.
                handler.removeCallbacksAndMessages(null);

                retryIcon.setVisibility(View.VISIBLE);
                // Stops the spin started by showConnecting and makes retry clickable again.
                retryIcon.clearAnimation();
                retryIcon.setClickable(true);

                okIcon.setVisibility(View.GONE);
                // Brings the banner above its siblings before showing it; only the timeout state
                // does this.
                this.bringToFront();
                this.setVisibility(VISIBLE);

                return;
            case 1:
                showConnecting();

                return;
            case 2:
                ImageUtil.tintBackground(getContext(), layout, ResourceUtil.getAttrId(getContext(), "NetworkErrorBgCompleteColor"));
                messageText.setText(connectedMessage);

                // In the connected state retry is hidden and the ok icon is shown.
                retryIcon.setVisibility(View.GONE);
                retryIcon.clearAnimation();
                retryIcon.setClickable(true);

                okIcon.setVisibility(View.VISIBLE);
                HideNetworkAlertTask hideAlertTask = new HideNetworkAlertTask(NetworkStatusAlert.this);
                // The hide task runs 3000 ms later unless a timeout status or detaching from the
                // window removes it first.
                handler.postDelayed(hideAlertTask, 3000L);

                return;
            // Any other status value leaves the banner unchanged.
            default:
                return;
        }
    }

    public interface Listener2{
        public void onRetry();
        public void onDismiss();
    }


}
