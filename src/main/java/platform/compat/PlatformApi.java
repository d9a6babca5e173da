/*
 * Static pass-throughs to Android framework calls: each method forwards its arguments to one
 * platform method and returns the result unchanged. They cover canvas clip rejection, window-inset
 * type masks, system-bar appearance, SDK extension levels, process exit records and window-insets
 * animations. No method keeps state, so they can be called in any order.
 */
package platform.compat;

public final class PlatformApi {

    public static void noOp() {
        // no-op
    }

    public static boolean quickRejectRect(
            android.graphics.Canvas canvas,
            float left,
            float top,
            float right,
            float bottom
    ) {
        // Returns true when the rectangle lies entirely outside the canvas's current clip, so
        // drawing it can be skipped; false does not promise that anything is visible.
        return canvas.quickReject(left, top, right, bottom);
    }

    public static boolean quickRejectRectF(android.graphics.Canvas canvas, android.graphics.RectF rect) {
        return canvas.quickReject(rect);
    }

    /**
     * These getters return bit masks that can be OR-ed together and passed on, for example
     * showSystemBars(controller, getStatusBarsType()).
     */
    public static int getStatusBarsType() {
        return android.view.WindowInsets.Type.statusBars();
    }

    public static int getSystemBarsType() {
        return android.view.WindowInsets.Type.systemBars();
    }

    public static int getCaptionBarType() {
        return android.view.WindowInsets.Type.captionBar();
    }

    public static int getDisplayCutoutType() {
        return android.view.WindowInsets.Type.displayCutout();
    }

    public static int getMandatorySystemGesturesType() {
        return android.view.WindowInsets.Type.mandatorySystemGestures();
    }

    /**
     * May return null when the view has no controller available, such as before it is attached;
     * the controller helpers below need a non-null result.
     */
    public static android.view.WindowInsetsController getWindowInsetsController(android.view.View view) {
        return view.getWindowInsetsController();
    }

    public static void showSystemBars(android.view.WindowInsetsController controller, int types) {
        controller.show(types);
    }

    public static void setSystemBarsAppearance(
            android.view.WindowInsetsController controller,
            int appearance,
            int mask
    ) {
        controller.setSystemBarsAppearance(appearance, mask);
    }

    public static int getExtensionVersion30() {
        // Asks for the extension level of the platform release identified by
        // Build.VERSION_CODES.R.
        return android.os.ext.SdkExtensions.getExtensionVersion(android.os.Build.VERSION_CODES.R);
    }

    public static int getExtensionVersion1000000() {
        // Runs the same lookup with the integer 1_000_000 passed as the extension identifier.
        return android.os.ext.SdkExtensions.getExtensionVersion(1_000_000);
    }

    public static java.util.List<android.app.ApplicationExitInfo> getHistoricalProcessExitReasons(
            android.app.ActivityManager manager
    ) {
        // A null package name selects the caller's own package, pid 0 selects all of its
        // processes, and maxNum 0 returns every record the system keeps, newest first.
        return manager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static int getExitReason(android.app.ApplicationExitInfo info) {
        return info.getReason();
    }

    public static long getExitRss(android.app.ApplicationExitInfo info) {
        return info.getRss();
    }

    public static int getExitPid(android.app.ApplicationExitInfo info) {
        return info.getPid();
    }

    public static int getExitImportance(android.app.ApplicationExitInfo info) {
        return info.getImportance();
    }

    public static java.io.InputStream getExitTraceInputStream(android.app.ApplicationExitInfo info)
            throws java.io.IOException {
        // May return null when no trace was recorded for this exit; the caller owns the returned
        // stream and must close it.
        return info.getTraceInputStream();
    }

    public static android.graphics.Rect getWindowMetricsBounds(android.view.WindowMetrics metrics) {
        return metrics.getBounds();
    }

    public static void setLightStatusBarsAppearance(android.view.WindowInsetsController controller) {
        // Passing the same flag as both value and mask turns on light status bars only and leaves
        // every other appearance bit as it was.
        controller.setSystemBarsAppearance(
                android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
        );
    }

    public static void setLightNavigationBarsAppearance(android.view.WindowInsetsController controller) {
        controller.setSystemBarsAppearance(
                android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }

    public static void clearSystemBarsAppearance(android.view.WindowInsetsController controller) {
        // A value of 0 under a mask holding both light-bar flags clears both, while appearance
        // bits outside the mask stay unchanged.
        controller.setSystemBarsAppearance(
                0,
                android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        | android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        );
    }

    public static android.view.WindowInsets getConsumedWindowInsets() {
        return android.view.WindowInsets.CONSUMED;
    }

    public static android.view.WindowInsetsAnimation createWindowInsetsAnimation(
            int typeMask,
            android.view.animation.Interpolator interpolator,
            long durationMillis
    ) {
        return new android.view.WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static float getAnimationFraction(android.view.WindowInsetsAnimation animation) {
        return animation.getFraction();
    }

    public static float getAnimationInterpolatedFraction(android.view.WindowInsetsAnimation animation) {
        // getFraction gives the raw progress from 0 to 1, while this method gives that progress
        // after the animation's interpolator is applied.
        return animation.getInterpolatedFraction();
    }

    public static int getAnimationTypeMask(android.view.WindowInsetsAnimation animation) {
        return animation.getTypeMask();
    }

    public static android.graphics.Insets getBoundsUpperInsets(android.view.WindowInsetsAnimation.Bounds bounds) {
        // The upper bound holds the inset values at the end of the animation where the animated
        // bars are fully shown.
        return bounds.getUpperBound();
    }
}
