/*
 * Shows a popup menu with up to two copy items that put an entry's text on the clipboard. The
 * constructor inflates the menu and caches both items. A bindEntry overload then sets which items
 * are visible and titles them from each CopyEntry's label. It also installs a new click listener
 * that calls copyToClipboard with the matching entry.
 */
package app.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.quanefen.sight.common.util.ToastUtil;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class FellowshipPopup extends PopupMenu {

	/**
	 * Pairs a string resource, used as the menu item title, with the text to copy.
	 */
	public static final class CopyEntry {
		public final int labelResId;
		public final String text;

		public CopyEntry(int textId, String text) {
			this.labelResId = textId;
			this.text = text;
		}
		
		/**
		 * Uses the fellowship copy-name label as the default title.
		 */
		public CopyEntry(String text) {
			this(R.string.command_fellowship_copy_name, text);
		}
	}

	public MenuItem copyItem1;
	public MenuItem copyItem2;
	/**
	 * Kept so the static copyToClipboard can reach the clipboard service.
	 */
	public final Context context;
	
	public FellowshipPopup(Context context, View anchorView) {
		super(context, anchorView);
		this.context = context;
		getMenuInflater().inflate(R.menu.fellowship_menu, getMenu());
		this.copyItem1 = getMenu().findItem(R.id.copy1);
		this.copyItem2 = getMenu().findItem(R.id.copy2);
	}

	public void bindEntry(CopyEntry entry) {
		this.copyItem1.setVisible(true);
		// Hides the second item so only one copy choice shows. The setOnMenuItemClickListener call
		// below replaces any listener from an earlier bind.
		this.copyItem2.setVisible(false);
		this.copyItem1.setTitle(entry.labelResId);
		setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int id = item.getItemId();
				if (id == R.id.copy1) {
					copyToClipboard(FellowshipPopup.this, entry);
				}
				return false;
			}
		});
	}
	
	/**
	 * Both copy items are shown, titled from their entries' labels; each copies its own entry.
	 */
	public void bindEntry(CopyEntry first, CopyEntry second) {
		this.copyItem1.setVisible(true);
		this.copyItem2.setVisible(true);
		this.copyItem1.setTitle(first.labelResId);
		this.copyItem2.setTitle(second.labelResId);
		setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				int id = item.getItemId();
				if (id == R.id.copy1) {
					copyToClipboard(FellowshipPopup.this, first);
				} else if (id == R.id.copy2) {
					copyToClipboard(FellowshipPopup.this, second);
				}
				return false;
			}
		});
	}

	/**
	 * Sets the clipboard's primary clip to the entry text as plain text, then shows the copy
	 * confirmation toast.
	 */
	public static void copyToClipboard(FellowshipPopup popup, CopyEntry entry) {
		((ClipboardManager) popup.context.getSystemService(Context.CLIPBOARD_SERVICE))
			.setPrimaryClip(ClipData.newPlainText("Copied Text", entry.text));
		ToastUtil.showFormattedToast("popup_message_copy_clipboard", 0, null);
	}
}
