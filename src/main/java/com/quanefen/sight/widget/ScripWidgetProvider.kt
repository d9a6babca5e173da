/*
 * Drives a widget that shows crafter and gatherer scrip rows for one character. The provider
 * passes every update to the updater in its companion, and the provider and the updater both
 * return the same companion ScripWidgetSource as their store. The updater draws from a
 * ScripWidgetDto stored in the local database when one exists for the character. When none exists,
 * it starts an asynchronous API request and leaves the rest of the work to that request's
 * callbacks. renderScrips fills the header, the maintenance area and either the warning text or
 * two rows per group, and then sends a full widget update.
 */
package com.quanefen.sight.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import app.api.requests.WidgetHeaderProvider
import app.api.requests.BaseApiProvider
import app.api.requests.ScripRequest
import app.data.AppContainer
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.dto.ScripWidgetDto
import address.book.ImageUtil
import app.skin.SkinColorResolver
import util001.framework.init.BA
import v4.StringUtils
import app.widget.BaseAppWidgetProvider
import app.widget2.BaseWidgetHandler
import app.widget2.ScripWidgetSource
import app.widget2.WidgetDataParameter2
import app.widget2.WidgetParameter
import com.quanefen.sight.widget.IconLoadedCallback as ScripIconCallback

/**
 * Connects the base provider's hooks to the companion store and updater shared by every instance.
 */
class ScripWidgetProvider : BaseAppWidgetProvider() {


    /**
     * One instance of each is shared by all provider instances and all widget ids.
     */
    companion object {
        val widgetInfo = ScripWidgetSource()
        val updater = ScripWidgetUpdater()
    }

    /**
     * Returns the same object that the updater gives from getCacheStore, so the provider and the
     * renderer work on one ScripWidgetSource.
     */
    override fun getStore(): BaseWidgetHandler {
        return ScripWidgetProvider.widgetInfo
    }

    /**
     * Passes every call, initFlag included, to the shared updater without changes.
     */
    override fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        initFlag: Boolean
    ) {
        ScripWidgetProvider.updater.renderWidget(
            context,
            appWidgetManager,
            appWidgetId,
            initFlag
        )
    }

    /**
     * Supplies the scrip-specific layouts, lookups and requests for the WidgetRenderer hooks it
     * overrides.
     */
    class ScripWidgetUpdater : WidgetRenderer {
        override fun getCacheStore(): BaseWidgetHandler {
            return ScripWidgetProvider.widgetInfo
        }

        /**
         * Sends the bare initial scrip layout through updateAppWidget, which is a full update, so
         * anything the widget showed before is replaced.
         */
        override fun showNoRelatedCharacter(
            context: Context,
            appWidgetManager: AppWidgetManager,
            id: Int
        ) {
            val data = RemoteViews(
                context.packageName,
                R.layout.widget_scrip_initial
            )
            appWidgetManager.updateAppWidget(id, data)
        }

        /**
         * Gets scrip data for character cid over the API instead of the database. The call returns
         * at once, and the widget changes later, only through the callbacks built here for this
         * widget id, manager, views and size type.
         */
        override fun showCharacter(
            id: Int,
            appWidgetManager: AppWidgetManager,
            context: Context,
            update: RemoteViews,
            cid: String,
            sizeType: String
        ) {

            // A client is obtained with fixed arguments, and each call to showCharacter issues one
            // new request.
            val client = WidgetHeaderProvider.getInstance("tomestone", "1.0.0")
            // The request and its handlers are packed into one ApiRequestData. ScripErrorHandler
            // is passed as it is, without construction, while the other three handlers are built
            // fresh for this widget.
            client.requestAsync(
                BaseApiProvider.ApiRequestData(
                    ScripRequest(cid),
                    onSuccess = ScripPreRequestCallback(context, appWidgetManager, id, update, sizeType),
                    onFailure = ScripSuccessCallback(id, appWidgetManager, context, update, cid, sizeType),
                    onCompleted = ScripErrorHandler,
                    disablePresetErrorDialog = true,
                    keepOverlay = false,
                    onWidgetApiFailure = ScripCompletedCallback(id, appWidgetManager, context, update, cid, sizeType)
                ))


        }

        /**
         * Only changes visibility, replacing the scrip area with the warning area. The caller must
         * still send the views to the widget.
         */
        override fun showWarningLayout(widgetView: RemoteViews) {
            widgetView.setViewVisibility(
                R.id.view_warning,
                View.VISIBLE
            )
            widgetView.setViewVisibility(
                R.id.view_scrip,
                View.GONE
            )
        }

        /**
         * Does nothing for any parameter that is not a WidgetDataParameter2, and then no views are
         * sent.
         */
        override fun showCachedCharacter(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            parameter: WidgetParameter,
            view: RemoteViews,
            sizeType: String
        ) {
            if (parameter is WidgetDataParameter2) {
                val characterId = parameter.characterId

                // The database lookup is a direct call that runs on the calling thread.
                val widgetDto = AppContainer.getInstance()
                    .database().scripWidgetDao().findById(characterId)

                // With no stored row for the character, this falls back to the network path.
                // Otherwise the stored data is drawn and no request is made.
                if (widgetDto == null)
                    showCharacter(
                        appWidgetId,
                        appWidgetManager,
                        context,
                        view,
                        characterId,
                        sizeType
                    )
                else
                    renderScrips(
                        appWidgetId,
                        appWidgetManager,
                        context,
                        view,
                        widgetDto,
                        sizeType
                    )
            }
        }

        /**
         * Redraws one widget from whatever the database now holds for cid. maintenanceCode is used
         * only when no row exists.
         */
        fun updateCharacter(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            cid: String,
            widgetView: RemoteViews,
            widgetLayoutType: String,
            maintenanceCode: String?
        ) {
            // Reads the row again here instead of taking data from the caller.
            val dto = AppContainer.getInstance()
                .database().scripWidgetDao().findById(cid)

            // With no stored data, only the maintenance info and the error code are applied, and
            // the scrip rows are not touched.
            if (dto == null) {
                showMaintenanceInfo(context, widgetView, maintenanceCode, widgetLayoutType)
                updateErrorCode(context, widgetView, maintenanceCode)
                partialUpdateWidget(appWidgetId, appWidgetManager, widgetView)
            } else {
                renderScrips(
                    appWidgetId, appWidgetManager, context, widgetView, dto, widgetLayoutType
                )
                // renderScrips already ends with a full updateWidget, so this branch sends the
                // same views a second time, as a partial update.
                partialUpdateWidget(appWidgetId, appWidgetManager, widgetView)
            }

        }

        /** Shows the warning for an error code (e.g. a maintenance code) on the widget. */
        fun updateErrorCode(context: Context, views: RemoteViews, code: String?) =
            WidgetRenderer.WidgetUtil.showErrorCode(this, context, views, code)

        /**
         * Mutates view in place. It applies the header, then the maintenance info, then either the
         * warning text or the scrip rows, and finally always sends a full update.
         */
        fun renderScrips(
            appWidgetId: Int,
            appWidgetManager: AppWidgetManager,
            context: Context,
            view: RemoteViews,
            widgetDto: ScripWidgetDto,
            sizeType: String
        ) {
            // Header content comes from the DTO's character and lastUpdatedAt.
            this.showCharacterInfo(
                context,
                appWidgetManager,
                appWidgetId,
                widgetDto.data.character,
                widgetDto.data.lastUpdatedAt,
                view,
                sizeType
            )

            // Maintenance info is applied whether or not a warning follows.
            this.showMaintenanceInfo(
                context,
                view,
                widgetDto.maintenance,
                sizeType
            )

            // For example, "widget_error_need_login" shows only the warning text and builds no
            // rows. Any other value, null included, hides the warning area and draws the rows.
            val errorCode = widgetDto.warning

            // 警告コードの場合は警告文言のみ表示する
            if (errorCode == "widget_error_need_update"
                || errorCode == "widget_error_need_account_change"
                || errorCode == "widget_error_need_login"
            ) {
                // This branch builds no rows and does not change the visibility of view_scrip
                // itself.
                this.showWarningText(context, view, widgetDto.warning)
            } else {
                view.setViewVisibility(
                    R.id.view_warning,
                    View.GONE
                )
                view.setViewVisibility(
                    R.id.view_scrip,
                    View.VISIBLE
                )

                // サイズごとにクラフターとギャザラーの表示制御
                if (sizeType != "small") {
                    // Every size other than "small", unknown sizes included, shows both frames.
                    view.setViewVisibility(
                        R.id.view_scrip_crafter_frame,
                        View.VISIBLE
                    )
                    view.setViewVisibility(
                        R.id.view_scrip_gatherer_frame,
                        View.VISIBLE
                    )
                } else {
                    // 小サイズはウィジェット設定に従って表示する
                    val widgetDto = AppContainer.getInstance().
                        database().scripWidgetRelationDao().getByCid(appWidgetId.toString())

                    // The relation row is looked up by the widget id as a string, not by the
                    // character id. A missing row, config or displayScrip gives "", so both frames
                    // are shown. This local widgetDto shadows the parameter only inside this else
                    // block, and the row code below reads the parameter again.
                    val displayScrip = widgetDto?.config?.displayScrip?:""

                    // For example, "gatherer" hides the crafter frame, "crafter" hides the
                    // gatherer frame, and any other value shows both.
                    when(displayScrip){
                        "gatherer" -> {
                            view.setViewVisibility(
                                R.id.view_scrip_crafter_frame,
                                View.GONE
                            )
                            view.setViewVisibility(
                                R.id.view_scrip_gatherer_frame,
                                View.VISIBLE
                            )
                        }
                        "crafter" -> {
                            view.setViewVisibility(
                                R.id.view_scrip_crafter_frame,
                                View.VISIBLE
                            )
                            view.setViewVisibility(
                                R.id.view_scrip_gatherer_frame,
                                View.GONE
                            )
                        }
                        else -> {
                            view.setViewVisibility(
                                R.id.view_scrip_crafter_frame,
                                View.VISIBLE
                            )
                            view.setViewVisibility(
                                R.id.view_scrip_gatherer_frame,
                                View.VISIBLE
                            )
                        }
                    }
                }

                // クラフターとギャザラーの表示アイテムセット
                val scripOrder1 = "1".toLong()
                // Orders 1 and 2 are the only slots, so a scrip with any other order is never
                // displayed.
                val scripOrder2 = "2".toLong()

                // Maps each order to the container that holds that slot's row. LinkedHashMap keeps
                // slot 1 before slot 2 during iteration.
                val crafterViewList = LinkedHashMap<Long, Int>().apply {
                    put(
                        scripOrder1,
                        R.id.view_scrip_crafter_1
                    )
                    put(
                        scripOrder2,
                        R.id.view_scrip_crafter_2
                    )
                }

                // The gatherer containers use the same two orders as the crafter ones.
                val gathererViewList = LinkedHashMap<Long, Int>().apply {
                    put(
                        scripOrder1,
                        R.id.view_scrip_gatherer_1
                    )
                    put(
                        scripOrder2,
                        R.id.view_scrip_gatherer_2
                    )
                }

                // Pairs each slot map with its scrip list so that crafter and gatherer rows go
                // through one loop, always two slots per group.
                mapOf(
                    crafterViewList to widgetDto.data.crafter,
                    gathererViewList to widgetDto.data.gatherer
                ).forEach { (viewList, scripList) ->

                    viewList.forEach { (scripOrder, viewId) ->
                        val scrip = scripList.firstOrNull { scrip ->
                            scrip.order == scripOrder
                        }

                        // If several scrips share an order, firstOrNull takes the first one. A
                        // slot whose order is missing gets the disabled row layout.
                        val rows = if (scrip != null) {
                            // The row layout is chosen by size type. "small" and unknown sizes
                            // fall to the same layout as "wide".
                            val data = RemoteViews(
                                context.packageName,
                                when (sizeType) {
                                    "slim" -> R.layout.widget_data_currency_vertical_s
                                    "tall" -> R.layout.widget_data_currency_vertical_m
                                    "wide" -> R.layout.widget_data_currency_horizontal_s
                                    "large" -> R.layout.widget_data_currency_horizontal_m
                                    else -> R.layout.widget_data_currency_horizontal_s
                                }
                            )

                            // The icon is loaded through a callback that receives both the row
                            // views and the parent widget views. The icon may therefore arrive
                            // after this method's update is sent, while the text below is set
                            // either way.
                            ImageUtil.loadBitmap(
                                context,
                                scrip.icon,
                                false,
                                ScripIconCallback(
                                    data,
                                    appWidgetManager,
                                    appWidgetId,
                                    view
                                )
                            )

                            // Both colours are resolved from the current skin again for every row.
                            val countColor = SkinColorResolver.resolveSkinColor(
                                context,
                                "ThemeWhiteColor"
                            )

                            val warnColor = SkinColorResolver.resolveSkinColor(
                                context,
                                BA.TEXT_CAUTION_COLOR
                            )

                            // Count and max go through the same resource and formatter, so their
                            // strings can be compared directly below.
                            val countText = ResourceUtil.formatString(
                                context,
                                "format_item_count_number",
                                StringUtils.asFormatArgs(
                                    CountFormatter.format(
                                        scrip.stack
                                    )
                                )
                            )

                            val maxText = ResourceUtil.formatString(
                                context,
                                "format_item_count_number",
                                StringUtils.asFormatArgs(
                                    CountFormatter.format(
                                        scrip.max
                                    )
                                )
                            )

                            data.setTextViewText(
                                R.id.txt_count,
                                countText
                            )

                            data.setTextViewText(
                                R.id.txt_max,
                                maxText
                            )

                            // The comparison is of formatted text, not numbers. For example, a
                            // stack of 2000 with a max of 2000 gives identical strings and the
                            // caution colour, while 1500 of 2000 gets ThemeWhiteColor.
                            if (countText != maxText) {
                                data.setTextColor(
                                    R.id.txt_count,
                                    countColor
                                )
                            } else {
                                data.setTextColor(
                                    R.id.txt_count,
                                    warnColor
                                )
                            }

                            data
                        } else {
                            // Placeholder row for a slot that has no scrip with that order.
                            RemoteViews(
                                context.packageName,
                                R.layout.widget_data_currency_disable
                            )
                        }

                        // Clearing the container first stops repeated renders on the same views
                        // from appending duplicate rows, because addView appends.
                        view.removeAllViews(viewId)
                        view.addView(viewId, rows)
                    }
                }
            }

            // This runs in both the warning and the scrip branch. A full update, as the tomestone
            // widget's: the widget still shows its initial layout, which a partial update keeps.
            updateWidget(appWidgetId, appWidgetManager, view)
        }
    }

}
