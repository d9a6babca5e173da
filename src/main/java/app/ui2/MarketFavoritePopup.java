/*
 * Popup menu for a market favorite, inflated from its menu resource. The constructor caches the
 * setting and delete items so callers can handle or adjust them.
 */
package app.ui2;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public final class MarketFavoritePopup extends PopupMenu {

	public MenuItem marketDeleteItem;
	public MenuItem marketSettingItem;

	public MarketFavoritePopup(Context context, View anchorView) {
		super(context, anchorView);
		getMenuInflater().inflate(R.menu.favorite_market_menu, getMenu());
		this.marketSettingItem = getMenu().findItem(R.id.market_favorite_setting);
		this.marketDeleteItem = getMenu().findItem(R.id.market_favorite_delete);
	}
}
