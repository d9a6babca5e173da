/*
 * Item popup menu that inflates the item menu resource and keeps the favorite, remove-favorite,
 * search and purchase entries in public fields so callers can toggle them. The constructor hides
 * favorite, remove-favorite and purchase, so callers must set them visible when they apply. Two
 * static helpers put item text on the clipboard and confirm it with a short toast.
 */
package app.ui2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.quanefen.sight.common.util.ResourceUtil;
import com.quanefen.sight.common.util.StringUtil;
import com.quanefen.sight.common.util.ToastUtil;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import app.activity.SightDataCache;

import java.util.Collections;

public final class ItemPopupMenu extends androidx.appcompat.widget.PopupMenu
{
    public MenuItem favoriteItem;
    public MenuItem favoriteDelItem;
    public MenuItem searchItem;
    public MenuItem purchaseItem;

    public ItemPopupMenu(Context context, View anchor)
    {
        super(context, anchor);
        MenuInflater inflater = getMenuInflater();
        Menu menu = getMenu();
        inflater.inflate(R.menu.item_menu, menu);

        // findItem returns null for an id absent from the inflated menu, so the setVisible calls
        // below need all four ids present in item_menu.
        favoriteItem = menu.findItem(R.id.item_favorite);
        favoriteDelItem = menu.findItem(R.id.item_favorite_del);
        searchItem = menu.findItem(R.id.item_search);
        purchaseItem = menu.findItem(R.id.item_purchase);

        favoriteItem.setVisible(false);
        favoriteDelItem.setVisible(false);
        purchaseItem.setVisible(false);
    }

    public static void copyLink(Context context, String env, String id)
    {
        ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clip text is env, a newline, then the formatted link string with id as its single format
        // argument.
        StringBuilder builder = StringUtil.concat(env, "\n");
        String contentKey = "LINK_LDST_EDB_NQ";
        String clipContent = SightDataCache.INSTANCE.getGameString(contentKey);
        // When the game string lookup gives an empty result for this key, the general string table
        // supplies the text instead.
        if (clipContent.isEmpty())
            clipContent = SightDataCache.INSTANCE.getString(contentKey);
        String formatted = ResourceUtil.formatString(context, clipContent, Collections.singletonList(id));
        ClipData clip = ClipData.newPlainText("Copied Text", builder.append(formatted).toString());
        clipboard.setPrimaryClip(clip);
        ToastUtil.showFormattedToast("popup_message_item_copy_info", Toast.LENGTH_SHORT, null);
    }

    /**
     * Copies the name unchanged as plain text, replacing the current primary clip, then shows the
     * copy-name toast.
     */
    public static void copyName(Context context, String name)
    {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", name);
        clipboard.setPrimaryClip(clip);
        ToastUtil.showFormattedToast("popup_message_item_copy_name", Toast.LENGTH_SHORT, null);
    }
}
