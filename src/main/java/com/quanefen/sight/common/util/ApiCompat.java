/*
 * Thin static forwarders to newer Android platform calls and casts to newer platform types. Each
 * method makes exactly one direct call on its argument or one cast, with no version check or null
 * check of its own.
 */
package com.quanefen.sight.common.util;

import android.app.AlarmManager;
import android.content.ClipData;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.fonts.Font;
import android.os.Bundle;
import android.os.VibratorManager;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

@SuppressWarnings("unused")
public final class ApiCompat {
    /**
     * Arguments pass through in order to Canvas.drawGlyphs, so the parameter names do not describe
     * them: textStart is the glyph count, textEnd the font and charStart the paint.
     */
    public static void drawGlyphs(Canvas canvas, int[] glyph, int i, float[] positions,
                                  int j, int textStart, Font textEnd, Paint charStart) {
        canvas.drawGlyphs(glyph, i, positions, j, textStart, textEnd, charStart);
    }

    public static ClipData getContentClip(ContentInfo contentInfo) {
        return contentInfo.getClip();
    }

    public static ContentInfo buildContent(ContentInfo.Builder builder) {
        return builder.build();
    }

    public static int getContentSource(ContentInfo contentInfo) {
        return contentInfo.getSource();
    }

    /**
     * start is the destination rectangle the nine-patch is stretched into, and end is the paint.
     */
    public static void drawPatch(Canvas canvas, NinePatch patch, RectF start, Paint end) {
        canvas.drawPatch(patch, start, end);
    }

    public static int getCornerRadius(RoundedCorner roundedCorner) {
        return roundedCorner.getRadius();
    }

    /**
     * A plain cast, so an object of any other type throws ClassCastException here.
     */
    public static ContentInfo toContentInfo(Object obj) {
        return (ContentInfo) obj;
    }

    public static boolean canScheduleExactAlarms(AlarmManager alarmManager) {
        return alarmManager.canScheduleExactAlarms();
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }

    /**
     * Same unchecked cast as toContentInfo, so a wrong type throws ClassCastException.
     */
    public static VibratorManager toVibratorManager(Object obj) {
        return (VibratorManager) obj;
    }

    /**
     * Only the top-left corner is queried; the other corners are never read.
     */
    public static RoundedCorner getRoundedCorner(WindowInsets insets) {
        return insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }
}
