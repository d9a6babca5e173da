/*
 * Builds the RemoteViews for a home-screen widget that shows one character, and pushes them
 * through AppWidgetManager. renderWidget picks a layout from the widget's size and works out which
 * character is linked to the widget id. From that and the stored token it chooses a warning state.
 * It then either hands off to the implementer's showCharacter or showCachedCharacter, or fills in
 * the character, maintenance and warning views itself. The interface's default methods forward to
 * WidgetUtil and pass `this`, and WidgetUtil calls back through the renderer, so an implementer
 * that overrides a single step changes every path that uses it. One RemoteViews instance is
 * mutated in place through each step: a full update sends it, and an image-load callback can later
 * send a partial update on the same instance.
 */
package com.quanefen.sight.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.Character
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.activity.SightDataCache
import address.book.ErrorDialogHelper
import address.book.ImageUtil
import app.widget2.BaseWidgetHandler
import app.widget2.WidgetParameter
import java.text.SimpleDateFormat

/**
 * Renders the home-screen widget views for a character.
 */
interface WidgetRenderer {

    /**
     * Return a [Context] whose resources are localised to the app-level
     * language setting.
     */
    fun getLocalizedContext(context: Context): Context = WidgetUtil.localizeContext(context)

    /**
     * Return the [BaseWidgetHandler] instance used as the data cache.
     */
    fun getCacheStore(): BaseWidgetHandler

    /**
     * Apply the visibility rules of the given [layoutType] to [views].
     */
    fun applyLayoutType(layoutType: String, views: RemoteViews) = WidgetUtil.setWorldVisibility(layoutType, views)

    /**
     * Adjust visibility of maintenance-related views (icon + label)
     * based on the layout type.
     */
    fun updateMaintenanceLayout(layoutType: String, views: RemoteViews) =
        WidgetUtil.applyMaintenanceVisibility(layoutType, views)

    /**
     * Push the [views] to the home screen via a full AppWidgetManager update.
     */
    fun updateWidget(
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        views: RemoteViews
    ) = WidgetUtil.fullUpdate(appWidgetId, appWidgetManager, views)

    /**
     * Push the [views] to the home screen via a partial AppWidgetManager update.
     */
    fun partialUpdateWidget(
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        views: RemoteViews
    ) = WidgetUtil.partialUpdate(appWidgetId, appWidgetManager, views)

    /**
     * Show the warning/error layout (txt_warning_head, txt_warning, etc.).
     */
    fun showWarningLayout(views: RemoteViews)

    /**
     * Render the widget for the related character [characterId].
     */
    fun showCharacter(
        appWidgetId: Int,
        appWidgetManager: AppWidgetManager,
        context: Context,
        views: RemoteViews,
        characterId: String,
        layoutType: String
    )

    /**
     * Render cached widget data onto [views].
     */
    fun showCachedCharacter(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        cached: WidgetParameter,
        views: RemoteViews,
        layoutType: String
    )

    /**
     * Render character info (name, world, time, icon) onto [views].
     */
    fun showCharacterInfo(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        character: Character?,
        lastUpdatedAt: Long?,
        views: RemoteViews,
        layoutType: String
    ) = WidgetUtil.bindCharacterInfo(this, context, appWidgetManager, appWidgetId, character, lastUpdatedAt, views, layoutType)

    /**
     * Show maintenance status information (icon + label) on
     * the widget views.
     */
    fun showMaintenanceInfo(
        context: Context,
        views: RemoteViews,
        maintenance: String?,
        layoutType: String
    ) = WidgetUtil.applyMaintenanceStatus(this, context, views, maintenance, layoutType)

    /**
     * Show warning/error layout for a character display.
     */
    fun showWarningText(
        context: Context,
        views: RemoteViews,
        warning: String
    ) = WidgetUtil.showWarningMessage(this, context, views, warning)

    /**
     * Show character info together with a warning layout.
     */
    fun showCharacterWithWarning(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        character: Character?,
        lastUpdatedAt: Long?,
        maintenance: String?,
        views: RemoteViews,
        layoutType: String,
        warning: String
    ) = WidgetUtil.refreshWidget(this, context, appWidgetManager, appWidgetId, character, lastUpdatedAt, maintenance, views, layoutType, warning)

    /**
     * Show a generic "no related character found" display.
     */
    fun showNoRelatedCharacter(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int
    )

    /** Renders this renderer's widget [appWidgetId] (see WidgetUtil.renderWidget). */
    fun renderWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, checkNetworkStatus: Boolean) =
        WidgetUtil.renderWidget(this, context, appWidgetManager, appWidgetId, checkNetworkStatus)

    /**
     * Stateless helpers behind the default methods. The helpers that take a renderer call its
     * methods rather than each other, so overrides on the renderer are respected.
     */
    object WidgetUtil {

        /**
         * Create a localized context using the app's configured locale.
         */
        fun localizeContext(context: Context): Context {
            // The current configuration is copied first, so density, orientation and other fields
            // are kept while only the locale is replaced. The original context's configuration is
            // not modified; createConfigurationContext returns a new context whose resources
            // resolve in the app locale.
            val appLocale = SettingUtil.getAppLocale()
            val config = Configuration(context.resources.configuration)
            config.setLocale(appLocale)
            return context.createConfigurationContext(config)
        }

        /**
         * Adjust maintenance view visibility based on layout type.
         */
        fun applyMaintenanceVisibility(layoutType: String, views: RemoteViews) {
            // "slim" shows only the maintenance icon container and hides its label, "tall" and
            // "large" show both, and any other type, such as "wide" or "small", hides the whole
            // container. It only runs from applyMaintenanceStatus when a maintenance state
            // applies, after that method has hidden the label, so it decides the label's final
            // visibility.
            when (layoutType) {
                "slim" -> {
                    views.setViewVisibility(R.id.view_maintenance, View.VISIBLE)
                    views.setViewVisibility(R.id.txt_maintenance, View.GONE)
                }
                "tall", "large" -> {
                    views.setViewVisibility(R.id.view_maintenance, View.VISIBLE)
                    views.setViewVisibility(R.id.txt_maintenance, View.VISIBLE)
                }
                else -> views.setViewVisibility(R.id.view_maintenance, View.GONE)
            }
        }

        /**
         * Display a warning with an error code for the given [warning] tag.
         */
        fun showErrorCode(
            renderer: WidgetRenderer,
            context: Context,
            views: RemoteViews,
            warning: String?
        ) {
            // Error header
            views.setTextViewText(
                R.id.txt_warning_head,
                ResourceUtil.expandTemplate(context, "widget_error_data_fetch_failed", null, emptyList())
            )

            // Warning message
            val cache = renderer.getCacheStore()
            // The cache maps the raw warning tag to a string resource key. That key is used both
            // for the message text and for the error-code decision below.
            val messageKey = cache.toWidgetMessageKey(warning)
            views.setTextViewText(
                R.id.txt_warning,
                ResourceUtil.expandTemplate(context, messageKey, null, emptyList())
            )
            // The warning layout is shown only after its head and message texts are set on the
            // same views.
            renderer.showWarningLayout(views)

            // Error code: hide by default, show only for unexpected server errors
            views.setTextViewText(R.id.txt_warning_code, "")
            // The code line is cleared and hidden before the check, so a code set by an earlier
            // call on these views does not carry over to a warning that has no code.
            views.setViewVisibility(R.id.txt_warning_code, View.GONE)

            // Only the unexpected-server-error key gets a numbered code line.
            if (messageKey == "widget_error_server_unexpected") {
                val apiError = SightDataCache.findCategoryByName(warning)
                var errorNumber = apiError?.errorCode
                // A null or zero errorCode counts as having no specific code. For example, a
                // category with errorCode 503 yields the template filled with "503", and the early
                // return skips the general fallback.
                if (errorNumber != null && errorNumber != 0) {
                    views.setTextViewText(
                        R.id.txt_warning_code,
                        ResourceUtil.expandTemplate(
                            context,
                            "common_dialog_error_number",
                            listOf(errorNumber.toString()),
                            null
                        )
                    )
                    views.setViewVisibility(R.id.txt_warning_code, View.VISIBLE)
                    return
                }

                // Fallback when the warning's own category has no usable code: the number of the
                // APP_ERROR_GENERAL category is shown instead.
                val generalError = SightDataCache.findCategoryByName("APP_ERROR_GENERAL")
                errorNumber = generalError?.errorCode
                views.setTextViewText(
                    R.id.txt_warning_code,
                    ResourceUtil.expandTemplate(
                        context,
                        "common_dialog_error_number",
                        listOf(errorNumber.toString()),
                        null
                    )
                )
                views.setViewVisibility(R.id.txt_warning_code, View.VISIBLE)
            }
        }

        // Unlike showErrorCode, this treats [warning] itself as the string resource key and never
        // touches the error-code line. An empty warning falls back to the need-login message.
        fun showWarningMessage(
            renderer: WidgetRenderer,
            context: Context,
            views: RemoteViews,
            warning: String
        ) {
            views.setTextViewText(
                R.id.txt_warning_head,
                ResourceUtil.expandTemplate(context, "widget_error_data_fetch_failed", null, emptyList())
            )
            val warningText = if (warning.isEmpty()) {
                ResourceUtil.expandTemplate(context, "widget_error_need_login", null, emptyList())
            } else {
                ResourceUtil.expandTemplate(context, warning, null, emptyList())
            }
            views.setTextViewText(R.id.txt_warning, warningText)
            renderer.showWarningLayout(views)
        }

        // Fills the name, world, time and image views for [character], or dash placeholders when
        // it is null. It does not push a full update itself; only the asynchronous image callback
        // pushes a partial one.
        fun bindCharacterInfo(
            renderer: WidgetRenderer,
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            character: Character?,
            lastUpdatedAt: Long?,
            views: RemoteViews,
            layoutType: String
        ) {
            val cache = renderer.getCacheStore()
            // World visibility is set from the layout first, so the "wide" layout hides it even
            // though the world text is filled in below.
            renderer.applyLayoutType(layoutType, views)

            if (character != null) {
                val firstName: String
                // lastName holds the full name; the per-widget display option picks how it is
                // shortened.
                var lastName = character.name
                val displayOption = cache.getWidgetString(appWidgetId)
                // The name is split on single spaces and only the first two parts are used. For
                // "Alpha Beta": "initial_last" gives "Alpha B.", "initial_first" gives "A. Beta",
                // "initial_all" gives "A. B.", and "full" keeps the whole name. An unknown option,
                // or a name without a space, gives "** **".
                val parts = lastName.split(" ")
                if (parts.size > 1) {
                    val initLast = parts[0]
                    val initFirst = parts[1]
                    when (displayOption) {
                        "initial_last" -> firstName = "${initLast} ${initFirst.first()}."
                        "full" -> firstName = lastName
                        "initial_first" -> firstName = "${initLast.first()}. ${initFirst}"
                        "initial_all" -> firstName = "${initLast.first()}. ${initFirst.first()}."
                        else -> firstName = "** **"
                    }
                } else {
                    firstName = "** **"
                }
                views.setTextViewText(R.id.txt_character, firstName)
                views.setViewVisibility(R.id.icon_home_world, View.VISIBLE)
                // The real world name is shown only when the cache reports the slot as valid;
                // otherwise it is "**".
                val world = if (cache.isSlotValid(appWidgetId)) character.world else "**"
                views.setTextViewText(R.id.txt_home_world, world)
                // Format timestamp: time for today, month/day otherwise
                val timeText: String
                // A null, zero or negative timestamp counts as unknown.
                if (lastUpdatedAt != null && lastUpdatedAt > 0) {
                    // Both instants are reduced to the start of their day by the cache. An update
                    // from the same day shows as a time of day, and an older one is formatted with
                    // the month/day pattern from the DATE_format_md string.
                    val now = cache.startOfDayMillis(System.currentTimeMillis())
                    val updated = cache.startOfDayMillis(lastUpdatedAt)
                    timeText = if (now == updated) {
                        ResourceUtil.expandTemplate(context, "format_time", null, listOf(lastUpdatedAt))
                    } else {
                        val mdFormatPattern = context.getString(R.string.DATE_format_md)
                        val formatter = SimpleDateFormat(mdFormatPattern)
                        formatter.format(lastUpdatedAt)
                    }
                } else {
                    timeText = ResourceUtil.expandTemplate(context, "format_time_unknown", null, null)
                }
                views.setTextViewText(R.id.txt_time, timeText)
                // Resource id 0 clears the image before either path below sets it again.
                views.setImageViewResource(R.id.img_character, 0)

                // An inactive slot gets the fixed drawable and returns before any network image
                // load. No update is pushed here; the caller's full update carries it.
                if (!cache.isSlotActive(appWidgetId)) {
                    // Placeholder character image
                    views.setImageViewResource(R.id.img_character, 2131231820)
                    return
                }

                val iconUrl = character.icon
                // Use the icon update time for cache-busting
                val imageTime = SettingUtil.getRefreshTime("notification_icon_updated_time")
                val urlWithParam = Uri.parse(iconUrl)
                    .buildUpon()
                    .appendQueryParameter("timestamp", imageTime.toString())
                    .build()
                // The callback mutates the same views and sends a partial update. It can arrive
                // after refreshWidget's full update and then changes only the image. A null bitmap
                // falls back to the fixed drawable.
                ImageUtil.loadBitmap(context, urlWithParam.toString(), true) { bitmap ->
                    if (bitmap == null) {
                        views.setImageViewResource(R.id.img_character, 2131231820)
                    } else {
                        views.setImageViewBitmap(R.id.img_character, bitmap)
                    }
                    renderer.partialUpdateWidget(appWidgetId, appWidgetManager, views)
                }
            } else {
                // With no character, every field shows dashes and the time text uses the current
                // time instead of a last-update time.
                views.setImageViewResource(R.id.img_character, 2131231820)
                views.setTextViewText(R.id.txt_character, "-- --")
                views.setViewVisibility(R.id.icon_home_world, View.VISIBLE)
                views.setTextViewText(R.id.txt_home_world, "--")
                views.setTextViewText(
                    R.id.txt_time,
                    ResourceUtil.expandTemplate(context, "format_time", null, listOf(System.currentTimeMillis()))
                )
            }
        }

        /**
         * Update world display: hide world view in wide layout, show it otherwise.
         */
        fun setWorldVisibility(
            layoutType: String,
            views: RemoteViews
        ) {
            // "wide" is one of the layout names renderWidget produces; every other layout keeps
            // the world view visible.
            if (layoutType == "wide") {
                views.setViewVisibility(R.id.view_world, View.GONE)
            } else {
                views.setViewVisibility(R.id.view_world, View.VISIBLE)
            }
        }

        fun fullUpdate(
            appWidgetId: Int,
            appWidgetManager: AppWidgetManager,
            views: RemoteViews
        ) {
            // A full update replaces the widget's whole view hierarchy with [views].
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        fun partialUpdate(
            appWidgetId: Int,
            appWidgetManager: AppWidgetManager,
            views: RemoteViews
        ) {
            // A partial update applies only the actions recorded in [views] on top of what the
            // widget already shows.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
        }

        /**
         * Apply maintenance status to the widget views.
         */
        fun applyMaintenanceStatus(
            renderer: WidgetRenderer,
            context: Context,
            views: RemoteViews,
            maintenance: String?,
            layoutType: String
        ) {
            // All three maintenance views are hidden first, so a state from an earlier pass on
            // these views does not remain.
            views.setViewVisibility(R.id.txt_maintenance, View.GONE)
            views.setViewVisibility(R.id.icon_maintenance_server, View.GONE)
            views.setViewVisibility(R.id.icon_maintenance_game, View.GONE)

            val cache = renderer.getCacheStore()
            // Two tags map to game maintenance and three to server maintenance. Null or any other
            // tag means not in maintenance.
            val categoryKey = when (maintenance) {
                "SERVER_ERROR_INFO_MAINTENANCE", "SERVER_ERROR_GAME_MAINTENANCE" -> "maintenance_game"
                "SERVER_ERROR_SERVER_UNAVAILABLE",
                "SERVER_ERROR_REGION_UNAVAILABLE",
                "SERVER_ERROR_SERVICE_UNAVAILABLE" -> "maintenance_server"
                else -> "maintenance_not_maintenance"
            }

            val isServer = categoryKey == "maintenance_server"
            val isGame = categoryKey == "maintenance_game"
            val isMaintained = isServer || isGame

            // During maintenance the maintenance label replaces the time views, and exactly one of
            // the server or game icons is shown. Outside maintenance the time views are made
            // visible again.
            if (isMaintained) {
                val formattedText = ResourceUtil.formatString(context, "common_status_maintenance", null)
                views.setTextViewText(R.id.txt_maintenance, formattedText)
                views.setViewVisibility(R.id.txt_time, View.GONE)
                views.setViewVisibility(R.id.icon_time, View.GONE)

                if (isServer) {
                    views.setViewVisibility(R.id.icon_maintenance_server, View.VISIBLE)
                } else {
                    views.setViewVisibility(R.id.icon_maintenance_game, View.VISIBLE)
                }

                // This runs last because it sets the label's visibility again: visible for
                // "tall"/"large" and hidden for "slim", overriding the reset at the top.
                renderer.updateMaintenanceLayout(layoutType, views)
            } else {
                views.setViewVisibility(R.id.txt_time, View.VISIBLE)
                views.setViewVisibility(R.id.icon_time, View.VISIBLE)
            }
        }


        // The order matters. Character info is bound first. Maintenance may then hide the time
        // views it filled in. The warning texts and layout are applied next, and a single full
        // update sends all of it. A later image callback only patches the image.
        fun refreshWidget(
            renderer: WidgetRenderer,
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            character: Character?,
            lastUpdatedAt: Long?,
            maintenance: String?,
            views: RemoteViews,
            layoutType: String,
            warning: String
        ) {
            renderer.showCharacterInfo(context, appWidgetManager, appWidgetId, character, lastUpdatedAt, views, layoutType)
            renderer.showMaintenanceInfo(context, views, maintenance, layoutType)
            renderer.showWarningText(context, views, warning)
            renderer.updateWidget(appWidgetId, appWidgetManager, views)
        }

        // Entry point for drawing one widget. It picks a layout from the widget's size, attaches
        // an app-launch click, decides the warning state, and routes to live, cached, no-character
        // or warning rendering.
        fun renderWidget(
            renderer: WidgetRenderer,
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            checkNetworkStatus: Boolean
        ) {
            // Localize context for correct string resources
            val cacheStore = renderer.getLocalizedContext(context)
            val cache = renderer.getCacheStore()

            // Detect layout type based on widget dimensions
            val options = appWidgetManager.getAppWidgetOptions(appWidgetId)
            // Only the minimum width and maximum height feed into the layout choice.
            val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH)
            val maxHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)

            // Widget options are in dp; convert to px with the localized context's density
            val displayMetrics = cacheStore.getResources().getDisplayMetrics()
            // Options are in dp and are converted with the display density. With density 2,
            // minWidth 250 and maxHeight 200 give 500 and 400 px; the height is at least 130 and
            // 400 ≤ 450, so the layout is "large". With minWidth 200 and maxHeight 300, 600 > 360,
            // and since 200 ≥ 180 the layout is "tall"; a minWidth of 150 would give "slim".
            val minWidthPx = (minWidth * displayMetrics.density).toInt()
            val maxHeightPx = (maxHeight * displayMetrics.density).toInt()
            // Below 130 dp of height, the widget is "wide" when its width is more than twice its
            // height in px: minWidth 300 and maxHeight 100 give 600 > 400, so "wide"; minWidth 150
            // gives 300, so "small".
            val layoutType = if (maxHeight >= 130) {
                if (maxHeightPx <= minWidthPx * 0.9) "large"
                else if (minWidth >= 180) "tall" else "slim"
            } else {
                // single-row: wide vs small based on px ratio
                if (minWidthPx > maxHeightPx * 2) "wide" else "small"
            }

            // Initialize RemoteViews
            val views = RemoteViews(cacheStore.packageName, cache.getSlotIndex(layoutType))

            // PendingIntent: open app
            val intent = cacheStore.packageManager.getLaunchIntentForPackage(cacheStore.packageName)
            // Tapping the root background opens the app's launch activity. Request code 0 with
            // FLAG_IMMUTABLE gives every widget the same intent.
            val pendingIntent = PendingIntent.getActivity(
                cacheStore,
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(android.R.id.background, pendingIntent)

            // Check if user has a related character id
            val slotId = appWidgetId.toString()
            // The character linked to this widget is looked up by the widget id as a string.
            val characterId = cache.resolveCharacterId(slotId)
            val defaultCharacter = SettingUtil.getAppCharacter()?.character
            val defaultCharacterId = defaultCharacter?.characterId
            val token = SettingUtil.decryptString("app_token")

            // A default app character must exist before any linked character counts. Without one,
            // the state is need_reset when nothing is linked and need_login otherwise, and neither
            // state carries an id.
            val isDefaultSlot = !defaultCharacterId.isNullOrEmpty()
            val isCharacterAvailable = !characterId.isNullOrEmpty()
            val preliminaryWarning = when {
                isDefaultSlot -> "widget_no_error"
                !isCharacterAvailable -> "widget_error_need_reset"
                else -> "widget_error_need_login"
            }
            // With a default character present: no linked id gives error_no_related_cid, an empty
            // token gives need_login with the linked id kept, and otherwise there is no error.
            val (warning, relatedCharacterId) = if (preliminaryWarning == "widget_no_error") {
                when {
                    !isCharacterAvailable -> "error_no_related_cid" to null
                    token.isNullOrEmpty() -> "widget_error_need_login" to characterId
                    else -> "widget_no_error" to characterId
                }
            } else {
                preliminaryWarning to null
            }

            if (warning == "widget_no_error") {
                // Live data is fetched only when the caller asks for a network check and the
                // network is available. Otherwise cached data is used, and if this widget has no
                // cache entry the method returns without updating the widget at all.
                if (checkNetworkStatus && ErrorDialogHelper.isNetworkAvailable(cacheStore)) {
                    // The non-null assertion holds because the no-error pair is only built when
                    // characterId is non-empty.
                    renderer.showCharacter(appWidgetId, appWidgetManager, cacheStore, views, relatedCharacterId!!, layoutType)
                } else {
                    val cached = cache.findWidget(slotId) ?: return
                    renderer.showCachedCharacter(cacheStore, appWidgetManager, appWidgetId, cached, views, layoutType)
                }
                return
            }

            // Show warning for error cases
            val commonWidgetData = if (relatedCharacterId != null) {
                val widgetOption = cache.findWidget(slotId)
                if (widgetOption != null) {
                    cache.toCommonWidgetData(widgetOption)
                } else null
            } else null

            // A missing link goes to the implementer's dedicated screen, which does not use these
            // views. need_reset and need_login go through showCharacterWithWarning, which uses the
            // warning string as a resource key.
            when (warning) {
                "error_no_related_cid" -> {
                    renderer.showNoRelatedCharacter(cacheStore, appWidgetManager, appWidgetId)
                }

                else -> {
                    renderer.showCharacterWithWarning(
                        cacheStore, appWidgetManager, appWidgetId,
                        commonWidgetData?.character,
                        commonWidgetData?.lastUpdatedAt,
                        commonWidgetData?.maintenance,
                        views, layoutType, warning
                    )
                }
            }
        }
    }

}
