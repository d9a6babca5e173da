/*
 * Schedule reminder banner that adds alert_schedule_reminder as a child view and exposes its icons
 * and texts. The constructor adds a dismiss listener to the close icon and an action listener to
 * the whole schedule area, both built with this view, and tints the background with the entry
 * colour. setup(isBlock) then switches the background colour, text colours, action glyph and glyph
 * colour between a block style and an entry style. The remaining setters fill in the title,
 * category image, leader icon visibility and period text.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import address.book.ImageUtil;

import app.error.ScheduleCategory;

public class ScheduleReminderAlert extends LinearLayout {

    public interface Listener2 {
        public void onAction();
        public void onDismiss();
    }


    /**
     * Callback for the action and dismiss events.
     */
    public Listener2           listener;

    public RelativeLayout layout;
    public QUANEFENAppIcon closeIcon;
    public RelativeLayout scheduleView;
    public ImageView leaderIcon;
    public ImageView categoryImage;
    public TextView    titleText;
    public QUANEFENAppIcon timeIcon;
    public TextView    timeText;
    public QUANEFENAppIcon actionIcon;

    public ScheduleReminderAlert(Context context, AttributeSet attrs) {
        super(context, attrs);

        // レイアウトを追加
        addView(View.inflate(getContext(), R.layout.alert_schedule_reminder, null));
        // The views are looked up after the layout has been added, so findViewById searches the
        // added child layout.
        layout = (RelativeLayout)findViewById(R.id.layout_view);

        closeIcon = (QUANEFENAppIcon)findViewById(R.id.icon_close);

        scheduleView = (RelativeLayout)findViewById(R.id.view_schedule);
        leaderIcon = (ImageView)findViewById(R.id.icon_leader);
        categoryImage = (ImageView)findViewById(R.id.img_category);
        titleText = (TextView)findViewById(R.id.txt_title);
        timeIcon = (QUANEFENAppIcon)findViewById(R.id.icon_time);
        timeText = (TextView)findViewById(R.id.txt_time);
        actionIcon = (QUANEFENAppIcon)findViewById(R.id.icon_action);

        // リスナーを追加
        closeIcon.setOnClickListener(new ScheduleReminderDismissListener(this));
        // Clicks anywhere on the schedule area, not only on the action icon, go to the action
        // listener.
        scheduleView.setOnClickListener(new ScheduleReminderActionListener(this));

        // エントリーカラーを設定
        ImageUtil.tintBackground(getContext(), layout, ResourceUtil.getAttrId(getContext(), "ScheduleReminderBgEntryColor"));

    }

    /**
     * A null category leaves the current image unchanged. Otherwise the category's imageAttrName
     * is resolved as a theme attribute to find the image.
     */
    public void setCategoryImage(ScheduleCategory category) {
        if (category == null) {
            return;
        }
        if (category != null) {
            categoryImage.setImageResource(ResourceUtil.getAttrId(getContext(), category.imageAttrName));
        }
    }

    /** The schedule's period (date and times), shown beside the time icon. */
    public TextView getPeriodText() {
        return timeText;
    }

    public void setLeaderIconVisibility(int visibility) {
        leaderIcon.setVisibility(visibility);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Theme attribute names are chosen by isBlock, for example block uses
     * ScheduleReminderBgBlockColor and entry uses ScheduleReminderBgEntryColor. Calling setup
     * again with the other value switches every styled element back.
     */
    public void setup(boolean isBlock) {
        // レイアウトのバックグラウンド色を変更
        ImageUtil.tintBackground(getContext(), layout, ResourceUtil.getAttrId(getContext(), isBlock ? "ScheduleReminderBgBlockColor" : "ScheduleReminderBgEntryColor"));

        // テキストの色を変更
        int textColor = ResourceUtil.getColor(getContext(), isBlock ? "ScheduleReminderTitleTxtBlockColor" : "ScheduleReminderTitleTxtEntryColor");
        // The same colour is used for the title, the time icon and the time text, so they always
        // match.
        titleText.setTextColor(textColor);
        timeIcon.setTextColor(textColor);
        timeText.setTextColor(textColor);

        // アクションスイッチを切り替え
        actionIcon.setText(isBlock ? R.string.ICON_app_block : R.string.ICON_app_action_next);
        // The action icon gets the block glyph in the alert colour, or the next-arrow glyph in the
        // sub-icon colour.
        actionIcon.setTextColor(ResourceUtil.getColor(getContext(), isBlock ? "CommonTxtAlertColor" : "CommonIconSubColor"));
    }
}
