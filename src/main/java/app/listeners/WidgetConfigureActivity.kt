/*
 * Base screen for configuring a home-screen widget, with subclasses supplying the settings object
 * and the widget refresh logic. onCreate reads the widget id, marks the result as cancelled, and
 * merges characters from three sources into the saved login history before loading settings.
 * updateUi runs on every resume and redraws from the current settings. When the settings are not
 * yet configured, it shows the character spinner and option controls. Otherwise, or when the
 * stored character is missing, it falls back to showEmptyState.
 */
package app.listeners

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.View
import app.adapter.ConditionalVisibilityAdapter
import app.adapter.TextItem
import app.alarm.WidgetProviderRegistry
import app.binding.ActivityConfigureBinding
import app.character.SatisfactionSource
import app.character.ScripSource
import app.character.TomestoneSource
import app.model.CharacterInfo
import app.status.LabeledValue
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.SightBaseActivity
import unnamed.ClickHandler
import unnamed.ClickHandler2
import widget.BaseWidget

abstract class WidgetConfigureActivity<T> : SightBaseActivity() {

    companion object {
        /**
         * Used as the fallback when the launching intent carries no widget id, so matching it in
         * onCreate means there is no widget to configure.
         */
        const val DEFAULT_ID = AppWidgetManager.INVALID_APPWIDGET_ID
    }

    /**
     * Stays null until onCreate inflates it; updateUi and showEmptyState dereference it with !!,
     * so they must not run before onCreate.
     */
    var binding: ActivityConfigureBinding? = null

    /**
     * A null return makes onCreate stop early and updateUi draw nothing.
     */
    abstract fun getSettings(): BaseWidget<T>?

    abstract fun initViews()

    abstract fun onBindingComplete()

    abstract fun refreshWidget(
        activity: WidgetConfigureActivity<*>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    )

    abstract fun updateWidget(
        activity: WidgetConfigureActivity<*>,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    )

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set first, so any early exit, including the finish below, reports cancellation to the
        // widget host.
        setResult(Activity.RESULT_CANCELED)
        val inflater = layoutInflater
        val infl = ActivityConfigureBinding.inflate(inflater)
        binding = infl
        setContentView(infl.root)
        enableToolbarNavigation()
        val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, DEFAULT_ID)
        if (appWidgetId != DEFAULT_ID) {
            val settings = this.getSettings() ?: return
            settings.widgetId = appWidgetId
            WidgetProviderRegistry()
            val cachedCharacters = SettingUtil.getLoginCharacterHistory()

            val entries = mutableListOf<CharacterInfo>()
            // Each entry from the three sources is wrapped with 0L and 0 as its first two
            // arguments.
            listOf(TomestoneSource(), ScripSource(), SatisfactionSource()).flatMap { it.getEntries() }.forEach {
                entries += CharacterInfo(0L, 0, it)
            }

            // Keeps the first entry per character id; for example, source ids A, B, A give A, B.
            // All entries with a null character share one key, so only the first of them survives.
            val distinctByCid = entries.distinctBy { it.character?.characterId }

            // Add each default character that is not yet in the login history
            distinctByCid.forEach { entry ->
                if (cachedCharacters.none { it.character?.characterId == entry.character?.characterId }) {
                    // Saving and adding to the in-memory list together keeps the stored history
                    // and settings.characters in step, so a later onCreate finds these entries
                    // present and adds nothing.
                    SettingUtil.saveLoginCharacter(entry)
                    cachedCharacters.add(entry)
                }
            }

            settings.characters = cachedCharacters
            settings.load()
        } else {
            finish()
        }
    }

    final override fun onResume() {
        super.onResume()
        // Redrawing on every resume picks up settings changed while the screen was paused.
        updateUi()
    }

    open fun updateUi() {
        val state = this.getSettings() ?: return
        val viewBinding = this.binding
        val titleList = state.getTitle(this)
        // Throws if binding has not been inflated yet.
        viewBinding!!.title.text = titleList
        val descList = state.getDescription(this)
        viewBinding.description.text = descList
        // An unconfigured widget gets the visible primary button; a configured one gets the
        // secondary button instead. The help button is wired in both cases.
        this.getSettings()?.let { context1 ->
            if (!context1.isConfigured()) {
                viewBinding.primaryButton.visibility = View.VISIBLE
                viewBinding.secondaryButton.visibility = View.GONE
                viewBinding.primaryButton.setOnClickListener(
                    ClickHandler(this, 5)
                )
            } else {
                viewBinding.primaryButton.visibility = View.GONE
                viewBinding.secondaryButton.visibility = View.VISIBLE
                viewBinding.secondaryButton.setOnClickListener(
                    NavClickListener(this, 0)
                )
            }
            viewBinding.helpButton.setOnClickListener(
                GuideClickListener(this, 0)
            )
        }
        // The option controls are shown only while the settings are unconfigured; a configured
        // widget goes straight to the empty state.
        if (!state.isConfigured()) {
            viewBinding!!.emptyLayout.visibility = View.GONE
            viewBinding.contentLayout.visibility = View.VISIBLE
            this.getSettings()?.let { ctx ->
                val charList = ctx.characters
                val storedCharacterId = ctx.characterId
                // Example: character ids [7, 9] with stored id 9 give index 1, so the spinner
                // preselects the second entry; a stored id that is not in the list gives -1 and
                // shows the empty state.
                val selectedIdx = charList.indexOfFirst { it.character?.characterId == storedCharacterId }
                if (selectedIdx != -1 && charList.isNotEmpty()) {
                    val itemList = ArrayList<TextItem>(charList.map { LabeledValue(it) })
                    val adapter = ConditionalVisibilityAdapter(this, itemList)
                    // Falls back to 0 when no app character is stored; the same value goes to the
                    // adapter and to the selection listener.
                    val accountId = SettingUtil.getAppCharacter()?.character?.accountId ?: 0
                    adapter.index = accountId
                    viewBinding.spinner.adapter = adapter
                    adapter.notifyDataSetChanged()
                    val spinner = viewBinding.spinner
                    spinner.setSelection(selectedIdx)
                    spinner.onItemSelectedListener = SpinnerSelectionListener(this, accountId, charList, ctx)
                    viewBinding.filterButton.setOnClickListener(
                        NavClickListener(this, 1)
                    )
                } else {
                    this.showEmptyState()
                }
            }
            // Each block fetches the settings again and is skipped if they come back null.
            this.getSettings()?.let { ctx ->
                viewBinding!!.showFirstCheck.isChecked = ctx.isShowFirst
                viewBinding.showFirstCheck.setOnClickListener(
                    ClickHandler2(2, this, ctx)
                )
            }
            this.getSettings()?.let { ctx ->
                val config = ctx.config
                // The name-format row is filled and wired only when the settings carry a config.
                if (config != null) {
                    val formatStr = BaseWidget.localizeNameFormat(this, ctx.nameFormat)
                    viewBinding!!.nameFormatText.text = formatStr
                    viewBinding.nameFormatButton.setOnClickListener(
                        FilterClickListener(ctx, this)
                    )
                }
            }
            this.getSettings()?.let { ctx ->
                viewBinding!!.showSecondCheck.isChecked = ctx.isShowSecond
                viewBinding.showSecondCheck.setOnClickListener(
                    FilterClickListener(this, ctx)
                )
            }
            // Called only after every control on the content branch is wired, never when the empty
            // state is shown.
            onBindingComplete()
        } else {
            this.showEmptyState()
        }
    }

    /**
     * Looks up the string resource named by the argument and inserts its text as the single
     * argument of widget_size_caption.
     */
    fun getSizeCaption(string: String): String {
        return ResourceUtil.getString(
            this,
            "widget_size_caption",
            listOf(ResourceUtil.getString(this, string, null))
        )
    }

    /**
     * Shows only the empty layout, hiding both the loading and content layouts, and wires the
     * retry button.
     */
    fun showEmptyState() {
        val viewBinding = this.binding
        viewBinding!!.emptyLayout.visibility = View.VISIBLE
        viewBinding.loadingLayout.visibility = View.GONE
        viewBinding.contentLayout.visibility = View.GONE
        viewBinding.retryButton.setOnClickListener(
            GuideClickListener(this, 1)
        )
    }
}
