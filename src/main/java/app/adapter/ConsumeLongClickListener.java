/*
 * Returning true marks every long click as handled, so nothing further acts on it.
 */
package app.adapter;

import android.view.View;

public final class ConsumeLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
