/*
 * One-line static wrappers around platform APIs for toasts, window insets and their animations,
 * system bar appearance, window metrics, accessibility actions and application exit records.
 * Callers reach each call through this class instead of calling the platform type directly. Each
 * method passes its arguments on unchanged and returns the platform result as is. The two to...
 * methods only cast an Object to a platform type.
 */
package app.listeners;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.Path;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import app.dispatch2.InsetsAnimationCompat;

// Thin static wrappers around API 30 platform calls.
public final class ApiCompatHelper {

    public static void addCallback(Toast toast, Toast.Callback callback) {
        toast.addCallback(callback);
    }

    /**
     * Returns a type bit mask. Combine it with other WindowInsets.Type masks by bitwise or before
     * passing it to getInsets.
     */
    public static int getImeType() {
        return WindowInsets.Type.ime();
    }

    public static String getAttributionTag(Context context) {
        return context.getAttributionTag();
    }

    public static void setInsetsAnimationCallback(View view,
                                                  InsetsAnimationCompat.Api30.AnimationCallback callback) {
        view.setWindowInsetsAnimationCallback(callback);
    }

    /**
     * True when the path, after the canvas transform, lies wholly outside the clip, so drawing it
     * can be skipped. False does not promise that any pixel is visible.
     */
    public static boolean isQuickRejected(Canvas canvas, Path path) {
        return canvas.quickReject(path);
    }

    /**
     * Tests whether the key is present. This differs from get, which cannot tell an absent key
     * from a stored null.
     */
    public static boolean hasKey(SparseArray array, int key) {
        return array.contains(key);
    }

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static int getSystemBarsAppearance(WindowInsetsController controller) {
        return controller.getSystemBarsAppearance();
    }

    public static Insets getInsets(WindowInsets windowInsets, int typeMask) {
        return windowInsets.getInsets(typeMask);
    }

    public static void setFraction(WindowInsetsAnimation animation, float fraction) {
        animation.setFraction(fraction);
    }

    /**
     * Unlike getInsets, reports the space the bars would take even while they are hidden.
     */
    public static Insets getInsetsIgnoringVisibility(WindowInsets windowInsets, int typeMask) {
        return windowInsets.getInsetsIgnoringVisibility(typeMask);
    }

    public static int getNavigationBarsType() {
        return WindowInsets.Type.navigationBars();
    }

    public static int getSystemGesturesType() {
        return WindowInsets.Type.systemGestures();
    }

    public static int getTappableElementType() {
        return WindowInsets.Type.tappableElement();
    }

    public static long getDurationMillis(WindowInsetsAnimation animation) {
        return animation.getDurationMillis();
    }

    public static Insets getLowerBound(WindowInsetsAnimation.Bounds bounds) {
        return bounds.getLowerBound();
    }

    /**
     * Pairs the smallest and largest insets an insets animation moves between.
     */
    public static WindowInsetsAnimation.Bounds newBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    /**
     * setSystemBarsAppearance changes only the bits in the mask. Appearance 0 under mask 8 clears
     * just the light-status-bar bit, so status bar icons draw light for a dark background, and
     * every other appearance bit keeps its value.
     */
    public static void applyStatusBarAppearance(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 8); // APPEARANCE_LIGHT_STATUS_BARS
    }

    /**
     * Appearance 0 under mask 16 clears only the light-navigation-bar bit, so navigation bar icons
     * draw light, and the status bar bit is left alone.
     */
    public static void applyNavigationBarAppearance(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0, 16); // APPEARANCE_LIGHT_NAVIGATION_BARS
    }

    public static AccessibilityNodeInfo.AccessibilityAction getPressAndHoldAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD;
    }

    public static WindowMetrics getCurrentWindowMetrics(WindowManager windowManager) {
        return windowManager.getCurrentWindowMetrics();
    }

    public static WindowInsetsController getInsetsController(Window window) {
        return window.getInsetsController();
    }

    public static WindowInsets getWindowInsets(WindowMetrics metrics) {
        return metrics.getWindowInsets();
    }

    /**
     * Throws ClassCastException when info is not an ApplicationExitInfo.
     */
    public static ApplicationExitInfo toExitInfo(Object info) {
        return (ApplicationExitInfo) info;
    }

    public static long getTimestamp(ApplicationExitInfo info) {
        return info.getTimestamp();
    }

    /**
     * Throws ClassCastException when animation is not a WindowInsetsAnimation.
     */
    public static WindowInsetsAnimation toInsetsAnimation(Object animation) {
        return (WindowInsetsAnimation) animation;
    }
}
