/*
 * Builds the character detail popup menu from its menu resource, anchored to an app icon view, and
 * caches the favorite-add item so callers can adjust it.
 */
package app.ui2;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.quanefen.sight.common.ui.app.QUANEFENAppIcon;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class CharacterDetailPopup extends PopupMenu {
	public MenuItem favoriteAddItem;

	public CharacterDetailPopup(Context context, QUANEFENAppIcon anchorView) {
		super(context, anchorView);
		getMenuInflater().inflate(R.menu.character_detail_menu, getMenu());
		this.favoriteAddItem = getMenu().findItem(R.id.favorite_add);
	}
}
