/*
 * Loading indicator that inflates common_loading_icon, puts a standard loading text into its text
 * view and starts a frame animation on its image. The constructor calls setAnimationState with the
 * default animeResId, and setAnimationState and setTextVisivle both set the text visibility and
 * then restart a frame animation.
 */
package com.quanefen.sight.common.ui.app;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.square_enix.android_googleplay.ffxivcomapp_e.R;

public class LoadingIcon  extends LinearLayout {

    /**
     * Drawable used for the frame animation by the constructor and by setTextVisivle.
     */
    public final Integer animeResId = R.drawable.loading_cactor;

    public AppCompatImageView  iconView;

    public QUANEFENTextView textView;

    public LoadingIcon(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.common_loading_icon, this);
        iconView = (AppCompatImageView)findViewById(com.google.firebase.abt.R.id.icon);
        textView = (QUANEFENTextView)findViewById(com.google.firebase.abt.R.id.text);
        textView.setText(R.string.common_loading_basic);
        setAnimationState(animeResId, true);
    }

    private void setAnime(int res){
        // The resource is set as the view background and then cast to AnimationDrawable, so it
        // must be an animation-list drawable or the cast throws ClassCastException.
        iconView.setBackgroundResource(res);
        AnimationDrawable drawable = (AnimationDrawable)iconView.getBackground();
        drawable.start();
    }

    /**
     * Visibility applies only to the text; the animation given is always started.
     */
    public final void setAnimationState(int animationId, boolean isVisible){
        textView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        setAnime(animationId);
    }

    public void setText(String message){
        textView.setText(message);
    }

    /**
     * Always returns to the default animeResId, which replaces any animation set earlier through
     * setAnimationState.
     */
    public void setTextVisivle(boolean isVisible){
        textView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        setAnime(animeResId);
    }

}
