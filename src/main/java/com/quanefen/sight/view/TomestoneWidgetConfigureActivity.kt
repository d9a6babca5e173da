/*
 * Configuration screen for the tomestone home-screen widget, built on the generic
 * WidgetConfigureActivity. It supplies a TomestoneWidget view model as the settings source. Once
 * binding completes, it fills a view pager with four size previews and links the pager to the tab
 * layout. Widget refresh and update are delegated to TomestoneWidgetProvider.updater.
 */
package com.quanefen.sight.view

import android.appwidget.AppWidgetManager
import androidx.activity.viewModels
import app.adapter.TabPagerAdapter
import app.dispatch2.TaskDispatcher
import app.listeners.WidgetConfigureActivity
import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig
import com.quanefen.sight.widget.TomestoneWidgetProvider
import com.quanefen.sight.widget.WidgetRenderer
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import widget.BaseWidget
import widget.TomestoneWidget

class TomestoneWidgetConfigureActivity :
    WidgetConfigureActivity<TomestoneWidgetConfig>() {

    /**
     * viewModels() scopes the settings to this activity, so they survive configuration changes.
     */
    private val viewModel: TomestoneWidget by viewModels()

    override fun getSettings(): BaseWidget<TomestoneWidgetConfig> = viewModel

    override fun onBindingComplete() {
        // binding must already be set when this hook runs; otherwise the non-null assertions
        // throw.
        val viewPager = binding!!.viewPager
        // Each entry pairs a preview layout with its caption, and list order sets tab order:
        // vertical S, vertical M, horizontal S, horizontal M.
        val sizeList = listOf(
            Pair(R.layout.widget_tomestone_layout_vertical_s, getSizeCaption("widget_size_vertical_s")),
            Pair(R.layout.widget_tomestone_layout_vertical_m, getSizeCaption("widget_size_vertical_m")),
            Pair(R.layout.widget_tomestone_layout_horizontal_s, getSizeCaption("widget_size_horizontal_s")),
            Pair(R.layout.widget_tomestone_layout_horizontal_m, getSizeCaption("widget_size_horizontal_m"))
        )
        viewPager.adapter = TabPagerAdapter(this, "tomestone", sizeList)
        TabLayoutMediator(binding!!.tabLayout, binding!!.viewPager, TaskDispatcher(10)).attach()
    }

    override fun refreshWidget(
        activity: WidgetConfigureActivity<*>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Shows the no-related-character state instead of data. It passes this activity rather
        // than the activity parameter.
        TomestoneWidgetProvider.updater.showNoRelatedCharacter(this, appWidgetManager, appWidgetId)
    }

    override fun updateWidget(
        activity: WidgetConfigureActivity<*>,
        manager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Renders the widget with the shared updater, passing true as the final flag.
        WidgetRenderer.WidgetUtil.renderWidget(
            TomestoneWidgetProvider.updater,
            this,
            manager,
            appWidgetId,
            true
        )
    }

    /**
     * Intentionally empty; view setup happens in onBindingComplete.
     */
    override fun initViews() { }
}
