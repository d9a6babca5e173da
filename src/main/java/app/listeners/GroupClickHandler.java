/*
 * Decides whether an expandable list handles group clicks itself. Kind 0 returns false, so
 * ExpandableListView expands or collapses the tapped group as usual. Kind 1 and every other value
 * return true, consuming the click so the group keeps its state.
 */
package app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import app.ui.ScheduleListFragment;
import com.quanefen.sight.view.ChatRoomIconSettingActivity;
import com.quanefen.sight.view.ScheduleShareOptionSelectActivity;

public final class GroupClickHandler implements ExpandableListView.OnGroupClickListener {

    public final int kind;

    public GroupClickHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        switch (kind) {
            case 0:
                int defaultCode = ChatRoomIconSettingActivity.DEFAULT_CODE;
                // False lets the default expand/collapse toggle run.
                return false;
            case 1:
                int defaultGroupIndex = ScheduleShareOptionSelectActivity.defaultGroupIndex;
                return true;
            default:
                int baseOffset = ScheduleListFragment.BASE_OFFSET;
                return true;
        }
    }
}
