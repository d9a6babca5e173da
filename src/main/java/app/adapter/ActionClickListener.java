/*
 * Runs CharacterActions.Executor on a stored character when the bound view is clicked.
 */
package app.adapter;

import android.view.View;

import app.dto.AddressBookCharacter2;
import app.ui.CharacterActions;
import app.ui.ScheduleDetailInfoFragment;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final AddressBookCharacter2 target;

    public ActionClickListener(AddressBookCharacter2 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Case 0 and the default branch both end in the same Executor.execute(target) call, so the
        // action value stored at construction does not change what a click does.
        switch (this.action) {
            case 0: {
                int d = CharacterActions.DEFAULT_VALUE;
                CharacterActions.Executor.execute(this.target);
                return;
            }
            default: {
                int i = ScheduleDetailInfoFragment.ZERO_VALUE;
                int d = CharacterActions.DEFAULT_VALUE;
                CharacterActions.Executor.execute(this.target);
                return;
            }
        }
    }
}
