package app.ui2;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Stateless, so one instance can serve several lists.
 */
public final class NoGroupClickListener implements ExpandableListView.OnGroupClickListener {
	// Consumes every group click, so groups never expand or collapse on tap.
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
