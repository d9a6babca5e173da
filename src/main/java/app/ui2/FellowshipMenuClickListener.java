/*
 * Handles clicks on a fellowship popup's two copy items. Each item copies its own entry's text
 * through the owner popup's static clipboard helper.
 */
package app.ui2;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class FellowshipMenuClickListener implements PopupMenu.OnMenuItemClickListener {
	public final FellowshipPopup owner;
	public final FellowshipPopup.CopyEntry firstEntry;
	public final FellowshipPopup.CopyEntry secondEntry;

	public FellowshipMenuClickListener(
		FellowshipPopup owner, FellowshipPopup.CopyEntry text1, FellowshipPopup.CopyEntry text2) {
		this.owner = owner;
		this.firstEntry = text1;
		this.secondEntry = text2;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		int itemId = item.getItemId();
		// Item ids other than copy1 and copy2 fall to the default and do nothing; every path
		// returns false.
		switch (itemId) {
			case R.id.copy1:
				FellowshipPopup.copyToClipboard(this.owner, this.firstEntry);
				return false;
			case R.id.copy2:
				FellowshipPopup.copyToClipboard(this.owner, this.secondEntry);
				return false;
			default:
				break;
		}
		return false;
	}
}
