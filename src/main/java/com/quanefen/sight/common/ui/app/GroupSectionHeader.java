/*
 * Section header view that inflates R.layout.header_group_section and exposes a title and a count
 * text view. The title can come from the GroupSectionHeader styleable in XML or later from
 * setText(String), and setCount writes a number into the count view.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.square_enix.android_googleplay.ffxivcomapp_e.R.styleable;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public class GroupSectionHeader extends FrameLayout {

    public TextView titleText;
    public TextView countText;

    public GroupSectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    /**
     * set text.
     *
     * @param styleableAttrs attributes to read the title from.
     */
    private void setText(TypedArray styleableAttrs) {
        // Index 0 of the GroupSectionHeader styleable holds the title; when the attribute is
        // missing, the title keeps the text from the layout.
        String  text = styleableAttrs.getString(0);
        if (text == null) { return; }
        titleText.setText(text);
    }

    private void setup(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.header_group_section, this);
        RelativeLayout  viewHeader = (RelativeLayout)findViewById(R.id.view_header);
        titleText = (TextView)findViewById(R.id.txt_header);
        countText  = (TextView)findViewById(R.id.txt_count);

        // Without XML attributes the title keeps its layout text.
        if (attrs == null) { return; }

        TypedArray styleableAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.GroupSectionHeader, 0 ,0);
        // The try/finally recycles the TypedArray even if setting the title throws.
        try {
            setText(styleableAttrs);
        } finally {
            styleableAttrs.recycle();
        }
    }

    public final void setCount(int count) {
        // The count is shown as its decimal string, for example 12 becomes "12"; negative values
        // are shown with a minus sign.
        countText.setText(String.valueOf(count));
    }

    public void setText(String text) {
        titleText.setText(text);
    }

}
