/*
 * Returns true for every group click, which marks it handled, so tapping a group header never
 * expands or collapses it.
 */
package app.listeners;

import android.view.View;
import android.widget.ExpandableListView;

import com.quanefen.sight.view.ScheduleListActivity;

public final class ScheduleGroupClickListener implements ExpandableListView.OnGroupClickListener {

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        int defaultCode = ScheduleListActivity.DEFAULT_CODE;
        return true;
    }
}
