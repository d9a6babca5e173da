/*
 * Fetches market data for a character view and shows it. One path loads a chosen world's listings.
 * Another refreshes a world market, or shows stored search history when the last refresh was under
 * a minute ago. A connect path starts acquisition and retainer requests and builds a shared
 * key-to-profiles map. worldId ties success callbacks to the latest load, lastRefreshTime gates
 * refreshes, and SightDataCache.mapByName is built once and then reused. Progress indicator 0
 * belongs to world loads and 1 to non-silent refreshes.
 */
package app.schedule

import address.book.ErrorDialogHelper
import app.activity.SightDataCache
import app.api.requests.BaseApiProvider
import app.api.requests.GetCharacterAcquisitionRequestData
import app.api.requests.MarketApi
import app.api.requests.MarketProvider
import app.api.requests.RetainerRequestSender
import app.data.FavoriteDialogHelper
import app.data.ListingBundle
import app.db.tasks.CacheQueries
import app.db.tasks.ItemSearchQuery
import app.db.tasks.SearchHistoryRepository
import app.db.tasks.SettingRepository
import app.message.DatabaseHelper
import app.model3.ProfileInfo
import app.model3.SimpleKey
import app.sight.repository.CharacterView
import app.state.ItemListCache
import com.quanefen.sight.SightApplication
import util001.framework.init.BA
import widget.WorldHeaderUi
import app.api.requests.WorldMarketProvider

    class WorldCategoryPresenter(val categorySelectView: CharacterView) {
        /**
         * Holds the world of the most recent loadWorldItems call; success callbacks compare their
         * own world against it to drop responses from earlier requests.
         */
        private var worldId: Int = 0
        /**
         * Milliseconds on the System.currentTimeMillis clock; refreshWorld compares it with the
         * current time to decide whether to skip the network request.
         */
        var lastRefreshTime: Long = 0

        fun loadWorldItems(worldId: Int, worldName: String) {
            this.worldId = worldId
            // Indicator 0 is turned off again by both onError and onCompleted.
            this.categorySelectView.setCharacterVisible(0, true)
            MarketApi.getInstance().requestAsync(BaseApiProvider.ApiRequestData(
                    MarketProvider(worldId, worldName),
                    onSuccess = { marketListing ->
                        // Ignore responses for a world that is no longer selected
                        if (this.worldId == worldId){
                            // A null listing or null entries list leaves the view unchanged.
                            marketListing?.let { market ->
                                market.entries?.let { entries ->
                                    this.categorySelectView.showCharacterGear(CacheQueries.loadEntries(entries))
                                }
                            }
                        }
                    },
                    onError = { e ->
                        this.categorySelectView.setCharacterVisible(0, false)
                        if(ErrorDialogHelper.getThrowableErrorKey(e) in arrayOf(BA.networkErrorKey, BA.connectionErrorKey)) {
                            // Network and connection errors offer a retry that reloads the same
                            // world and name; any other error goes to showErrorDialog and
                            // clears the gear list.
                            this.categorySelectView.showCharacterAction(0, "App_Common_Network_Invaild", {
                                // Retry reuses the captured worldId and worldName, and the call
                                // resets this.worldId, so the retried response passes the
                                // staleness check.
                                loadWorldItems(worldId, worldName)
                            })

                        } else {
                            this.categorySelectView.showErrorDialog(e, ReloadAction2(this, worldId, worldName))
                            this.categorySelectView.showCharacterGear(null)
                        }
                    },
                    onCompleted = { this.categorySelectView.setCharacterVisible(0, false) }
            ))
        }

        fun refreshWorld(worldName: String, forceRefresh: Boolean, silent: Boolean) {
            val view = this.categorySelectView;
            // Within a minute of the last refresh the stored history is shown instead
            if (!forceRefresh) {
                // abs also treats a clock moved backwards as recent. For example, a last refresh
                // at 100000 and now 130000 gives 30000, which is at most 60000, so history is
                // shown without a request.
                val abs = Math.abs(System.currentTimeMillis() - this.lastRefreshTime);
                if (abs <= 60000) {
                    val refreshTime = this.lastRefreshTime;
                    val history = SearchHistoryRepository.loadAll();
                    FavoriteDialogHelper.refreshItemInfo(history);
                    view.showCharacterTimeline(refreshTime, history, false);
                    return;
                }
            }

            // Silent refreshes leave indicator 1 alone; the silent flag also goes to both handlers
            // so they can act on it.
            if (!silent) {
                view.setCharacterVisible(1, true);
            }

            val successHandler = MarketFavoriteHandler(this, silent)
            // forceRefresh is passed only to the error handler, not to the success handler.
            val errorHandler = NetworkErrorHandler2(this, worldName, silent, forceRefresh)

            MarketApi.getInstance().requestAsync(BaseApiProvider.ApiRequestData(
                    request = WorldMarketProvider(worldName),
                    onSuccess = successHandler,
                    onError = errorHandler
            ));
        }

        fun connect() {
            val view = this.categorySelectView;
            // CONNECTING is shown before either request starts.
            view.showCharacterDetail(WorldHeaderUi.WorldLoadState.CONNECTING);
            MarketApi.getInstance().requestAsync(BaseApiProvider.ApiRequestData(
                    request = GetCharacterAcquisitionRequestData(null),
                    onSuccess = AcquisitionResponseHandler(this),
                    onError = WaitOnErrorHandler(this),
                    onCompleted = WaitStatusAction(this)
            ));
            // Retainer ventures are fetched alongside the acquisition request, with no handler
            // attached here.
            RetainerRequestSender.getInstance().fetchRetainerVentures(null,
                    null,
                    null,
                    true
            );
            // Settings are shown at once, without waiting for either request.
            view.showCharacterInfo(SettingRepository.findSettings());
            val sightCache = SightDataCache;
            // Build the key -> entries map once and keep it in the cache
            if (sightCache.mapByName == null) {
                val keys = ItemListCache.getInstance().getKeys();
                val profiles = ItemListCache.getInstance().getProfiles();
                // LinkedHashMap keeps getKeys order, so the bundles come out in that order, and
                // keys with no profiles still get an empty list.
                val hashMap = LinkedHashMap<SimpleKey, ArrayList< ProfileInfo>>();
                sightCache.mapByName = hashMap;
                keys.forEach {
                    hashMap.put(it, ArrayList())
                }
                // A profile whose meta is not among the keys is dropped by the ?. lookup.
                profiles.forEach { profile ->
                    hashMap[profile.meta]?.add(profile)
                };
            }
            val map = sightCache.mapByName;
            val bundles = ArrayList<ListingBundle>();
            map!!.forEach {
                // Each map entry becomes one ListingBundle of a key and its profiles.
                bundles.add(ListingBundle(it.key, it.value))
            };
            view.showCharacterQuests(bundles);
        }

        fun searchItems(categoryId:Int, keyword:String){
            val context = SightApplication.instance.applicationContext
            val query = ItemSearchQuery(keyword, categoryId, 0);
            // DatabaseHelper's return value for the game.sqlite query goes straight to
            // showCharacterItems, with no loading state or error handling here.
            categorySelectView.showCharacterItems(DatabaseHelper.run(context, "game.sqlite", query))
        }
    }
