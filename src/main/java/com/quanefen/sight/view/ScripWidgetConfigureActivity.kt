/*
 * Lets the user pick a layout and scrip for a scrip home-screen widget, on top of a generic
 * widget-configure base. The ScripWidget view model is created lazily and handed to the base class
 * as its settings. onBindingComplete fills a tabbed pager with four layout previews, each tab
 * captioned with its size name. updateUi fills the header and, once the view model holds a config,
 * the scrip label and the change button. updateWidget draws the widget through the provider's
 * shared updater, while refreshWidget shows the no-related-character state instead.
 */
package com.quanefen.sight.view

import app.adapter.TabPagerAdapter
import android.appwidget.AppWidgetManager
import android.view.View
import androidx.lifecycle.ViewModelLazy
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.db.room.dto.ScripWidgetConfig
import com.quanefen.sight.widget.ScripWidgetProvider
import com.quanefen.sight.widget.WidgetRenderer
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.dispatch2.TabStyleConfig
import app.listeners.ClickRouter
import app.listeners.WidgetConfigureActivity
import widget.BaseWidget
import widget.ScripWidget

class ScripWidgetConfigureActivity : WidgetConfigureActivity<ScripWidgetConfig>() {

    /**
     * Built on the first read of value and kept in the activity's viewModelStore, so getSettings
     * and getConfigViewModel hand out the same instance, and it outlives configuration changes.
     */
    private val viewModelLazy: ViewModelLazy<ScripWidget> = ViewModelLazy(
        ScripWidget::class,
        { this.viewModelStore },
        { this.defaultViewModelProviderFactory },
        { this.defaultViewModelCreationExtras })

    /**
     * The base class receives the same instance that updateUi reads its config from.
     */
    override fun getSettings(): BaseWidget<ScripWidgetConfig> {
        return getConfigViewModel()
    }

    fun getConfigViewModel(): ScripWidget {
        return viewModelLazy.value
    }

    override fun updateWidget(
        activity: WidgetConfigureActivity<*>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Passes this activity as the context, not the activity parameter; the final true is
        // passed through unchanged.
        WidgetRenderer.WidgetUtil.renderWidget(ScripWidgetProvider.updater, this, appWidgetManager, appWidgetId, true)
    }

    override fun initViews() {}

    override fun onBindingComplete() {
        // binding must already be set here, or the !! throws.
        val viewPager = binding!!.viewPager
        // List order fixes page and tab order: index 0 is vertical small, 1 vertical medium, 2
        // horizontal small, 3 horizontal medium.
        val items: List<Pair<Int, String>> = listOf(
            Pair(
                R.layout.widget_scrip_layout_vertical_s,
                getSizeCaption("widget_size_vertical_s")
            ),
            Pair(
                R.layout.widget_scrip_layout_vertical_m,
                getSizeCaption("widget_size_vertical_m")
            ),
            Pair(
                R.layout.widget_scrip_layout_horizontal_s,
                getSizeCaption("widget_size_horizontal_s")
            ),
            Pair(
                R.layout.widget_scrip_layout_horizontal_m,
                getSizeCaption("widget_size_horizontal_m")
            )
        )
        viewPager.adapter = TabPagerAdapter(this, "scrip", items)
        val dispatcher = TabLayoutMediator(
            binding!!.tabLayout,
            binding!!.viewPager,
            TabStyleConfig(12)
        )
        // attach must come after the adapter is set, because TabLayoutMediator.attach throws when
        // the ViewPager2 has no adapter.
        dispatcher.attach()
    }

    override fun updateUi() {
        super.updateUi()

        binding!!.container.visibility = View.VISIBLE

        // The header always inserts the horizontal small size name into its template, whichever
        // page is showing.
        val focusSizeJa =
            ResourceHelper.formatString(this, "widget_config_header_display_by_size", listOf(
                ResourceHelper.formatString(this, "widget_size_horizontal_s", null)
            ))
        binding!!.headerText.setText(focusSizeJa)

        // config stays null until loaded, and then the label and the button are left untouched.
        val config: ScripWidgetConfig? = getConfigViewModel().config
        if (config != null) {
            getConfigViewModel()
            val scripLabel = ScripWidget.getDisplayScripLabel(this, config.displayScrip)
            binding!!.scripLabelText.setText(scripLabel)


            // The listener is attached only when a config exists, so the button does nothing
            // before then.
            binding!!.changeButton.setOnClickListener(ClickRouter(this, 4))
        }
    }

    override fun refreshWidget(
        activity: WidgetConfigureActivity<*>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    ) {
        // Draws the no-related-character state for this widget id rather than scrip data.
        ScripWidgetProvider.updater.showNoRelatedCharacter(this, appWidgetManager, appWidgetId)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
