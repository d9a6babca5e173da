/*
 * Builds a styled modal dialog from an event descriptor. The constructor picks a layout by the
 * descriptor's dialog id and looks up the title, icon, two messages, two buttons and two custom
 * containers. It then applies text, color and alignment only for descriptor fields that are
 * non-empty. Button clicks run the optional main or sub listener held in mutable fields and then
 * dismiss, so listeners can be assigned any time after construction. Callers may add extra views
 * to the top and bottom containers, then call show, which runs only over a live Activity and
 * stretches the window to the screen width.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;
import com.quanefen.sight.common.util.ResourceUtil;
import address.book.ImageUtil;
import app.error.AnalyticsEvent2;
import com.quanefen.sight.common.util.ContextColors;

import java.util.List;
import java.util.Map;

public final class DialogView {

    public final Context context;
    /**
     * Format arguments for each section, keyed "Title", "MessageMain" and "MessageSub"; the map
     * may be null, in which case each formatString call receives null arguments.
     */
    public final Map<String, List<String>> params;
    public final Dialog dialog;
    public final TextView mainMessage;
    public final TextView subMessage;
    public final Button mainButton;
    public final Button subButton;
    /**
     * Read at click time rather than captured by the handlers, so assigning after construction
     * takes effect; null means the click only dismisses.
     */
    public View.OnClickListener mainClickListener;
    public View.OnClickListener subClickListener;
    /**
     * Filled and made visible by addTopViews and addBottomViews respectively.
     */
    public final LinearLayout topContainer;
    public final LinearLayout bottomContainer;

    public DialogView(Context context, AnalyticsEvent2 analyticsEvent, Map<String, List<String>> params) {

        this.context = context;
        this.params = params;

        dialog = new Dialog(context, R.style.App_Dialog_Custom);

        // A null descriptor or any id not listed here gets the default layout. Every layout must
        // contain the button ids looked up below, because the listener setup calls them without a
        // null check.
        switch (analyticsEvent == null ? "Dialog101" : analyticsEvent.dialogId) {
            case "Dialog102": {
                dialog.setContentView(R.layout.dialog102);
                break;
            }
            case "Dialog103": {
                dialog.setContentView(R.layout.dialog103);
                break;
            }

            case "Dialog104": {
                dialog.setContentView(R.layout.dialog104);
                break;
            }

            case "Dialog105": {
                dialog.setContentView(R.layout.dialog105);
                break;
            }

            case "Dialog106": {
                dialog.setContentView(R.layout.dialog106);
                break;
            }

            case "Dialog108": {
                dialog.setContentView(R.layout.dialog108);
                break;
            }

            case "Dialog109": {
                dialog.setContentView(R.layout.dialog109);
                break;
            }

            case "Dialog110": {
                dialog.setContentView(R.layout.dialog110);
                break;
            }

            case "Dialog112": {
                dialog.setContentView(R.layout.dialog112);
                break;
            }
            case "Dialog113": {
                dialog.setContentView(R.layout.dialog113);
                break;
            }

            default: {
                dialog.setContentView(R.layout.dialog101);
                break;
            }
        }

        // This local shadows the Dialog field, which is why the following lookups write
        // this.dialog to reach the Dialog itself.
        final LinearLayout dialog = this.dialog.findViewById(R.id.dialog);
        final TextView title = this.dialog.findViewById(R.id.txt_title);
        final ImageView icon = this.dialog.findViewById(R.id.img_content);

        mainMessage = this.dialog.findViewById(R.id.txt_main_message);

        subMessage = this.dialog.findViewById(R.id.txt_sub_message);

        subButton = this.dialog.findViewById(R.id.btn_sub);

        mainButton = this.dialog.findViewById(R.id.btn_main);

        // Unlike the other lookups, this one searches under the local LinearLayout rather than the
        // whole dialog content.
        topContainer = dialog.findViewById(R.id.container_custom_top);

        bottomContainer = this.dialog.findViewById(R.id.container_custom_bottom);

        // Default handlers run the listener, if any, and then always dismiss; setKeepOpenOnClick
        // replaces both.
        subButton.setOnClickListener(view -> {
            if (subClickListener != null) {
                subClickListener.onClick(view);
            }
            this.dialog.dismiss();
        });

        mainButton.setOnClickListener(view -> {
            if (mainClickListener != null) {
                mainClickListener.onClick(view);
            }
            this.dialog.dismiss();
        });

        // Without a descriptor the layout's own text and visibility are kept, the wired buttons
        // still dismiss, and cancelability stays at the Dialog default.
        if (analyticsEvent == null) {
            return;
        }

        // タイトル
        if (!TextUtils.isEmpty(analyticsEvent.title)) {
            title.setText(ResourceUtil.ResourceHelper.formatString(context, analyticsEvent.title, this.params == null ? null : this.params.get("Title")));
            title.setVisibility(View.VISIBLE);
        }

        // アイコン
        if (!TextUtils.isEmpty(analyticsEvent.icon)) {
            // A result of -1 means the attribute was not found, and the icon is then left as the
            // layout defines it.
            final int iconAttrId = ResourceUtil.ResourceHelper.getAttrId(context, analyticsEvent.icon);
            if (iconAttrId != -1) {
                icon.setImageDrawable(ContextColors.getDrawable(context, iconAttrId));
                icon.setVisibility(View.VISIBLE);
            }
        }

        // 本文
        if (!TextUtils.isEmpty(analyticsEvent.messageMain)) {
            this.mainMessage.setText(ResourceUtil.ResourceHelper.formatString(context, analyticsEvent.messageMain, this.params == null ? null : this.params.get("MessageMain")));
            this.mainMessage.setVisibility(View.VISIBLE);

            // 本文文字色
            if (!TextUtils.isEmpty(analyticsEvent.messageMainColor)) {
                // The attribute name is composed from parts: dialogId "Dialog102" with color "Red"
                // looks up "Dialog102MessageTxtRedColor". An unresolved name leaves the layout's
                // text color.
                final int colorAttrId = ResourceUtil.ResourceHelper.getAttrId(context, analyticsEvent.dialogId + "MessageTxt" + analyticsEvent.messageMainColor + "Color");
                if (colorAttrId != -1) {
                    this.mainMessage.setTextColor(ContextColors.getColor(context, colorAttrId));
                }
            }

            // 本文テキスト配置
            if (!TextUtils.isEmpty(analyticsEvent.messageMainAlign)) {
                // Matching is case-sensitive, and any value other than Left, Right or Center
                // leaves the layout's alignment unchanged.
                switch (analyticsEvent.messageMainAlign) {
                    case "Left":

                        this.mainMessage.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        break;
                    case "Right":

                        this.mainMessage.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        break;
                    case "Center":

                        this.mainMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        break;
                }
            }
        }

        // Same handling as the main message, using the "MessageSub" arguments and the sub color
        // and alignment fields.
        if (!TextUtils.isEmpty(analyticsEvent.messageSub)) {
            this.subMessage.setText(ResourceUtil.ResourceHelper.formatString(context, analyticsEvent.messageSub, this.params == null ? null : this.params.get("MessageSub")));
            this.subMessage.setVisibility(View.VISIBLE);

            // 本文文字色
            if (!TextUtils.isEmpty(analyticsEvent.messageSubColor)) {
                final int colorAttrId = ResourceUtil.ResourceHelper.getAttrId(context, analyticsEvent.dialogId + "MessageTxt" + analyticsEvent.messageSubColor + "Color");
                if (colorAttrId != -1) {
                    this.subMessage.setTextColor(ContextColors.getColor(context, colorAttrId));
                }
            }

            // 本文テキスト配置
            if (!TextUtils.isEmpty(analyticsEvent.messageSubAlign)) {
                switch (analyticsEvent.messageSubAlign) {
                    case "Left":

                        this.subMessage.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                        break;
                    case "Right":

                        this.subMessage.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                        break;
                    case "Center":

                        this.subMessage.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        break;
                }
            }
        }

        // メインボタンの表示
        if (!TextUtils.isEmpty(analyticsEvent.mainButtonText)) {

            // ボタンテキスト
            this.mainButton.setText(ResourceUtil.ResourceHelper.formatString(context, analyticsEvent.mainButtonText, null));

            // ボタン色
            if (!TextUtils.isEmpty(analyticsEvent.mainButtonColor)) {
                // Text and background share one color key. Both must resolve, otherwise neither is
                // applied, so a button never gets only half of a color pair.
                final int txtColorResId = ResourceUtil.ResourceHelper.getAttrId(context, analyticsEvent.dialogId + "ButtonTxt" + analyticsEvent.mainButtonColor + "Color");
                final int bgColorResId = ResourceUtil.ResourceHelper.getAttrId(context, analyticsEvent.dialogId + "ButtonBg" + analyticsEvent.mainButtonColor + "Color");

                if (txtColorResId != -1 && bgColorResId != -1) {
                    this.mainButton.setTextColor(ContextColors.getColor(context, txtColorResId));

                    ImageUtil.ImageUtilCompanion.applyBackgroundTint(context, this.mainButton, bgColorResId);
                }
            }
        } else {
            // An empty button text hides the button entirely rather than showing it blank.
            this.mainButton.setVisibility(View.GONE);
        }

        // サブボタンの表示
        if (!TextUtils.isEmpty(analyticsEvent.subButtonText)) {

            // ボタンテキスト
            this.subButton.setText(ResourceUtil.ResourceHelper.formatString(context, analyticsEvent.subButtonText, null));

            // ボタン色
            if (!TextUtils.isEmpty(analyticsEvent.subButtonColor)) {
                final int txtColorResId = ResourceUtil.ResourceHelper.getAttrId(context, analyticsEvent.dialogId + "ButtonTxt" + analyticsEvent.subButtonColor + "Color");
                final int bgColorResId = ResourceUtil.ResourceHelper.getAttrId(context, analyticsEvent.dialogId + "ButtonBg" + analyticsEvent.subButtonColor + "Color");

                if (txtColorResId != -1 && bgColorResId != -1) {
                    this.subButton.setTextColor(ContextColors.getColor(context, txtColorResId));

                    ImageUtil.ImageUtilCompanion.applyBackgroundTint(context, this.subButton, bgColorResId);
                }
            }
        } else {
            this.subButton.setVisibility(View.GONE);
        }

        // キャンセルボタンが存在する場合のダイアログのキャンセル可否設定
        this.dialog.setCancelable((!TextUtils.isEmpty(analyticsEvent.mainButtonColor) && analyticsEvent.mainButtonColor.equals("Cancel")) || (!TextUtils.isEmpty(analyticsEvent.subButtonColor) && analyticsEvent.subButtonColor.equals("Cancel")));
    }

    public final boolean isShowing() {

        return dialog.isShowing();
    }

    public final void show() {

        // Without an Activity context, or while the Activity is finishing, the dialog has no
        // usable window to attach to, so the call returns silently and isShowing stays false.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        // Sizing is applied after show; getWindow() is checked for null before it is used.
        dialog.show();

        if (dialog.getWindow() == null) {

            return;
        }

        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Width becomes the full display width in pixels, for example 1080 on a 1080-pixel-wide
        // screen, and height matches the parent.
        dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public final void dismiss() {
        dialog.dismiss();
    }

    public final void addBottomViews(View... views) {

        // Converts 8dp to pixels with rounding: at density 2.75, 8 × 2.75 + 0.5 = 22.5, truncated
        // to 22. Every view except the last array entry gets this bottom margin, so spacing falls
        // only between views.
        final int bottomMarginPx = (int) (8.0f * context.getResources().getDisplayMetrics().density + 0.5f);

        for (int i = 0; i < views.length; i++) {

            final View view = views[i];
            // Null entries are skipped. The last-entry test uses the array index, so if the final
            // entry is null, the last non-null view still receives the margin.
            if (view != null) {
                // The cast requires MarginLayoutParams when params exist; views without params are
                // added with no margin change.
                final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (i != views.length - 1) {
                    if (layoutParams != null) {
                        // 下部のマージンだけ設定する
                        layoutParams.bottomMargin = bottomMarginPx;
                    }
                }

                bottomContainer.addView(views[i]);
            }
        }

        // The container is shown even when the array is empty or every entry was null.
        bottomContainer.setVisibility(View.VISIBLE);
    }

    public final void addTopViews(View... views) {

        final int bottomMarginPx = (int) (8.0f * context.getResources().getDisplayMetrics().density + 0.5f);

        for (int i = 0; i < views.length; i++) {

            // Each view must be non-null, and every view except the last must already carry
            // MarginLayoutParams, because both are used directly here.
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) views[i].getLayoutParams();
            if (i != views.length - 1) {
                // 下部のマージンだけ設定する
                layoutParams.bottomMargin = bottomMarginPx;
            }

            topContainer.addView(views[i]);
        }

        topContainer.setVisibility(View.VISIBLE);
    }

    /** The main button's listener, under the name the chat list screen uses. */
    public final View.OnClickListener getButtonListener() {
        return mainClickListener;
    }

    /**
     * Sets the same field as mainClickListener, and it is read when the button is clicked.
     */
    public final void setButtonListener(View.OnClickListener listener) {
        this.mainClickListener = listener;
    }

    /**
     * id is a string resource passed to setText; it overrides any descriptor text but does not
     * unhide a button that the constructor set to GONE.
     */
    public final void setMainButton(int id, View.OnClickListener listener) {
        this.mainButton.setText(id);
        this.mainClickListener = listener;
    }

    /**
     * The Boolean is unboxed, so it must not be null.
     */
    public final void setMainButtonEnabled(Boolean enabled) {

        mainButton.setEnabled(enabled);
    }

    // boolean により ダイアログを閉じるか閉じないか。
    public final void setKeepOpenOnClick(boolean closeAfterClick) {

        // With true, both buttons run their listener and leave the dialog open, and back or
        // outside taps cannot cancel it. With false, behavior matches the constructor's handlers
        // and cancelling is allowed. Either way, this overrides the cancelability the constructor
        // derived from "Cancel" button colors.
        subButton.setOnClickListener(view -> {
            if (subClickListener != null) {
                subClickListener.onClick(view);
            }
            // ダイアログを閉じるか閉じないか
            if (closeAfterClick) {
                return;
            }
            dialog.dismiss();
        });

        mainButton.setOnClickListener(view -> {
            if (mainClickListener != null) {
                mainClickListener.onClick(view);
            }
            // ダイアログを閉じるか閉じないか
            if (closeAfterClick) {
                return;
            }
            dialog.dismiss();
        });

        // isCancelable
        // 外部をタップしたら画面から消えるか
        dialog.setCancelable(!closeAfterClick);
    }
}
