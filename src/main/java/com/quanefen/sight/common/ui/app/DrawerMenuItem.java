/*
 * Builds one drawer menu row from an inflated layout and styled attributes: a main icon, an
 * optional badge, a menu label, an optional guide label and a sub icon. setup caches the child
 * views and then applies each attribute through a private helper. Each helper changes a view only
 * when its attribute is present, so otherwise the layout's own defaults stay. Two public methods
 * let callers toggle the badge and the guide label later.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public class DrawerMenuItem extends RelativeLayout {

    public QUANEFENAppIcon mainIcon;
    public ImageView badgeIcon;
    public TextView menuLabel;
    public TextView guideLabel;
    public QUANEFENAppIcon subIcon;

    public DrawerMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.drawer_menu_item, this);
        mainIcon = findViewById(R.id.icon_main);
        badgeIcon = findViewById(R.id.icon_badge);
        menuLabel = findViewById(R.id.txt_menu);
        guideLabel = findViewById(R.id.txt_guide);
        subIcon = findViewById(R.id.icon_sub);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.square_enix.android_googleplay.ffxivcomapp_e.R.styleable.DrawerMenuItem, 0, 0);
            // Indexes follow the DrawerMenuItem styleable: 0 enabled, 1 guide label, 2 main icon,
            // 3 menu label, 4 badge, 5 sub icon.
            try {
                // 有効・無効の設定
                setEnabled(a);
                // メインアイコンの設定
                setMainIcon(a);
                // バッジアイコンの設定
                setBadgeIcon(a);
                // メニュー名
                setMenuLabel(a);
                // ガイドラベル
                setGuideLabel(a);
                // サブアイコンの設定
                setSubIcon(a);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Overloads View.setEnabled; a disabled row stays drawn but fades to 0.2 opacity.
     */
    private void setEnabled(TypedArray a) {
        final boolean setEnabled = a.getBoolean(0, true);
        setEnabled(setEnabled);
        setAlpha(setEnabled ? 1.0f : 0.2f);
    }

    private void setMainIcon(TypedArray a) {
        final int mainIconResId = a.getResourceId(2, 0);
        if (mainIconResId == 0) return;
        mainIcon.setText(mainIconResId);
    }

    private void setBadgeIcon(TypedArray a) {
        final boolean showBadge = a.getBoolean(4, false);
        // The badge is only ever shown here; a false or missing attribute leaves the visibility
        // set by the layout.
        if (!showBadge) return;
        badgeIcon.setVisibility(View.VISIBLE);
    }

    private void setMenuLabel(TypedArray a) {
        final int menuLabelResId = a.getResourceId(3, 0);
        final String menuLabelText = a.getString(3);
        // A string resource wins. getResourceId returns 0 for a literal string, and the code then
        // falls back to the text from getString.
        if(menuLabelResId != 0) {
            menuLabel.setText(menuLabelResId);
        }else if(menuLabelText != null){
            menuLabel.setText(menuLabelText);
        }
    }

    private void setGuideLabel(TypedArray a) {
        final int guideLabelResId = a.getResourceId(1, 0);
        final String guideLabelText = a.getString(1);
        // Same rule as the menu label, and the guide becomes visible only when one of the two
        // forms is present.
        if(guideLabelResId != 0){
            guideLabel.setText(guideLabelResId);
            guideLabel.setVisibility(View.VISIBLE);
        }else if(guideLabelText != null){
            guideLabel.setText(guideLabelText);
            guideLabel.setVisibility(View.VISIBLE);
        }
    }

    private void setSubIcon(TypedArray a) {
        final int subIconResId = a.getResourceId(5, 0);
        if (subIconResId == 0) return;
        subIcon.setText(subIconResId);
    }

    /**
     * Because of unboxing, a null argument throws a NullPointerException.
     */
    public void setBadgeIcon(Boolean display){
        badgeIcon.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setGuideLabel(Integer guide){
        // Null or 0 hides the guide; any other value is used as a string resource id.
        if(guide != null && guide != 0){
            guideLabel.setText(guide);
            guideLabel.setVisibility(View.VISIBLE);
        }else {
            guideLabel.setVisibility(View.GONE);
        }
    }
}
