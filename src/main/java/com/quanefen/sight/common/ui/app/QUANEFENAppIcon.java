/*
 * Text view that always renders in the font family named by the font_app string resource, loaded
 * through FontCache each time one is constructed.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import app.ui.util.FontCache;

public class QUANEFENAppIcon extends AppCompatTextView {

    public QUANEFENAppIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        String fontFamily = getContext().getString(R.string.font_app);
        setTypeface(FontCache.loadTypeface(getContext(), fontFamily));
    }
}
