/*
 * Click listener that changes no state on any click. The kind fixed at construction only chooses
 * which branch runs. Kinds 1 and 2 do nothing at all. Kind 0 and every other value read a static
 * field into a local variable.
 */
package app.listeners;

import android.view.View;

import app.ui.ChatRoomListFragment;
import com.quanefen.sight.view.ItemPossessionActivity;

public final class PossessionClickListener implements View.OnClickListener {

    public final int kind;

    public PossessionClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        int noFlag;
        switch (kind) {
            case 0:
                noFlag = ItemPossessionActivity.NO_FLAG;
                break;
            // Kinds 1 and 2 leave noFlag unassigned and take no action.
            case 1:
                break;
            case 2:
                break;
            default:
                noFlag = ChatRoomListFragment.INITIAL_STATE;
                break;
        }
    }
}
