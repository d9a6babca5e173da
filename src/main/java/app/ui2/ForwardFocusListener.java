/*
 * Relays focus changes to whatever listener the MessageInputArea holds in focusListener at the
 * moment of the event, so one set later still receives them; while it is null nothing happens.
 */
package app.ui2;

import android.view.View;

import com.quanefen.sight.common.ui.app.MessageInputArea;

public final class ForwardFocusListener implements View.OnFocusChangeListener {
    public final MessageInputArea area;

    public ForwardFocusListener(MessageInputArea area) {
        this.area = area;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        View.OnFocusChangeListener focusListener = area.focusListener;
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }
    }
}
