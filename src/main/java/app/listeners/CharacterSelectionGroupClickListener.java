/*
 * Blocks group clicks in an expandable list. Both kinds return true, which tells
 * ExpandableListView the click is handled, so a tapped group never expands or collapses.
 */
package app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import app.ui.ScheduleMembersFragment;
import com.quanefen.sight.view.CharacterSelectionActivity;

public final class CharacterSelectionGroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final int kind;   // 0 = CharacterSelection, otherwise ScheduleMembers

    public CharacterSelectionGroupClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        switch (kind) {
            case 0:
                int noValue = CharacterSelectionActivity.NO_VALUE;
                // The kind value never changes the result, because every branch returns true.
                return true;
            default:
                int defaultValue = ScheduleMembersFragment.DEFAULT_VALUE;
                return true;
        }
    }
}
