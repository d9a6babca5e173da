/*
 * Text view whose typeface can be chosen in XML: setup reads the first styled attribute as a font
 * family name and loads that font through FontCache.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.util.FontCache;

public class QUANEFENTextView extends AppCompatTextView {

    public QUANEFENTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    private void setup(AttributeSet attrs){
        // Without attributes there is nothing to read, so the superclass typeface stays.
        if(attrs == null){
            return;
        }
        //フォントファミリーの指定
        TypedArray a  = getContext().obtainStyledAttributes(attrs, com.square_enix.android_googleplay.ffxivcomapp_e.R.styleable.QUANEFENTextView, 0, 0);
        try{
            setFontFamily(a);
        }finally {
            a.recycle();
        }
    }

    private void setFontFamily(TypedArray a){
        String fontFamily = a.getString(0);
        // A missing or empty name also keeps the current typeface.
        if(fontFamily == null){
            return;
        }else if(fontFamily.isEmpty()) {
            return;
        }
        setTypeface(FontCache.loadTypeface(getContext(), fontFamily));
    }
}
