/*
 * Click listener that changes no state on any click. Kind 0 and every value other than 0 and 1
 * only read a static field into a local variable. Kind 1 does nothing.
 */
package app.listeners;

import android.view.View;

import app.ui.ChatRoomListFragment;
import com.quanefen.sight.view.VentureSummaryActivity;

public final class VentureSummaryClickListener implements View.OnClickListener {

    public final int kind;

    public VentureSummaryClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                int ventureSummaryDefaultFlag = VentureSummaryActivity.DEFAULT_FLAG;
                break;
            // Kind 1 takes no action and reads no field.
            case 1:
                break;
            default:
                ventureSummaryDefaultFlag = ChatRoomListFragment.INITIAL_STATE;
                break;
        }
    }
}
