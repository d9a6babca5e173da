/*
 * Focus handler that keeps a TextInput's clear control and soft keyboard in step with focus and
 * content. Gaining focus with text shows the clear control, while losing focus, or gaining it on
 * an empty field, hides both the control and the keyboard.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quanefen.sight.common.ui.app.TextInput;

public final class InputFocusListener implements View.OnFocusChangeListener {
    public final TextInput input;

    public InputFocusListener(TextInput inputInstance) {
        this.input = inputInstance;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus){
        if (hasFocus) {
            if (input.input.getText().toString().isEmpty()) {
                // 8 is View.GONE; the branch below passes 0, View.VISIBLE.
                TextInput.updateInputClearVisibility(input,8);
                InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.input.getWindowToken(), 0);
            } else {
                TextInput.updateInputClearVisibility(input,0);
            }
        } else {
            TextInput.updateInputClearVisibility(input,8);
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.input.getWindowToken(), 0);
        }
    }
}
