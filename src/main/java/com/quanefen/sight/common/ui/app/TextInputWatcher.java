/*
 * Keeps a TextInput's clear control and optional TextChangeListener in step with its field: the
 * control shows only while text is non-empty, and the listener gets the text as a String, then the
 * Editable.
 */
package com.quanefen.sight.common.ui.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class TextInputWatcher implements TextWatcher {
    public final TextInput input;

    public TextInputWatcher(TextInput textInput) {
        input = textInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextInput.updateInputClearVisibility(input, s.length() == 0 ? View.GONE : View.VISIBLE);
        // Read on each call, so a listener set later takes effect; null skips notification.
        TextInput.TextChangeListener textChangeListener = input.textChangeListener;
        if (textChangeListener != null) {
            textChangeListener.onTextChanged(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Detach while notifying so edits made by the listener do not re-trigger this watcher
        TextInput.TextChangeListener textChangeListener;
        input.input.removeTextChangedListener(this);
        textChangeListener = input.textChangeListener;
        if (textChangeListener != null)
            textChangeListener.afterTextChanged(s);
        // Reattach so later edits are watched again.
        input.input.addTextChangedListener(this);
    }
}
