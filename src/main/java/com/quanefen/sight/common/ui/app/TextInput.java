/*
 * Wraps an inflated EditText and a clear icon in a FrameLayout and exposes a narrow text-field API
 * over them. setup runs once from the constructor. It inflates input_text, looks up both child
 * views and wires touch, editor-action, focus, text-watch and clear-click listeners to this
 * instance. It then applies styled attributes read by index from the TextInput styleable. The
 * clear icon's visibility is gated by inputClearEnabled, which setEnabledInputClear and
 * setSelectAllOnFocus both change.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

import app.ui.util.FontCache;
import address.book.ImageUtil;
import app.ui2.ClearTextListener;
import app.ui2.HideKeyboardOnDoneListener;
import app.ui2.InputFocusListener;
import app.ui2.InputTouchListener;

public class TextInput extends FrameLayout {
    public EditText input;
    public TextChangeListener textChangeListener;
    public QUANEFENAppIcon clearIcon;
    /**
     * When this is false, setInputClearVisibility ignores requests, while clearFocus and
     * setSelectAllOnFocus still set the icon directly.
     */
    public boolean inputClearEnabled = true;

    public TextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    /**
     * This static entry forwards to the private setter, so code outside the class can request icon
     * visibility while inputClearEnabled still gates it.
     */
    public static void updateInputClearVisibility(TextInput textInput, int visibility) {
        textInput.setInputClearVisibility(visibility);
    }

    public interface TextChangeListener {
        void onTextChanged(String text);

        void afterTextChanged(Editable s);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Focusability follows enabled, so a disabled field cannot be focused by touch.
        input.setEnabled(enabled);
        input.setFocusable(enabled);
        input.setFocusableInTouchMode(enabled);
    }

    /**
     * This does not call super.clearFocus, so only the inner EditText loses focus, and the clear
     * icon hides even when clearing is enabled.
     */
    @Override
    public final void clearFocus() {
        clearIcon.setVisibility(View.GONE);
        input.clearFocus();
    }

    private void setup(AttributeSet attrs) {
        addView(View.inflate(getContext(), R.layout.input_text, null));

        input = (EditText) findViewById(R.id.txt_input);
        clearIcon = (QUANEFENAppIcon) findViewById(R.id.icon_input_clear);

        input.setOnTouchListener(new InputTouchListener());
        input.setOnEditorActionListener(new HideKeyboardOnDoneListener(this));
        input.setOnFocusChangeListener(new InputFocusListener(this));
        input.addTextChangedListener(new TextInputWatcher(this));
        clearIcon.setOnClickListener(new ClearTextListener(this));

        // Without XML attributes, the view keeps the inflated layout's defaults.
        if (attrs == null) {
            return;
        }

        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, com.square_enix.android_googleplay.ffxivcomapp_e.R.styleable.TextInput, 0, 0);

        // Calling recycle in finally returns the TypedArray even if a setter throws.
        try {
            setInputType(styledAttrs);
            setDigits(styledAttrs);
            setTextAttrs(styledAttrs);
            setMinHeight(styledAttrs);
            setMaxLength(styledAttrs);
            setBackgroundColor(styledAttrs);
        } finally {
            styledAttrs.recycle();
        }
    }

    public void setEnabledInputClear(boolean enabled) {
        inputClearEnabled = enabled;

        // Disabling hides the icon now, while enabling leaves it hidden until a later visibility
        // request.
        if (!enabled) {
            clearIcon.setVisibility(View.GONE);
        }
    }

    private void setBackgroundColor(TypedArray attrs) {
        // Index 9 is read as a resource id; 0 means unset, so no tint is applied.
        int backgroundColor = attrs.getResourceId(9, 0);

        if (backgroundColor == 0) {
            return;
        }

        ImageUtil.tintBackground(getContext(), this, backgroundColor);
    }

    private void setMinHeight(TypedArray attrs) {
        int minHeight = attrs.getDimensionPixelSize(3, 0);

        // A zero or negative size leaves the EditText's own minimum height.
        if (minHeight <= 0) {
            return;
        }

        input.setMinHeight(minHeight);
    }

    private void setTextAttrs(TypedArray attrs) {
        // Set text size
        int textPixel = attrs.getDimensionPixelSize(0, 0);

        if (textPixel != 0) {
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPixel);
        }

        String fontFileName = attrs.getString(10);
        int textStyle = attrs.getInteger(1, 0);

        // Either a font file or a nonzero style triggers setTypeface. With no font the typeface
        // stays null, so style 1 without a font applies that style to the default typeface.
        if (fontFileName != null || textStyle != 0) {
            Typeface typeface = null;

            if (fontFileName != null) {
                typeface = FontCache.loadTypeface(getContext(), fontFileName);

            }

            input.setTypeface(typeface, textStyle);
        }

        int color = attrs.getColor(2, 0);

        // A color of 0 counts as unset, so a fully transparent color cannot be set through this
        // attribute.
        if (color != 0) {
            input.setTextColor(color);
        }

        // hasValue tells an explicit 0 apart from an absent attribute, and an absent one falls
        // back to view-start alignment.
        Integer textAlignment = attrs.hasValue(8) ? Integer.valueOf(attrs.getInteger(8, 0)) : null;

        if (textAlignment == null) {
            input.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        } else {
            input.setTextAlignment(textAlignment);
        }
    }

    private void setInputType(TypedArray attrs) {
        int inputType = attrs.getInteger(7, 0);
        int maxLines = attrs.getInteger(4, 0);

        // Zero for either value leaves the EditText's existing input type or line limit.
        if (inputType != 0) {
            input.setInputType(inputType);
        }

        if (maxLines != 0) {
            input.setMaxLines(maxLines);
        }
    }

    private void setDigits(TypedArray attrs) {
        String digitString = attrs.getString(6);

        if (digitString == null || digitString.isEmpty()) {
            return;
        }

        // The key listener accepts only the characters listed in the string.
        input.setKeyListener(DigitsKeyListener.getInstance(digitString));
    }

    private void setMaxLength(TypedArray attrs) {
        int maxLength = attrs.getInt(5, 0);

        if (maxLength <= 0) {
            return;
        }

        setMaxLength(maxLength);
    }

    public void setMaxLength(int maxLength) {
        // Values of zero or below are ignored; otherwise any existing input filters are replaced
        // by this single length filter.
        if (maxLength <= 0) {
            return;
        }

        input.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

    public void setText(String text) {
        input.setText(text);
    }

    public void setHint(int textResource) {
        input.setHint(getContext().getString(textResource));
    }

    public String getText() {
        // Only a field limited to exactly one line flattens newlines, so text with a line break
        // between a and b comes back as "a b".
        if (input.getMaxLines() != 1) {
            return input.getText().toString();
        } else {
            return input.getText().toString().replaceAll("\\n", " ");
        }
    }

    public void setOnTextChangedListener(TextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setSelection(int endPos) {
        input.setSelection(endPos);
    }

    public void setTypeface(Typeface typeface) {
        input.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        input.setTextColor(color);
    }

    /**
     * Turning select-all on disables the clear icon and hides it, while false re-enables it and
     * shows it at once.
     */
    public void setSelectAllOnFocus(boolean flag) {
        input.setSelectAllOnFocus(flag);
        inputClearEnabled = !flag;
        clearIcon.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * The event coordinates are compared directly against on-screen bounds, so callers must pass a
     * touch expressed in screen coordinates.
     */
    public final void clearFocusOnOutsideTouch(MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();

        int[] location = new int[2];

        // For a view at screen (100, 500) sized 300 by 80, the bounds are x 100 to 400 and y 500
        // to 580. A touch at (50, 520) is outside, and points on an edge count as inside.
        getLocationOnScreen(location);
        int screenX = location[0];
        int screenX2 = screenX + getWidth();
        int screenY = location[1];
        int screenY2 = screenY + getHeight();

        // 터치한 위치가 target view 밖인경우
        if (touchX < screenX || touchX > screenX2 || touchY < screenY || touchY > screenY2) {
            // focus 해제함
            input.clearFocus();
        }
    }

    private void setInputClearVisibility(int visibility) {
        // Requests are dropped while clearing is disabled, so the icon keeps its current state.
        if (inputClearEnabled) {
            clearIcon.setVisibility(visibility);
        }
    }
}
