/*
 * Bottom bar view that inflates R.layout.footer into itself and offers an info row (icon plus
 * text) and one button. The constructor looks up the four child views before it reads an optional
 * text size from the Footer styleable, so every public setter depends on setup having run first.
 * The icon setters switch the icon between a glyph (text with no background) and a drawable
 * (background with no text), and each of them makes the icon visible. slideOut animates the whole
 * bar away and leaves it GONE.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.square_enix.android_googleplay.ffxivcomapp_e.R.styleable;
import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import address.book.ImageUtil;
import com.quanefen.sight.common.util.ContextColors;

public class Footer extends LinearLayout {

    /**
     * Row that holds the icon and the text; the glyph setters show it, but setIconAsImage does not
     * touch it.
     */
    public LinearLayout infoLayout;

    public QUANEFENAppIcon icon;

    public TextView text;

    public Button    button;

    public Footer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    private void setup(AttributeSet attrs) {
        // Inflating with this view as the root attaches the footer layout's children directly,
        // which is why findViewById on this view finds them next.
        LayoutInflater.from(getContext()).inflate(R.layout.footer, this);
        infoLayout = (LinearLayout) findViewById(R.id.view_info);
        icon = (QUANEFENAppIcon) findViewById(R.id.footer_icon);
        text = (TextView) findViewById(R.id.footer_txt);
        button = (Button) findViewById(R.id.footer_btn);

        // Without XML attributes the text keeps the size from the layout.
        if (attrs == null) {
            return;
        }

        TypedArray styleableAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.Footer, 0, 0);

        try {
            // Reads index 0 of the Footer styleable as a pixel size. The default 0 doubles as "not
            // set", so an attribute explicitly set to 0 is treated as absent.
            int textSize = styleableAttrs.getDimensionPixelSize(0, 0);
            if (textSize != 0) {
                // Uses pixel units because getDimensionPixelSize has already converted the
                // attribute, for example 14sp at density 2 becomes 28px.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        } finally {
            styleableAttrs.recycle();
        }
    }

        /**
         * Plays slide_to_bottom on the footer and only hides it once the animation ends, so the
         * bar stays laid out while it slides.
         */
        public final void slideOut() {
            Context context = this.getContext();
            final Animation animation
                = AnimationUtils.loadAnimation(context, R.anim.slide_to_bottom);

            Animation.AnimationListener animationListener
                = new Animation.AnimationListener() {
                    @Override
                    public final void onAnimationEnd(Animation animation) {
                        // GONE rather than INVISIBLE, so the space the footer used is released to
                        // the parent layout.
                        Footer.this.setVisibility(View.GONE);
                    } // onAnimationEnd

                    @Override
                    public final void onAnimationRepeat(Animation animation) {
                    } // onAnimationRepeat

                    @Override
                    public final void onAnimationStart(Animation animation) {
                    } // onAnimationStart
                };

            animation.setAnimationListener(animationListener);
            this.startAnimation(animation);
        } // slideOut

    /**
     * Same as setIconAsText but also tints the glyph. `color` is a colour value, as the callers
     * resolve it from the theme.
     */
    public final void showIconText(int resId, int color) {
        icon.setText(resId);
        icon.setTextColor(color);
        // Clears any drawable left by setIconAsImage so that only the tinted glyph shows.
        icon.setBackground(null);
        setIconVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    public void setButtonBackground(int resId) {
        button.setBackground(ContextColors.getDrawable(this.getContext(), resId));
    }

    public void setButtonEnabled(boolean enabled) {
        button.setEnabled(enabled);
        // A disabled button stays on screen but is drawn at 30% opacity; enabling it restores full
        // opacity.
        button.setAlpha(enabled ? 1.0f : 0.3f);
    }

    public void setButtonLabel(int labelResId) {
        button.setText(labelResId);
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setButtonTint(int resId) {
        ImageUtil.tintBackground(getContext(), button, resId);
    }

    public void setIconAsImage(int resId) {
        // Clears any glyph left by setIconAsText or showIconText so that only the drawable shows.
        icon.setText(null);
        icon.setBackground(ContextColors.getDrawable(this.getContext(), resId));
        setIconVisibility(View.VISIBLE);
    }

    public void setIconAsText(int resId) {
        icon.setText(resId);
        icon.setBackground(null);
        setIconVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    public void setIconVisibility(int visibility) {
        icon.setVisibility(visibility);
    }

    public void setInfoVisibility(int visibility) {
        infoLayout.setVisibility(visibility);
    }

    public void setText(int resId) {
        text.setText(resId);
        // Setting text also un-hides the text view, in case setTextVisibility hid it earlier; the
        // String overload below does the same.
        setTextVisibility(View.VISIBLE);
    }

    public void setText(String text) {
        this.text.setText(text);
        setTextVisibility(View.VISIBLE);
    }

    /** `color` is a colour value, as the callers resolve it from the theme. */
    public void setTextColor(int color) {
        text.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) treats the value as scaled pixels (sp), unlike the pixel size
     * applied from the XML attribute in setup.
     */
    public void setTextSize(float size) {
        text.setTextSize(size);
    }

    public void setTextVisibility(int visibility) {
        text.setVisibility(visibility);
    }
}
