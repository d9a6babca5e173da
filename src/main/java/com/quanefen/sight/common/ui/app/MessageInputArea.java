/*
 * Chat input view that inflates input_message_area, with an input row (edit field and send icon)
 * and an error row that can be shown in its place. The constructor gives the edit field a cached
 * typeface and a focus listener built with this view. Clicks on the send icon go to a
 * ClickDispatcher, whose listener list starts with a no-op listener at position 0. showInputError
 * and showInputArea swap the two rows, so at most one of them is visible after either call.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import app.ui.util.ClickDispatcher;
import app.ui.util.FontCache;
import app.ui2.ForwardFocusListener;
import app.ui2.NoOpClickListener;

/** 拡張 {@link LinearLayout}.<br/>
 * チャットの入力エリアとして. <br/>
 * ユーザーがキーボードでの入力に使用.<br/>
 */
public class MessageInputArea extends LinearLayout {

    public LinearLayout    invalidLayout;
    public TextView        invalidText;

    public LinearLayout    inputLayout;

    /**
     * Receives every click on the send icon; other code reaches it through this field or through
     * getTextWatcher.
     */
    public ClickDispatcher messageController;

    public OnFocusChangeListener   focusListener;

    public MessageInputArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.input_message_area, this);
        invalidLayout = (LinearLayout) findViewById(R.id.layout_invalid);
        invalidText = (TextView) findViewById(R.id.txt_invalid);
        inputLayout = (LinearLayout)findViewById(R.id.layout_input);

        QUANEFENAppIcon btnSend = (QUANEFENAppIcon)findViewById(R.id.btn_send_message);
        EditText txtInputMessage = (EditText)findViewById(R.id.txt_input_message);
        // The edit field's focus listener is built with this view, so focus changes on the field
        // are tied back to this view.
        ForwardFocusListener forwardListner = new ForwardFocusListener(MessageInputArea.this);
        txtInputMessage.setOnFocusChangeListener(forwardListner);
        String fontFace = getContext().getString(R.string.font_axis);
        // The font name comes from a string resource, and FontCache is asked for the typeface by
        // that name.
        Typeface face = FontCache.loadTypeface(this.getContext(), fontFace);
        txtInputMessage.setTypeface(face);

        // send button
        messageController = new ClickDispatcher();
        btnSend.setOnClickListener(messageController);

        NoOpClickListener noOpClickListener = new NoOpClickListener();
        // Insertion at index 0 places the no-op listener ahead of any listener already in the
        // dispatcher's list.
        messageController.listeners.add(0, noOpClickListener);

    }

    /** The send button's click dispatcher, under the name the room screen uses. */
    public ClickDispatcher getTextWatcher() {
        return messageController;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.focusListener = l;
    }

    /** Sets the text of the error row. */
    public void setErrorMessage(int resId) {
        invalidText.setText(resId);
    }

    /** Shows the error row in place of the input row. */
    public void showInputError() {
        invalidLayout.setVisibility(VISIBLE);
        inputLayout.setVisibility(GONE);
    }

    /** Shows the input row and hides the error row. */
    public void showInputArea() {
        invalidLayout.setVisibility(GONE);
        inputLayout.setVisibility(VISIBLE);
    }
}// MessageInputArea
