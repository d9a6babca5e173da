/*
 * Draws the satisfaction widget by handing each update to the shared widget renderer, with this
 * class's companion supplying the satisfaction-specific steps. The companion looks up the widget's
 * stored parameter (character id and NPC id) and requests that NPC's satisfaction from the widget
 * API. It draws the response, or on failure falls back to the row saved in the satisfaction table
 * for the same NPC and character pair. DataHelper keeps that table to one row per pair. Both
 * getStore and getCacheStore return the companion's single store, so the provider and the renderer
 * read the same widget parameters.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import address.book.ImageUtil
import app.api.requests.BaseApiProvider
import app.api.requests.WidgetHeaderProvider
import app.data.AppContainer
import app.dto.SatisfactionWidgetDto
import app.widget.BaseAppWidgetProvider
import app.widget2.BaseWidgetHandler
import app.widget2.SatisfactionWidgetProvider2
import app.widget2.WidgetDataParameter
import app.widget2.WidgetParameter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.Character
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Custom deliveries (satisfaction) widget: shows one NPC's satisfaction rank, points and the
 * weekly allowance of the related character, with the character header shared by all widgets.
 */
class SatisfactionWidgetProvider : BaseAppWidgetProvider() {

    /**
     * Returns the same store instance as the companion's getCacheStore.
     */
    override fun getStore(): BaseWidgetHandler = store

    /**
     * Called for each widget instance to be refreshed; isRetry is passed through unchanged to the
     * shared renderer.
     */
    override fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        isRetry: Boolean
    ) {
        // The companion object is passed as the renderer, so the shared code calls back into the
        // overrides below.
        WidgetRenderer.WidgetUtil.renderWidget(Companion, context, appWidgetManager, appWidgetId, isRetry)
    }

    /** Stores fetched satisfaction data for the widgets. */
    object DataHelper {
        /** Saves [dto] (one character and NPC), replacing what was stored for that pair. */
        fun insertInitialWidget(dto: SatisfactionWidgetDto) {
            // The row is deleted and then inserted so that a pair never holds two rows. A second
            // fetch for the same NPC and character replaces the first.
            val dao = AppContainer.appContainer().database().satisfactionWidgetDao()
            dao.deleteItemById(dto.npcId, dto.cid)
            dao.insertItems(dto)
        }
    }

    /**
     * Implements WidgetRenderer and holds all of the widget's state, so every provider instance
     * shares the same store and request counter.
     */
    companion object : WidgetRenderer {

        /**
         * Maps widget ids, as strings, to the parameters saved when each widget was set up.
         */
        private val store = SatisfactionWidgetProvider2()

        /** The renderer of this widget (this companion). */
        val renderer: Companion
            get() = this

        /**
         * Exposes the DataHelper object so callers can reach it through the companion.
         */
        val dataHelper = DataHelper

        /** Requests made since the last successful response. */
        @JvmStatic
        var loadCount = 0

        /**
         * Fetches the satisfaction of the widget's NPC for character [widgetName] and draws it. A
         * failure shows the stored data, or the error when nothing is stored.
         */
        fun requestSatisfaction(
            appWidgetId: Int,
            appWidgetManager: AppWidgetManager,
            context: Context,
            widgetView: RemoteViews,
            widgetName: String,
            widgetLayoutType: String
        ) {
            // The lookup key is the widget id as a string, so widget 42 is looked up as "42". Any
            // parameter that is not a WidgetDataParameter counts as missing.
            val parameter = store.findWidget(appWidgetId.toString()) as? WidgetDataParameter
            if (parameter == null) {
                // Without a saved parameter there is no NPC to ask for, so the widget falls back
                // to its initial layout.
                showNoRelatedCharacter(context, appWidgetManager, appWidgetId)
                return
            }
            // A non-empty widgetName overrides the saved character. An empty one keeps the cid
            // that was chosen when the widget was set up.
            val cid = widgetName.ifEmpty { parameter.cid }
            val npcId = parameter.npcId
            // This counter is only incremented here, before the request is sent.
            loadCount++
            WidgetHeaderProvider.getInstance("satisfaction", "1.0.0").requestAsync(
                BaseApiProvider.ApiRequestData(
                    requestApi = { headers ->
                        SightApplication.instance.widgetApiService.getNpcSatisfaction(headers, npcId.toString(), cid)
                    },
                    onSuccess = SatisfactionResponseCallback(
                        cid, npcId, context, appWidgetManager, appWidgetId, widgetView, widgetLayoutType
                    ),
                    onFailure = {
                        showCacheOrError(context, appWidgetManager, appWidgetId, WidgetDataParameter(cid, npcId), widgetView, widgetLayoutType)
                    },
                    onCompleted = null,
                    disablePresetErrorDialog = true,
                    onWidgetApiFailure = {
                        WidgetRenderer.WidgetUtil.applyMaintenanceStatus(this, context, widgetView, null, widgetLayoutType)
                        showCacheOrError(context, appWidgetManager, appWidgetId, WidgetDataParameter(cid, npcId), widgetView, widgetLayoutType)
                    }
                )
            )
        }

        /**
         * The fallback for both failure paths of requestSatisfaction. The saved row for the pair
         * is drawn if there is one, otherwise an error.
         */
        private fun showCacheOrError(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            parameter: WidgetDataParameter,
            views: RemoteViews,
            layoutType: String
        ) {
            // Looks up the saved row by NPC id and character id, the same pair that
            // DataHelper.insertInitialWidget replaces.
            val cache = AppContainer.appContainer().database().satisfactionWidgetDao().findItem(parameter.npcId, parameter.cid)
            if (cache == null) {
                // The error code is null because no server result is available on this path.
                WidgetRenderer.WidgetUtil.showErrorCode(this, context, views, null)
                // A full update is pushed, so the error replaces whatever the widget showed
                // before.
                updateWidget(appWidgetId, appWidgetManager, views)
                return
            }
            // A cached row goes through the same drawing as a fresh response, including its stored
            // warning and maintenance values.
            renderWidget(appWidgetId, appWidgetManager, context, views, cache, layoutType)
        }

        /** Draws [dto] onto [views] and pushes them. */
        fun renderWidget(
            appWidgetId: Int,
            appWidgetManager: AppWidgetManager,
            context: Context,
            views: RemoteViews,
            dto: SatisfactionWidgetDto,
            layoutType: String
        ) {
            // The character header and the maintenance state are drawn before the warning check,
            // so they stay visible even when a warning hides the satisfaction area.
            val data = dto.data
            WidgetRenderer.WidgetUtil.bindCharacterInfo(
                this, context, appWidgetManager, appWidgetId, data.character, data.lastUpdatedAt, views, layoutType
            )
            WidgetRenderer.WidgetUtil.applyMaintenanceStatus(this, context, views, dto.maintenance, layoutType)

            // Only these three warning keys stop the drawing. Any other value, including null,
            // falls through to the satisfaction fields.
            when (dto.warning) {
                "widget_error_need_update", "widget_error_need_account_change", "widget_error_need_login" -> {
                    WidgetRenderer.WidgetUtil.showWarningMessage(this, context, views, dto.warning)
                    // The warning is pushed now and the function returns, so neither the numbers
                    // nor the NPC image are drawn.
                    updateWidget(appWidgetId, appWidgetManager, views)
                    return
                }
            }

            // Undoes showWarningLayout, in case an earlier draw of this widget left the warning
            // showing.
            views.setViewVisibility(R.id.view_warning, View.GONE)
            views.setViewVisibility(R.id.view_satisfaction_trust, View.VISIBLE)

            val npc = data.npc
            val satisfaction = npc?.satisfaction
            // A missing NPC or satisfaction shows "-" for the rank instead of a number.
            views.setTextViewText(R.id.txt_rank, satisfaction?.rank?.toString() ?: "-")
            views.setTextViewText(
                R.id.txt_point,
                if (satisfaction != null) {
                    // Shows the current points and the rank's maximum as two formatted counts, for
                    // example point 120 and pointMax 500 read "120 / 500" before formatting.
                    CountFormatter.format(satisfaction.point) + " / " + CountFormatter.format(satisfaction.pointMax)
                } else "-"
            )
            // The NPC's own weekly allowance is used when present, otherwise the total weekly
            // allowance of the response.
            val weekly = npc?.weekly ?: data.total.weekly
            views.setTextViewText(
                R.id.txt_weekly,
                ResourceUtil.formatString(
                    context, "format_item_count_number", listOf(CountFormatter.format(weekly.remaining))
                ) + " / " + CountFormatter.format(weekly.max)
            )

            // The text is pushed before the image load starts, so the widget does not wait for the
            // image.
            updateWidget(appWidgetId, appWidgetManager, views)

            // The NPC image arrives later and is pushed again by NpcBitmapCallback.
            ImageUtil.loadBitmap(context, npc?.icon, false) { bitmap ->
                if (bitmap != null) NpcBitmapCallback(appWidgetId, appWidgetManager, views).invoke(bitmap)
            }
        }

        /**
         * Context for the widget's strings, as produced by the shared localizeContext.
         */
        override fun getLocalizedContext(context: Context): Context =
            WidgetRenderer.WidgetUtil.localizeContext(context)

        /**
         * The same store instance that getStore returns.
         */
        override fun getCacheStore(): BaseWidgetHandler = store

        override fun applyLayoutType(layoutType: String, views: RemoteViews) {
            WidgetRenderer.WidgetUtil.setWorldVisibility(layoutType, views)
        }

        /**
         * Delegates to the shared code, which sets which maintenance views are visible for the
         * given layout type.
         */
        override fun updateMaintenanceLayout(layoutType: String, views: RemoteViews) {
            WidgetRenderer.WidgetUtil.applyMaintenanceVisibility(layoutType, views)
        }

        /**
         * Pushes all of the views at once with a full update.
         */
        override fun updateWidget(appWidgetId: Int, appWidgetManager: AppWidgetManager, views: RemoteViews) {
            WidgetRenderer.WidgetUtil.fullUpdate(appWidgetId, appWidgetManager, views)
        }

        /**
         * Pushes the views with the shared partial update.
         */
        override fun partialUpdateWidget(appWidgetId: Int, appWidgetManager: AppWidgetManager, views: RemoteViews) {
            WidgetRenderer.WidgetUtil.partialUpdate(appWidgetId, appWidgetManager, views)
        }

        /** The warning shows and the satisfaction area hides (inverse of renderWidget). */
        override fun showWarningLayout(views: RemoteViews) {
            // Shows the warning and hides the satisfaction area.
            views.setViewVisibility(R.id.view_warning, View.VISIBLE)
            views.setViewVisibility(R.id.view_satisfaction_trust, View.GONE)
        }

        override fun showCharacter(
            appWidgetId: Int,
            appWidgetManager: AppWidgetManager,
            context: Context,
            views: RemoteViews,
            characterId: String,
            layoutType: String
        ) {
            // The characterId is passed as widgetName, so an empty id falls back to the character
            // saved for the widget.
            requestSatisfaction(appWidgetId, appWidgetManager, context, views, characterId, layoutType)
        }

        override fun showCachedCharacter(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            cached: WidgetParameter,
            views: RemoteViews,
            layoutType: String
        ) {
            // Parameters of any other type are ignored and the widget is left as it is.
            if (cached !is WidgetDataParameter) return
            val dto = AppContainer.appContainer().database().satisfactionWidgetDao().findItem(cached.npcId, cached.cid)
            // If nothing is saved for the pair, a fresh request is made. A saved row is drawn
            // without any network call.
            if (dto == null) {
                requestSatisfaction(appWidgetId, appWidgetManager, context, views, cached.cid, layoutType)
            } else {
                renderWidget(appWidgetId, appWidgetManager, context, views, dto, layoutType)
            }
        }

        override fun showCharacterInfo(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            character: Character?,
            lastUpdatedAt: Long?,
            views: RemoteViews,
            layoutType: String
        ) {
            // Draws only the header shared by all widgets. The satisfaction fields are left
            // untouched.
            WidgetRenderer.WidgetUtil.bindCharacterInfo(
                this, context, appWidgetManager, appWidgetId, character, lastUpdatedAt, views, layoutType
            )
        }

        override fun showMaintenanceInfo(context: Context, views: RemoteViews, maintenance: String?, layoutType: String) {
            WidgetRenderer.WidgetUtil.applyMaintenanceStatus(this, context, views, maintenance, layoutType)
        }

        override fun showWarningText(context: Context, views: RemoteViews, warning: String) {
            WidgetRenderer.WidgetUtil.showWarningMessage(this, context, views, warning)
        }

        override fun showCharacterWithWarning(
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
            // Passes the character, update time, maintenance state and warning to the shared
            // refreshWidget in one call.
            WidgetRenderer.WidgetUtil.refreshWidget(
                this, context, appWidgetManager, appWidgetId, character, lastUpdatedAt, maintenance, views, layoutType, warning
            )
        }

        override fun showNoRelatedCharacter(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // Builds new views from the initial layout, so the whole widget is replaced and not
            // just the views of the last draw.
            val layout = RemoteViews(context.packageName, R.layout.widget_satisfaction_initial)
            appWidgetManager.updateAppWidget(appWidgetId, layout)
        }
    }
}
