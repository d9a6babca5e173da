/*
 * Drives an Android home-screen widget that shows a character header and up to three tomestone
 * rows, each with a count, a cap and optional weekly figures. The provider passes each update to
 * the shared companion WidgetUpdater through WidgetRenderer.WidgetUtil.renderWidget. The updater
 * either renders a DTO stored per character id in the app database, or requests fresh data, stores
 * the response and renders it. If the request fails, it renders the stored DTO when one exists and
 * otherwise shows a maintenance or error state. Rendering fills child RemoteViews for each row,
 * nests them into the widget's RemoteViews and pushes the result with a full update.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.api.requests.BaseApiProvider
import app.api.requests.TomestoneRequest
import app.api.requests.WidgetHeaderProvider
import app.dto.TomestoneWidgetDto
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.Character
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.data.AppContainer
import address.book.ImageUtil
import app.skin.SkinColorResolver
import util001.framework.init.BA
import v4.StringUtils
import app.widget.BaseAppWidgetProvider
import app.widget2.BaseWidgetHandler
import app.widget2.TomestoneWidgetSource
import app.widget2.WidgetDataParameter2
import app.widget2.WidgetParameter

/**
 * トームストーンウィジェットプロバイダー
 *
 * キャラクター名・最終更新時刻と、トームストーンの所持数（週ごとのデータ）を表示する
 */
class TomestoneWidgetProvider : BaseAppWidgetProvider() {

    /**
     * These single instances are shared by every widget id of this provider; WidgetUpdater
     * declares no fields, so one updater can serve all of them.
     */
    companion object {
        val updater = WidgetUpdater()
        private val descriptor = TomestoneWidgetSource()
    }

    /**
     * Returns the same TomestoneWidgetSource that WidgetUpdater.getCacheStore returns, so the
     * provider and the renderer work on one handler.
     */
    override fun getStore(): BaseWidgetHandler {
        return descriptor
    }

    override fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        isRetry: Boolean
    ) {
        // A retry update asks renderWidget to check network status; a first update passes false.
        WidgetRenderer.WidgetUtil.renderWidget(
            renderer = updater,
            context = context,
            appWidgetManager = appWidgetManager,
            appWidgetId = appWidgetId,
            checkNetworkStatus = isRetry
        )
    }

    /**
     * Renders each widget state (no character, cached data, fresh data, warning, maintenance,
     * error) onto the RemoteViews it is given, and pushes the result through
     * WidgetUtil.fullUpdate.
     */
    class WidgetUpdater : WidgetRenderer {

        override fun getCacheStore(): BaseWidgetHandler {
            return descriptor
        }

        override fun showNoRelatedCharacter(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            // Builds a fresh RemoteViews from the initial layout instead of reusing one, so
            // nothing from an earlier character remains on the widget.
            val layout = RemoteViews(
                context.packageName, R.layout.widget_tomestone_initial
            )
            appWidgetManager.updateAppWidget(appWidgetId, layout)
        }

        override fun showCachedCharacter(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            currentParameter: WidgetParameter,
            layout: RemoteViews,
            layoutSize: String
        ) {
            // Only a WidgetDataParameter2 is handled; for any other parameter type the method
            // returns without touching the widget.
            if (currentParameter is WidgetDataParameter2) {
                val renderer = AppContainer.getInstance().database()
                // A stored DTO is rendered without any network call; only when nothing is stored
                // for the character id does showCharacter start a request.
                val source = renderer.tomestoneWidgetDao().findByCid(currentParameter.characterId)
                if (source == null) {
                    showCharacter(
                        appWidgetId = appWidgetId,
                        appWidgetManager = appWidgetManager,
                        context = context,
                        layout = layout,
                        cid = currentParameter.characterId,
                        layoutSize = layoutSize
                    )
                } else {
                    renderData(
                        appWidgetId = appWidgetId,
                        appWidgetManager = appWidgetManager,
                        context = context,
                        layout = layout,
                        responseData = source,
                        layoutSize = layoutSize
                    )
                }
            }
        }

        override fun showCharacter(
            appWidgetId: Int,
            appWidgetManager: AppWidgetManager,
            context: Context,
            layout: RemoteViews,
            cid: String,
            layoutSize: String
        ) {
            // The same requester serves both the success path and the failure path of the request
            // below.
            val requester = WidgetHeaderProvider.getInstance("tomestone", "1.0.0")
            // Failures with a status code go to the cached data or an error code. A widget API
            // failure marks maintenance with no end time, then falls back to showCacheOrError.
            requester.requestAsync(
                BaseApiProvider.ApiRequestData(
                    TomestoneRequest(cid),
                    onSuccess = { data ->
                        updater.renderData(
                            appWidgetId = appWidgetId,
                            appWidgetManager = appWidgetManager,
                            context = context,
                            layout = layout,
                            // Stored for the character, so a later failure can show it.
                            responseData = TomestoneWidgetDto(cid = cid, data = data).also {
                                // The insert runs while the renderData argument is being built, so
                                // the response is already stored before renderData starts drawing
                                // it.
                                AppContainer.getInstance().database().tomestoneWidgetDao().insert(it)
                            },
                            layoutSize = layoutSize
                        )
                        updater.updateWidget(appWidgetId, appWidgetManager, layout)
                    },
                    onFailure = { error ->
                        updater.showCacheOrError(
                            context,
                            appWidgetManager,
                            appWidgetId,
                            cid,
                            layout,
                            layoutSize,
                            (error as? ApiException)?.error?.code
                        )
                    },
                    onComplete = {},
                    disablePresetErrorDialog = true,
                    onWidgetApiFailure = {
                        WidgetRenderer.WidgetUtil.applyMaintenanceStatus(
                            updater,
                            context,
                            layout,
                            null,
                            layoutSize
                        )

                        updater.showCacheOrError(
                            context,
                            appWidgetManager,
                            appWidgetId,
                            cid,
                            layout,
                            layoutSize,
                            null
                        )
                    })
            )
        }

        // キャッシュがあればそれを表示し、なければエラーを表示する
        fun showCacheOrError(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            cid: String,
            widgetView: RemoteViews,
            widgetLayoutType: String,
            status: String?
        ) {
            // The stored DTO is read fresh from the database, so it reflects the latest successful
            // response saved by showCharacter's success path.
            val cache = AppContainer.getInstance().database().tomestoneWidgetDao().findByCid(cid)
            // Without a stored DTO, the status code from the failed request, or null on the
            // widget-API failure path, drives both the maintenance view and the error code shown.
            if (cache == null) {
                WidgetRenderer.WidgetUtil.applyMaintenanceStatus(
                    this,
                    context,
                    widgetView,
                    status,
                    widgetLayoutType
                )
                WidgetRenderer.WidgetUtil.showErrorCode(this, context, widgetView, status)
                updateWidget(appWidgetId, appWidgetManager, widgetView)
                // Returning here pushes the error state on its own and skips renderData.
                return
            }
            renderData(
                appWidgetId = appWidgetId,
                appWidgetManager = appWidgetManager,
                context = context,
                layout = widgetView,
                responseData = cache,
                layoutSize = widgetLayoutType
            )
            updateWidget(appWidgetId, appWidgetManager, widgetView)
        }

        /**
         * The steps run in a fixed order: character header, then maintenance state, then the
         * warning check, then the rows, then a full update. A warning therefore still shows the
         * header and maintenance state but no rows.
         */
        private fun renderData(
            appWidgetId: Int,
            appWidgetManager: AppWidgetManager,
            context: Context,
            layout: RemoteViews,
            responseData: TomestoneWidgetDto,
            layoutSize: String
        ) {
            //キャラクター情報
            WidgetRenderer.WidgetUtil.bindCharacterInfo(
                this,
                context,
                appWidgetManager,
                appWidgetId,
                responseData.data.character,
                responseData.data.lastUpdatedAt,
                layout,
                layoutSize
            )

            // ここで復旧中判定
            WidgetRenderer.WidgetUtil.applyMaintenanceStatus(
                this,
                context,
                layout,
                responseData.maintenance,
                layoutSize
            )

            // Only these three warning keys replace the rows. Any other value, including null,
            // falls through to normal row rendering.
            when (responseData.warning) {
                "widget_error_need_update", "widget_error_need_account_change", "widget_error_need_login" -> {
                    WidgetRenderer.WidgetUtil.showWarningMessage(
                        this,
                        context,
                        layout,
                        responseData.warning
                    )
                    // This branch pushes its own update before returning, because the update at
                    // the end of the method is skipped.
                    updateWidget(appWidgetId, appWidgetManager, layout)
                    return
                }
            }

            // Resets the visibility that showWarningLayout sets, in case this RemoteViews was last
            // used for a warning. The shared weekly area starts hidden, and only a row with weekly
            // data turns it back on.
            layout.setViewVisibility(R.id.view_warning, View.GONE)
            layout.setViewVisibility(R.id.view_tomestone, View.VISIBLE)
            layout.setViewVisibility(R.id.view_weekly, View.GONE)

            // The three slots are fixed. A list entry whose order is outside 1 to 3 is never
            // shown, and if two entries share an order, firstOrNull picks the earlier one.
            val viewId = mapOf(
                1L to R.id.view_tomestone_1,
                2L to R.id.view_tomestone_2,
                3L to R.id.view_tomestone_3,
            )

            // Inside the lambda, viewId is the slot's view id, not the map. Iteration follows
            // insertion order, so slots fill in the order 1, 2, 3.
            viewId.forEach { (order, viewId) ->
                val tomeData =
                    responseData.data.tomestoneList.firstOrNull { it.order == order }
                // A slot with no matching list entry gets the disable layout, so a list with two
                // entries still shows three slots.
                val layoutMarket = if (tomeData != null) {
                    // Sizes not listed here, such as "small", fall to the else branch and get
                    // horizontal_s.
                    val layoutId = when (layoutSize) {
                        "slim" -> R.layout.widget_data_tomestone_vertical_s
                        "tall" -> R.layout.widget_data_tomestone_vertical_m
                        "wide" -> R.layout.widget_data_tomestone_horizontal_s
                        "large" -> R.layout.widget_data_tomestone_horizontal_m
                        else -> R.layout.widget_data_tomestone_horizontal_s
                    }
                    RemoteViews(context.packageName, layoutId).also {
                        // The icon is loaded asynchronously. The callback receives the row views,
                        // the outer layout and the widget id, so it can refresh the widget after
                        // this method has already pushed it.
                        ImageUtil.loadBitmap(
                            context, tomeData.icon, false,
                            IconLoadedCallback(it, appWidgetManager, appWidgetId, layout)
                        )

                        // カウント表示、アイコン表示切り替え
                        val availableFontColor = SkinColorResolver.resolveSkinColor(
                            context,
                            "ThemeWhiteColor"
                        )
                        // The available colour marks a count still below its cap, and this
                        // disabled colour marks a count that has reached it.
                        val disabledFontColor = SkinColorResolver.resolveSkinColor(
                            context,
                            BA.DISABLED_COLOR_NAME
                        )

                        // The count and the cap go through the same format resource, so comparing
                        // the two strings compares the formatted counts.
                        val countStr = ResourceUtil.ResourceHelper.formatString(
                            context,
                            "format_item_count_number",
                            StringUtils.singletonListOf(CountFormatter.format(tomeData.stack))
                        )
                        val maxStr = ResourceUtil.ResourceHelper.formatString(
                            context,
                            "format_item_count_number",
                            StringUtils.singletonListOf(CountFormatter.format(tomeData.max))
                        )
                        it.setTextViewText(
                            R.id.txt_count, countStr
                        )
                        it.setTextViewText(
                            R.id.txt_max, maxStr
                        )

                        // For example, a stack of 2000 with a max of 2000 gives equal strings, so
                        // the count is drawn in the disabled colour; 1500 against 2000 is drawn in
                        // the available colour.
                        if (countStr != maxStr) {
                            it.setTextColor(R.id.txt_count, availableFontColor)
                        } else {
                            it.setTextColor(R.id.txt_count, disabledFontColor)
                        }
                        // Holds the weekly visibility for this row: GONE when there is no weekly
                        // data, VISIBLE otherwise. It is applied after the branch below.
                        val isEnabled: Int

                        //週ごとデータの表示
                        if (tomeData.weekly == null) {
                            isEnabled = View.GONE
                        } else {
                            isEnabled = View.VISIBLE
                            // Like the row layout above, "small" and "wide" get the horizontal_s
                            // variant; "large" and any other size get the horizontal_m variant.
                            val weeklyLayoutId = when (layoutSize) {
                                "slim" -> R.layout.widget_data_tomestone_weekly_vertical_s
                                "tall" -> R.layout.widget_data_tomestone_weekly_vertical_m
                                "small", "wide" -> R.layout.widget_data_tomestone_weekly_horizontal_s
                                else -> R.layout.widget_data_tomestone_weekly_horizontal_m
                            }
                            val weeklyLayout = RemoteViews(
                                context.packageName, weeklyLayoutId
                            )

                            // A null or negative weekly stack shows BA.NO_COUNT_TEXT. For example,
                            // -1 gives that text, while 450 gives the formatted 450.
                            val valueStr = tomeData.weekly.stack?.let { stack ->
                                if (stack < 0) {
                                    BA.NO_COUNT_TEXT
                                } else {
                                    ResourceUtil.ResourceHelper.formatString(
                                        context,
                                        "format_item_count_number",
                                        StringUtils.singletonListOf(CountFormatter.format(stack))
                                    )
                                }
                            } ?: BA.NO_COUNT_TEXT

                            // When weekly.max is null, formatString receives null as its argument
                            // list.
                            val maxValueStr = ResourceUtil.ResourceHelper.formatString(
                                context,
                                "format_item_count_number",
                                tomeData.weekly.max?.let { StringUtils.singletonListOf(CountFormatter.format(it)) }
                            )
                            weeklyLayout.setTextViewText(R.id.txt_weekly, valueStr)
                            weeklyLayout.setTextViewText(
                                R.id.txt_weekly_max, maxValueStr
                            )

                            // The same cap rule applies here as for the main count: equal
                            // formatted strings mean the weekly count is drawn in the disabled
                            // colour.
                            if (valueStr != maxValueStr) {
                                weeklyLayout.setTextColor(
                                    R.id.txt_weekly, availableFontColor
                                )
                            } else {
                                weeklyLayout.setTextColor(
                                    R.id.txt_weekly, disabledFontColor
                                )
                            }

                            // Vertical sizes have one weekly area in the outer layout, so each row
                            // with weekly data replaces the previous one. If rows 1 and 3 both
                            // have weekly data, row 3's figures are shown.
                            if (layoutSize == "slim" || layoutSize == "tall") {
                                layout.removeAllViews(R.id.view_weekly)
                                layout.addView(
                                    R.id.view_weekly, weeklyLayout
                                )
                            } else {
                                // Horizontal sizes nest the weekly view inside the row itself, so
                                // each row keeps its own weekly figures.
                                it.removeAllViews(R.id.view_weekly)
                                it.addView(
                                    R.id.view_weekly, weeklyLayout
                                )
                            }
                        }
                        // In the shared-area case, only a row with weekly data sets this
                        // visibility, so the area stays shown once any row had weekly data.
                        if (layoutSize == "slim" || layoutSize == "tall") {
                            if (isEnabled == View.VISIBLE) {
                                layout.setViewVisibility(
                                    R.id.view_weekly, isEnabled
                                )
                            }
                        } else {
                            // Each horizontal row sets its own weekly visibility, so a row without
                            // weekly data hides its area.
                            it.setViewVisibility(
                                R.id.view_weekly, isEnabled
                            )
                        }

                    }
                } else {
                    // Used for a slot with no data. It gets no icon load, no counts and no weekly
                    // view.
                    RemoteViews(context.packageName, R.layout.widget_data_tomestone_disable)
                }

                // The slot is cleared before the new child is added, so rendering again onto the
                // same RemoteViews does not stack duplicate rows.
                layout.removeAllViews(viewId)
                layout.addView(
                    viewId, layoutMarket
                )
            }

            // A single full update pushes the header, the maintenance state and all three slots
            // together.
            updateWidget(appWidgetId, appWidgetManager, layout)
        }

        override fun getLocalizedContext(context: Context): Context {
            // Widget text is drawn with the context returned by WidgetUtil.localizeContext rather
            // than the one passed in.
            return WidgetRenderer.WidgetUtil.localizeContext(context)
        }

        override fun showWarningLayout(widgetView: RemoteViews) {
            widgetView.setViewVisibility(R.id.view_warning, View.VISIBLE)
            widgetView.setViewVisibility(R.id.view_tomestone, View.GONE)
            widgetView.setViewVisibility(R.id.view_weekly, View.GONE)
        }

        override fun updateMaintenanceLayout(layoutSize: String, layout: RemoteViews) {
            // Maintenance visibility for each layout size is decided entirely in
            // WidgetUtil.applyMaintenanceVisibility.
            WidgetRenderer.WidgetUtil.applyMaintenanceVisibility(layoutSize, layout)
        }

        override fun applyLayoutType(layoutSize: String, layout: RemoteViews) {
            // The layout-type hook only sets world visibility for the size; it adds nothing
            // specific to tomestones.
            WidgetRenderer.WidgetUtil.setWorldVisibility(layoutSize, layout)
        }

        override fun updateWidget(
            appWidgetId: Int,
            appWidgetManager: AppWidgetManager,
            layout: RemoteViews
        ) {
            // Every render path in this class pushes its result through this full update, not
            // through partialUpdateWidget.
            WidgetRenderer.WidgetUtil.fullUpdate(
                appWidgetId, appWidgetManager, layout,
            )
        }

        override fun partialUpdateWidget(
            appWidgetId: Int,
            appWidgetManager: AppWidgetManager,
            layout: RemoteViews
        ) {
            // Partial updates are only offered as an override here and are not called from within
            // this class.
            WidgetRenderer.WidgetUtil.partialUpdate(
                appWidgetId, appWidgetManager, layout,
            )
        }

        override fun showWarningText(
            context: Context,
            layout: RemoteViews,
            warning: String
        ) {
            // Delegates to the same helper that renderData calls for the three handled warning
            // keys.
            WidgetRenderer.WidgetUtil.showWarningMessage(
                this, context, layout, warning,
            )
        }

        override fun showMaintenanceInfo(
            context: Context,
            layout: RemoteViews,
            maintenanceUntil: String?,
            layoutSize: String
        ) {
            // The maintenanceUntil value is passed through unchanged; renderData passes the DTO's
            // maintenance field in the same position.
            WidgetRenderer.WidgetUtil.applyMaintenanceStatus(
                this, context, layout, maintenanceUntil, layoutSize
            )
        }

        override fun showCharacterInfo(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            character: Character?,
            lastUpdatedAt: Long?,
            layout: RemoteViews,
            layoutSize: String
        ) {
            // Same header binding as the first step of renderData, exposed as an override for
            // callers outside this class.
            WidgetRenderer.WidgetUtil.bindCharacterInfo(
                this,
                context,
                appWidgetManager,
                appWidgetId,
                character,
                lastUpdatedAt,
                layout,
                layoutSize
            )
        }

        override fun showCharacterWithWarning(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            fetchData: Character?,
            lastUpdatedAt: Long?,
            maintenance: String?,
            layout: RemoteViews,
            warning: String,
            layoutSize: String
        ) {
            // Header, maintenance and warning are all handled by WidgetUtil.refreshWidget; no
            // tomestone rows are drawn on this path.
            WidgetRenderer.WidgetUtil.refreshWidget(
                this,
                context,
                appWidgetManager,
                appWidgetId,
                fetchData,
                lastUpdatedAt,
                maintenance,
                layout,
                warning,
                layoutSize
            )
        }
    }
}
