/*
 * Click handler that empties the text field held inside the given TextInput by setting it to the
 * empty string.
 */
package app.ui2;

import android.view.View;

import com.quanefen.sight.common.ui.app.TextInput;

public final class ClearTextListener implements View.OnClickListener {
    public final TextInput input;

    public ClearTextListener(TextInput inputInstance) {
        this.input = inputInstance;
    }

    @Override
    public final void onClick(View view) {
        input.input.setText("");
    }
}
