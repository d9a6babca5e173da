/*
 * Editor-action handler for a TextInput that, on action id 5 (EditorInfo.IME_ACTION_NEXT), hides
 * the soft keyboard for the input's window and clears focus from the view.
 */
package app.ui2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quanefen.sight.common.ui.app.TextInput;

public final class HideKeyboardOnDoneListener implements TextView.OnEditorActionListener {
    public final TextInput input;

    public HideKeyboardOnDoneListener(TextInput inputInstance) {
        this.input = inputInstance;
    }
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId==5) {
            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(input.input.getWindowToken(), 0);
            v.clearFocus();
        }
        // Returning false leaves the action unconsumed, so the default handling still runs.
        return false;
    }
}
