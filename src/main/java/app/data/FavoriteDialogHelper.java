package app.data;

import static com.quanefen.sight.common.util.LocalizedStrings.Resolver.formatString;
import static com.quanefen.sight.common.util.NumberFormats.formatCount;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.activity.SightDataCache;
import app.model3.SettingsEntry;
import app.db.tasks.CacheQueries;
import app.ui2.DialogView;
import app.error.AnalyticsEvent2;
import app.model.FavoriteItem;
import app.model.ItemGroup;

import com.quanefen.sight.common.ui.app.QUANEFENTextView;
import com.quanefen.sight.common.ui.app.TextInput;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import java.io.Serializable;
import java.util.List;

/** Helper functions for the favorite editor dialog */
public final class FavoriteDialogHelper implements Serializable {

  /** Counts the entries whose item status is not 2 */
  public static int countPending(List<ItemGroup.Entry> filtered) {
    // Entries with status 2 are skipped. An empty list gives 0.
    int pending = 0;
    for (ItemGroup.Entry entry : filtered) {
      int favStatus = entry.item.status;
      if (favStatus == 2) continue;
      pending++;
    }
    return pending;
  }

  /** Refreshes the cached item data of each favorite */
  public static void refreshItemInfo(List items) {

    for (Object obj : items) {
      FavoriteItem fav = (FavoriteItem) obj;
      // Every element must be a FavoriteItem with a cached entry, because the result is used
      // without a null check.
      SettingsEntry result = CacheQueries.findById(fav.catalogId);

      fav.name = result.name;
      // anyQuality is true exactly when hqMode is 0. The dialog treats hqMode 1 as HQ on.
      fav.anyQuality = fav.hq == 0;
      fav.itemInfo = result;
    }
  }

  /** Shows the favorite dialog; mode 1 edits, mode 2 deletes, any other mode adds */
  public static void showFavoriteDialog(
      final Activity activity,
      final int effectiveMode,
      final SettingsEntry item,
      FavoriteItem fav,
      TextInput.TextChangeListener textChangeListener,
      CompoundButton.OnCheckedChangeListener hqSwitchListener,
      CompoundButton.OnCheckedChangeListener notificationSwitchListener,
      View.OnClickListener confirmHandler,
      View.OnClickListener cancelHandler) {

    // Determine relevant message to show
    String target;
    // Only modes 1 and 2 are special. Mode 0 and any unknown value pick the add message.
    switch (effectiveMode) {
      case 1:
        target = "Market_Favorite_Confirm_Change";
        break;
      case 2:
        target = "Market_Favorite_Confirm_Delete";
        break;
      default:
        target = "Market_Favorite_Confirm_Add";
        break;
    }

    // I. Create the dialog per usual
    AnalyticsEvent2 event = SightDataCache.INSTANCE.findEntryByName(target);
    final DialogView dialog = new DialogView(activity, event, null);

    // Inflated with the bottom container's layout params but not attached. addToBottom attaches it
    // once every field is set.
    LinearLayout bottomView =
        (LinearLayout)
            activity
                .getLayoutInflater()
                .inflate(R.layout.dialog_favorite_market, dialog.bottomContainer, false);

    // II. In bottom area - fill in relevant input fields

    // II.A. Adjust labels for price before and after respectively
    QUANEFENTextView priceBeforeLabel = (QUANEFENTextView) bottomView.findViewById(R.id.txt_price_before);
    QUANEFENTextView priceAfterLabel = (QUANEFENTextView) bottomView.findViewById(R.id.txt_price_after);
    priceBeforeLabel.setText(formatString(activity, "market_favorite_add_price_before", null));
    priceAfterLabel.setText(formatString(activity, "market_favorite_add_price_after", null));

    // II.B. Give the input and switches their handlers and fill in the label
    final TextView nameLabel = (TextView) bottomView.findViewById(R.id.txt_item_name);
    final TextInput priceInput = (TextInput) bottomView.findViewById(R.id.input_target_price);
    priceInput.setSelectAllOnFocus(true);
    priceInput.setEnabledInputClear(false);

    // Label for the price entering box
    priceBeforeLabel = (QUANEFENTextView) bottomView.findViewById(R.id.txt_price_before);
    QUANEFENTextView priceLabel = (QUANEFENTextView) bottomView.findViewById(R.id.txt_target_price);
    priceAfterLabel = (QUANEFENTextView) bottomView.findViewById(R.id.txt_price_after);
    priceBeforeLabel.setText(formatString(activity, "market_favorite_add_price_before", null));
    priceAfterLabel.setText(formatString(activity, "market_favorite_add_price_after", null));

    // Switches for HQ/Notifications
    final Switch hqSwitch = (Switch) bottomView.findViewById(R.id.switch_hq);
    final Switch notificationSwitch = (Switch) bottomView.findViewById(R.id.switch_notification);
    final QUANEFENTextView hqLabel = (QUANEFENTextView) bottomView.findViewById(R.id.txt_switch_hq);
    final QUANEFENTextView notificationLabel =
        (QUANEFENTextView) bottomView.findViewById(R.id.txt_switch_notification);

    // Determine item name to use: added item vs stored favorite
    String finalName;
    // Mode 0 names the item being added. Every other mode, including 2 and unknown values, reads
    // fav, which must then be non-null.
    switch (effectiveMode) {
      case 0:
        finalName = item.name;
        break;
      default:
        finalName = fav.name;
        break;
    }

    // Fill in text label
    nameLabel.setText(finalName);

    // Check if HQ is present
    Integer flags = item.score;

    // II.B.ii Case 2: Delete. Show the stored values read-only
    if (effectiveMode == 2) {

      // Use label for text view, hide switches
      priceLabel.setVisibility(View.VISIBLE);
      // Delete mode is read-only: the price shows as text and neither switch takes input.
      priceInput.setVisibility(View.GONE);
      hqSwitch.setVisibility(View.GONE);
      notificationSwitch.setVisibility(View.GONE);
      notificationLabel.setVisibility(View.VISIBLE);

      // Price label, with the after-text only when a price is set
      if (fav.watchPrice > 0) {
        // Only a positive price is formatted. Zero or a negative value shows the none text and
        // hides the after-label.
        priceLabel.setText(formatCount(fav.watchPrice));
        priceAfterLabel.setVisibility(View.VISIBLE);
      } else {
        priceLabel.setText(R.string.market_favorite_add_price_none);
        priceAfterLabel.setVisibility(View.GONE);
      }

      // Applicable HQ label
      if (flags != 0) {
        // A non-zero score means the item has an HQ form. Only hqMode 1 reads as on.
        int resId = fav.hq == 1 ? R.string.market_favorite_add_hq_on : R.string.market_favorite_add_hq_off;
        hqLabel.setText(resId);
      } else hqLabel.setText(R.string.market_favorite_add_hq_none);

      // Notification enabled/disabled
      if (!fav.notification) notificationLabel.setText(R.string.format_switch_off);
      else notificationLabel.setText(R.string.format_switch_on);

      // Delete uses an OK label but hands taps to the same confirmHandler as add and change.
      dialog.setMainButton(R.string.common_button_ok, confirmHandler);
    }

    // II.B.i Case 1: Add or change. Provide input and switches
    else {

      // Hide label for price, use text box
      priceLabel.setVisibility(View.GONE);
      // Add and change share the editable layout. Only mode 1 prefills the stored values.
      priceInput.setVisibility(View.VISIBLE);

      priceInput.setHint(R.string.market_favorite_add_price_none);
      // An empty box shows the none text, just as a zero price does in delete mode.
      priceInput.setOnTextChangedListener(textChangeListener);

      // Install listener
      hqSwitch.setOnCheckedChangeListener(hqSwitchListener);
      // Listeners are attached before the setChecked calls below, so prefilled values that change
      // a switch also reach these listeners.
      notificationSwitch.setOnCheckedChangeListener(notificationSwitchListener);

      // Show either the HQ switch or the "no HQ" label

      if (flags != 0) {
        // Without an HQ form the switch is hidden and the label says so, so the HQ choice cannot
        // be made.
        hqSwitch.setVisibility(View.VISIBLE);
        hqLabel.setVisibility(View.GONE);
      } else {
        hqSwitch.setVisibility(View.GONE);
        hqLabel.setVisibility(View.VISIBLE);
        hqLabel.setText(R.string.market_favorite_add_hq_none);
      }

      // Fill in values for stored info
      if (effectiveMode == 1) {

        // Price
        if (fav.watchPrice > 0) priceInput.setText(String.valueOf(fav.watchPrice));

        // HQ
        boolean check = fav.hq == 1;
        hqSwitch.setChecked(check);

        // Notifications
        notificationSwitch.setChecked(fav.notification);

      } else {
        // Adding always starts with notifications off. The HQ switch is left as inflated.
        notificationSwitch.setChecked(false);
      }

      dialog.setMainButton(R.string.dialog_market_favorite_add_submit, confirmHandler);
    }

    // The cancel handler is set in every mode, before the dialog is shown.
    dialog.subClickListener = cancelHandler;
    dialog.addBottomViews(bottomView);
    dialog.show();
  }
}
