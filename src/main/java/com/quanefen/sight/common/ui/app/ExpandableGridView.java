/*
 * Grid view that, once expanded, measures itself tall enough to lay out every row and fixes its
 * height to that size.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

    public boolean expanded = false;

    public ExpandableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(!expanded){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measure with a very large height limit so all rows are laid out
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 7, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // Pins the layout height to the full measured height. The flag is read only while
            // measuring, so setExpanded takes effect on the next measure pass.
            getLayoutParams().height = getMeasuredHeight();
        }
    }

    public void setExpanded(boolean expand) {
        this.expanded = expand;
    }
}
