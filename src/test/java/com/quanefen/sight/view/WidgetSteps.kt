package com.quanefen.sight.view

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.listeners.WidgetConfigureActivity
import com.quanefen.sight.StartRunner
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

val widgetManager: AppWidgetManager get() = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())

/**
 * Places a widget of [provider] as the home screen does (the system's enable and update broadcasts
 * with its [initial] layout), opens the provider's configure screen with the new widget's id as
 * the home screen does, runs [steps] on it and confirms it; returns the widget's id.
 */
fun <A : WidgetConfigureActivity<*>> placeWidget(provider: Class<out AppWidgetProvider>, initial: Int, configure: Class<A>, steps: A.() -> Unit = {}): Int {
    val id = shadowOf(widgetManager).createWidget(provider, initial)
    val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
    val screen = Robolectric.buildActivity(configure, intent).setup().get()
    repeat(10) { StartRunner.idle() }
    screen.steps()
    StartRunner.tap(screen.binding!!.primaryButton)
    assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    return id
}

/** The text of view [id] inside [view] (the widget as the home screen shows it), null when there is none. */
fun View.textOf(id: Int): String? = findViewById<TextView>(id)?.text?.toString()

/** Lets the app work until the widget [widgetId]'s view [id] inside [container] (the whole widget when 0) shows [text]. */
fun awaitWidgetText(widgetId: Int, container: Int, id: Int, text: String): View {
    var view: View = shadowOf(widgetManager).getViewFor(widgetId)
    for (i in 0 until 200) {
        view = shadowOf(widgetManager).getViewFor(widgetId)
        val inner = if (container == 0) view else view.findViewById(container) ?: view
        if (inner.textOf(id) == text) return view
        StartRunner.idle()
    }
    val inner = if (container == 0) view else view.findViewById(container) ?: view
    assertEquals(text, inner.textOf(id))
    return view
}
