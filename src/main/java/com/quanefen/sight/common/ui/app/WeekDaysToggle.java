/*
 * Compound view holding one ToggleButton per weekday inside a container taken from an inflated
 * layout. Setup labels each button with a weekday from a format template, gives each button a
 * WeekDaysToggleListener bound to this view, and reads the orientation from XML attributes.
 * Callers read and set the selection by button index.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.square_enix.android_googleplay.ffxivcomapp_e.R.styleable;
import com.quanefen.sight.common.util.DateUtil;
import com.quanefen.sight.common.util.ResourceUtil;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * {@link ToggleButton} を組み合わせて、曜日による複数選択が出来るコンポーネントを開発します。 1つ以上を選択することが出来ます。
 *
 */
public class WeekDaysToggle extends LinearLayout {

    //--- 変数 ---
    public final Context        context;
    public LinearLayout         dayContainer;
    public CheckChangedListener checkListener;



    //--- コンストラクタ ---
    public WeekDaysToggle(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Stored before setup, which uses this.context to expand the day templates.
        this.context = context;

        // レイアウトを生成
        setup(attrs);
    }



    //--- 内部クラス ---

    /**
     * チェック状態変更時のリスナIF
     *
     */
    public interface CheckChangedListener {

        void onCheckChanged(ToggleButton button, boolean isChecked);
    }



    //--- 関数 ---

    /**
     * レイアウトを使用して初期化する
     * @param attrs
     */
    private void setup(AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.toggle_week_days, this);

        // The container is the first child of the inflated layout, and the rest of the class
        // treats its children as ToggleButtons.
        dayContainer = (LinearLayout)getChildAt(0);

        Calendar cal = Calendar.getInstance();

        // 曜日のテキストを設定する
        for (int i = 0; i < dayContainer.getChildCount(); ++i) {
            ToggleButton btn = getButton(i);
            if (btn == null) {
                continue;
            }
            // Index i is mapped to a Calendar weekday, and that day's time in milliseconds is the
            // only template argument. The same text serves for on and off, so the label does not
            // change when the button is toggled.
            cal.set(Calendar.DAY_OF_WEEK, DateUtil.DAYS_OF_WEEK[i]);
            List<Long> args = Collections.singletonList(cal.getTimeInMillis());
            String text = ResourceUtil.ResourceHelper.expandTemplate(this.context,
                "select_schedule_repeat_weekly_format", null, args);
            btn.setTextOn(text);
            btn.setTextOff(text);
            btn.setOnCheckedChangeListener(new WeekDaysToggleListener(this));
        }

        TypedArray attrA = getContext().obtainStyledAttributes(attrs,
            R.styleable.WeekDaysToggle, 0, 0);
        if (attrA == null) {
            return;
        }

        // Attribute index 0 sets the orientation, defaulting to vertical; the array is recycled
        // after use.
        setOrientation(attrA.getInt(0, LinearLayout.VERTICAL));
        attrA.recycle();
        return;
    }



    /**
     * 指定されたインデクスのボタンを取得する
     * @param index
     * @return ボタン
     */
    public final ToggleButton getButton(int index) {

        if (this.dayContainer == null) {
            return null;
        }
        // Returns null when setup has not set the container or the index is greater than the child
        // count.
        if (index > this.dayContainer.getChildCount()) {
            return null;
        }
        return (ToggleButton)this.dayContainer.getChildAt(index);
    }



    /**
     * 選択中のインデクス一覧を取得する
     * @return 選択中インデクス一覧
     */
    public List<Integer> getChecked() {

        List<Integer> result = new ArrayList<Integer>();

        // Indexes are collected in ascending order, and an empty list means none are checked. For
        // example, with buttons 0 and 3 on, the result is [0, 3].
        for (int i = 0; i < dayContainer.getChildCount(); ++i) {
            boolean checked = getButton(i).isChecked();
            if (checked) {
                result.add(i);
            }
        }
        return result;
    }



    /**
     * 指定されたインデクスを選択状態にする
     * @param index
     */
    public void setChecked(int index) {

        // Only checks this button; the other buttons keep their state.
        if (index >= this.dayContainer.getChildCount()) {
            return;
        }
        getButton(index).setChecked(true);
    }



    /**
     * 選択するインデクス一覧を設定する
     * @param index 選択するインデクス一覧
     */
    public void setChecked(List<Integer> index) {

        // Every button is set, so indexes missing from the list are unchecked, and list values
        // beyond the button count are never visited. For example, [1, 9] with seven buttons checks
        // only button 1.
        for (int i = 0; i < dayContainer.getChildCount(); ++i) {
            boolean checked = index.contains(i);
            if (i > dayContainer.getChildCount()) {
                continue;
            }
            getButton(i).setChecked(checked);
        }
    }



    /**
     * 選択変更時のリスナを設定する
     * @param listener
     */
    public void setOnCheckChangedListener(CheckChangedListener listener) {

        this.checkListener = listener;
    }

}
