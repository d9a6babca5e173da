/*
 * Static pass-throughs to ContextCompat for colours, drawables, permission checks and starting
 * activities, callable from Java without a Kotlin object reference.
 */
package com.quanefen.sight.common.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/**
 * Colour and drawable lookups by resource id, themed by the given context.
 */
object ContextColors {

    /**
     * Resolved with the context's theme; an unknown id throws Resources.NotFoundException.
     */
    @JvmStatic
    fun getColor(context: Context, colorId: Int): Int = ContextCompat.getColor(context, colorId)

    /**
     * May be null, as ContextCompat declares.
     */
    @JvmStatic
    fun getDrawable(context: Context, drawableId: Int): Drawable? = ContextCompat.getDrawable(context, drawableId)

    /**
     * Gives PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)

    @JvmStatic
    fun startActivity(context: Context, intent: Intent, options: Bundle?) = ContextCompat.startActivity(context, intent, options)
}
