/*
 * Builds a command button from an inflated layout and styled attributes, then lets callers change
 * its icons, label, tint and enabled look. setup inflates the layout, caches the child views in
 * the public fields and passes the styled attributes to applyAttributes. applyAttributes stores
 * the tint before it sets the state, because setEnabledState reads backgroundTint. backgroundTint
 * and lastClickTime are instance state shared by the tint, state and click methods. setListener
 * wraps the caller's listener so that repeat clicks arriving too quickly are dropped.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import app.ui.util.FontCache;
import address.book.ImageUtil;

public class CommandButton extends RelativeLayout {

    public RelativeLayout customContainer;
    public RelativeLayout commandLayout;
    public QUANEFENAppIcon actionIcon;
    public RelativeLayout backgroundLayout;
    public QUANEFENAppIcon commandIcon;
    public TextView commandText;
    /**
     * Tint used whenever the button is drawn as enabled; it is stored only by setBackgroundTint.
     */
    public int backgroundTint;
    /**
     * Time in milliseconds of the last click passed on to the listener; the starting value of 0
     * lets the first click through.
     */
    public long lastClickTime = 0;

    public CommandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        // The child lookups must come after inflation, and findViewById leaves a field null if the
        // layout lacks that id.
        LayoutInflater.from(getContext()).inflate(R.layout.btn_command, this);
        commandLayout = findViewById(R.id.btn_command);
        backgroundLayout = findViewById(R.id.btn_command_bg);
        actionIcon = findViewById(R.id.icon_action);
        commandIcon = findViewById(R.id.icon_command);
        commandText = findViewById(R.id.txt_command);
        customContainer = findViewById(R.id.container_custom);
        if (attrs != null) {
            // The TypedArray is recycled in finally, so it is released even if applying an
            // attribute throws.
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.square_enix.android_googleplay.ffxivcomapp_e.R.styleable.CommandButton, 0, 0);
            try {
                applyAttributes(a);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Disabled hides the command layout with its icons and text, shows the background layout
     * instead and tints the hidden layout with the blank color attribute; enabled reverses this
     * and restores backgroundTint.
     */
    public final void setEnabledState(boolean enabled){
        this.setEnabled(enabled);
        ImageUtil.tintBackground(getContext(), commandLayout,
                enabled ? backgroundTint : ResourceUtil.getAttrId(getContext(), "ItemCommandButtonBgBlankColor"));
        backgroundLayout.setVisibility(enabled ? View.GONE : View.VISIBLE);
        commandLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        actionIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
        commandIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
        commandText.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The view stays enabled either way, and only the opacity changes: false dims the command
     * layout to 0.3 while every child stays visible with the normal tint.
     */
    public final void applyEnabledAppearance(boolean enabled) {
        this.setEnabled(true);
        commandLayout.setAlpha(enabled ? 1.0f : 0.3f);
        ImageUtil.tintBackground(getContext(), commandLayout, backgroundTint);
        actionIcon.setVisibility(View.VISIBLE);
        commandIcon.setVisibility(View.VISIBLE);
        commandText.setVisibility(View.VISIBLE);
        commandLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Indexes follow the CommandButton styleable: 0 font, 1 action icon, 2 background, 3 command
     * icon, 4 command text, 5 enabled. The icon and text steps run after the state step, so any of
     * them without a resource ends up GONE even if the enabled state had made it visible.
     */
    public final void applyAttributes(TypedArray a) {
        //背景色
        setBackgroundTint(a.getResourceId(2,
                ResourceUtil.getAttrId(getContext(), "ButtonBgAlertColor")));
        //ステートの変更
        setEnabledState(a.getBoolean(5,true));
        //フォント
        final int fontId = a.getResourceId(0, 0);
        if (fontId != 0) {
            String fontFamily = getContext().getString(fontId);
            // Only the action icon receives this font.
            actionIcon.setTypeface(FontCache.loadTypeface(getContext(), fontFamily));
        }
        //アクションアイコン
        final int actionIconId = a.getResourceId(1, 0);
        if(actionIconId != 0){
            setActionIcon(actionIconId);
        }else{
            actionIcon.setVisibility(View.GONE);
        }
        //コマンドアイコン
        final int commandIconId = a.getResourceId(3, 0);
        if (commandIconId != 0) {
            setCommandIcon(commandIconId);
        }else {
            commandIcon.setVisibility(View.GONE);
        }
        //コマンドテキスト
        final int commandTextId = a.getResourceId(4, 0);
        if (commandTextId != 0) {
            setCommandText(commandTextId);
        }else {
            commandText.setVisibility(View.GONE);
        }
    }

    public void setEnable(boolean state) {
        // applyEnabledAppearance forces the view to enabled, so setEnabled must come after it for
        // the final state to match the argument.
        applyEnabledAppearance(state);
        setEnabled(state);
    }

    public void setListener(final OnClickListener listener) {
        // Replaces any click listener set earlier; lastClickTime carries over from one listener to
        // the next.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Example: a click accepted at 5000 ms, then a click at 5600 gives a diff of 600
                // and is dropped, and a click at 6000 gives 1000 and fires. A negative diff from a
                // clock set back also fires.
                long diff = currentTime - lastClickTime;
                // Ignore clicks within a second of the previous accepted one
                if (diff <= 0 || diff >= 1000) {
                    listener.onClick(v);
                    // Only accepted clicks move the window, so the one-second gap is always
                    // measured from the last click that fired.
                    lastClickTime = currentTime;
                }
            }
        });
    }

    public void setCustomView(View v) {
        // Each call appends another child, and earlier custom views stay in the container.
        customContainer.addView(v);
        customContainer.setVisibility(View.VISIBLE);
    }

    public RelativeLayout getCustomContainer() {
        return customContainer;
    }

    public void setActionIcon(int id) {
        actionIcon.setText(id);
        actionIcon.setVisibility(View.VISIBLE);
    }

    public void setActionIconDisplay(boolean display) {
        actionIcon.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setCommandIcon(int id) {
        commandIcon.setText(id);
        commandIcon.setVisibility(View.VISIBLE);
    }

    public void setCommandText(int id) {
        commandText.setText(id);
        commandText.setVisibility(View.VISIBLE);
    }

    public void setBackgroundTint(int color) {
        // Stored so that setEnabledState and applyEnabledAppearance can restore it after the blank
        // color.
        backgroundTint = color;
        ImageUtil.tintBackground(getContext(), commandLayout, backgroundTint);
    }

}
