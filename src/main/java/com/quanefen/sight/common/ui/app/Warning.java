/*
 * Custom LinearLayout that shows a warning built from a RecordEntry: an icon, an image, a main and
 * a sub message, and an optional action button. applyWarning fills each part from the entry's
 * fields and hides any part whose value is null or empty. It fills in values from the reason map
 * under the keys Icon, MessageMain, MessageSub and ButtonAction. The entry's source.first picks
 * the button behaviour: retry uses the caller's click listener, guide opens a formatted page in
 * the activity's web controller, and any other pattern hides the button.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.error.RecordEntry;
import app.listeners.WebDialogHelper;

import com.quanefen.sight.common.util.ResourceUtil;
import com.quanefen.sight.view.SightBaseActivity;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import java.util.List;
import java.util.Map;

public class Warning extends LinearLayout {

    //--- 変数 ---
    public QUANEFENAppIcon    icon;
    public ImageView       image;
    public TextView        mainMessage;
    public TextView        subMessage;
    public LinearLayout    actionButton;
    public QUANEFENAppIcon    actionIcon;
    public TextView        actionText;



    //--- コンストラクタ ---
    public Warning(Context context, AttributeSet attrs) {
        super(context, attrs);

        // レイアウト定義を読み込み
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating into this layout must come before the findViewById calls below, which look up
        // the children it adds.
        inflater.inflate(R.layout.warning, this);

        // 各コントロールを取得
        LinearLayout view_content = (LinearLayout)findViewById(R.id.view_content);

        icon = (QUANEFENAppIcon)findViewById(R.id.icon_warning);
        image = (ImageView)findViewById(R.id.img_warning);
        mainMessage = (TextView)findViewById(R.id.txt_main_message);
        subMessage = (TextView)findViewById(R.id.txt_sub_message);
        actionButton = (LinearLayout)findViewById(R.id.btn_action);
        actionIcon = (QUANEFENAppIcon)findViewById(R.id.icon_action);
        actionText = (TextView)findViewById(R.id.txt_action);
    }



    //--- 関数 ---

    /**
     * 警告情報を反映する
     * @param warning 警告情報
     * @param reason 警告理由に埋め込む置換条件
     * @param clickAction ボタン押下時処理
     */
    public final void applyWarning(
        RecordEntry warning,
        Map<String, ? extends List<String>> reason,
        View.OnClickListener clickAction) {

        // 設定が無い場合は無処理
        if (warning == null) {
            // A null entry returns early and leaves the warning already shown unchanged.
            return;
        }

        // 警告アイコンがある場合は反映
        String icon_name = warning.first;
        // The first item of the reason's Icon list replaces the entry's icon name, which is then
        // formatted with an ICON_ prefix. For example, name alert with Icon [wifi] formats
        // ICON_wifi. The replacement only applies when the entry itself has a non-empty icon name.
        if (icon_name != null && !icon_name.isEmpty()) {
            List<String> reason_items = null;
            if (reason != null) {
                reason_items = reason.get("Icon");
            }
            if (reason_items != null && !reason_items.isEmpty()) {
                icon_name = reason_items.get(0);
            }
            this.icon.setText(ResourceUtil.formatString(getContext(), "ICON_" + icon_name, null));
            this.icon.setVisibility(View.VISIBLE);
        } else {
            this.icon.setVisibility(View.GONE);
        }

        // 警告イメージがある場合は反映
        String image_name = warning.second;
        if (image_name != null && !image_name.isEmpty()) {
            this.image.setImageResource(ResourceUtil.getAttrId(getContext(), image_name));
            this.image.setVisibility(View.VISIBLE);
        } else {
            this.image.setVisibility(View.GONE);
        }

        // 警告メイン文言がある場合は反映
        String main_msg_format = warning.third;
        if (main_msg_format != null && !main_msg_format.isEmpty()) {
            // The main text is a format name, expanded with the reason's MessageMain values, or
            // with none when reason is null.
            this.mainMessage.setText(ResourceUtil.formatString(getContext(), main_msg_format,
                (reason != null) ? reason.get("MessageMain") : null));
            this.mainMessage.setVisibility(View.VISIBLE);
        } else {
            this.mainMessage.setVisibility(View.GONE);
        }

        // 警告サブ文言がある場合は反映
        String sub_msg_format = warning.fourth;
        if (sub_msg_format != null && !sub_msg_format.isEmpty()) {
            // Same as the main message, but using the MessageSub values.
            this.subMessage.setText(ResourceUtil.formatString(getContext(), sub_msg_format,
                (reason != null) ? reason.get("MessageSub") : null));
            this.subMessage.setVisibility(View.VISIBLE);
        } else {
            this.subMessage.setVisibility(View.GONE);
        }

        // ボタンパターンに応じて制御
        final Object warning_obj = warning;
        final Map<String, ? extends List<String>> reason_obj = reason;
        String pattern = warning.source.first;
        if (pattern != null) {
            switch (pattern) {

                // Retry shows the button with text only, wired to the caller's clickAction.
                case "WARNING_PATTERN_RETRY":
                    this.actionIcon.setVisibility(View.GONE);
                    this.actionText.setText(R.string.button_retry_connect);
                    this.actionButton.setOnClickListener(clickAction);
                    this.actionButton.setVisibility(View.VISIBLE);
                    break;

                case "WARNING_PATTERN_GUIDE":
                    this.actionIcon.setText(R.string.ICON_app_drawer_guide);
                    this.actionText.setText(R.string.common_button_guide);
                    this.actionIcon.setVisibility(View.VISIBLE);
                    this.actionButton.setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Without a target or a target.second, the guide button does
                                // nothing.
                                if (((RecordEntry)warning_obj).target == null
                                    || ((RecordEntry)warning_obj).target.second == null) {
                                    return;
                                }
                                // target.second is formatted with the ButtonAction values and
                                // loaded into the activity's web controller under guide. Any
                                // exception is swallowed, including a failed cast when the context
                                // is not a SightBaseActivity.
                                try {
                                    WebDialogHelper helper = ((SightBaseActivity)getContext()).getWebController();
                                    helper.load(ResourceUtil.formatString(
                                        getContext(),
                                        ((RecordEntry)warning_obj).target.second,
                                        (reason_obj != null) ? reason_obj.get("ButtonAction") : null),
                                        "guide");
                                }
                                catch (Exception ex) {}
                            }
                        }
                    );
                    this.actionButton.setVisibility(View.VISIBLE);
                    break;

                // Cell and unknown patterns hide the button; the action icon keeps whatever
                // visibility an earlier call gave it.
                case "WARNING_PATTERN_CELL":
                default:
                    this.actionButton.setVisibility(View.GONE);
                    break;

            }
        }
        else {
            // A null pattern also hides the button.
            this.actionButton.setVisibility(View.GONE);
        }
    }



    /**
     * アクション時の処理を設定する
     * @param listener
     */
    public void setAction(View.OnClickListener listener) {

        // Replaces any listener that applyWarning attached, including the guide handler.
        actionButton.setOnClickListener(listener);
    }



    /**
     * 警告を設定する
     * @param warning 設定する警告
     */
    public void setWarning(RecordEntry warning) {

        // With no reason map, icon names are used as they are and messages get no values to fill
        // in. A retry button is wired to a null clickAction.
        applyWarning(warning, null, null);
    }


}
