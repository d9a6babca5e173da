/*
 * Routes several callbacks through one object: the Firebase task continuation and failure
 * callbacks, tab setup for the home custom pager, database queries for item lists, popup menu
 * clicks and storage upload sections. The interface method the caller invokes picks the area, and
 * inside query, onMenuItemClick and execute the constructor's kind value picks the branch. The
 * first and second fields are untyped and each branch casts them to the types it expects, so the
 * caller must pair every kind with matching objects or a ClassCastException is thrown. The then,
 * onConfigureTab and onFailure methods never read kind.
 */
package app.db.tasks

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import adapter.HomeCustomPagerAdapter
import app.adapter.ScheduleMemberListAdapter as OfflineGroupAdapter
import app.adapter.ScheduleMemberListAdapter.ScheduleMemberChildItem

import app.listeners.AddressBookPage as BaseActivity
import app.dto.AddressBookCharacter2 as CharacterInfo

import com.quanefen.sight.common.util.ToastHelper
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.FirestoreEnvGlobalResponse
import com.quanefen.sight.usecase.NewFeatureNotifierUseCase
import com.quanefen.sight.view.FcChatMemberListActivity
import com.quanefen.sight.view.ItemMarketListingActivity
import com.quanefen.sight.view.ItemPossessionActivity
import com.quanefen.sight.view.MarketListingRetainerItemsActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import app.activity.SightDataCache

import fragment.HomeCustomFragment
import app.ui.MarketFavoriteFragment

import sync.SyncGuard as TransactionGuard

import app.ui2.CharacterPopupMenu
import app.ui2.ItemPopupMenu as ClipboardHelper

import app.model.FavoriteItem as ContractData
import app.model.ItemData

import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase

import persistence.DatabaseTask

import app.schedule.BasePresenter as BootPresenter
import app.schedule.MarketListingRetainerPresenter as RetainerSelectPresenter

import app.data.MarketEntry as Retainer

import com.google.android.datatransport.runtime.TransportContext as EventContext

import upload.Uploader

import util.framework.init.Constants
import util.framework.init.ExtraKeys

import feature.FeatureKey

/**
 * Shared callback that implements several listener types and picks
 * the behaviour to run by [kind].
 */
class MultiActionHandler(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : DatabaseTask,
    androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener, TabLayoutMediator.TabConfigurationStrategy,
    TransactionGuard.Section, OnFailureListener,
    Continuation<Any?, Any?> {
    /**
     * Ignores kind and passes the finished task, with first cast to ConfigFetchHandler and second
     * cast to a Map, to ConfigFetchHandler.e, returning its result unchanged.
     */
    override fun then(task: Task<Any?>): Any? {
        return ConfigFetchHandler.e(
            first as ConfigFetchHandler,
            second as Map<*, *>,
            task
        )
    }

    /**
     * Builds a custom view for each pager tab: a label chosen by position, plus a "new" badge that
     * shows while the tab's group has a feature whose version is newer than the last one seen.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val homeInfoCustomFragment = first as HomeCustomFragment
        val viewPagerAdapter = second as HomeCustomPagerAdapter
        // The layout is inflated with no parent, and the result is attached only through
        // tab.customView at the end.
        val customTabViewRoot = LayoutInflater.from(homeInfoCustomFragment.contextProvider.value as Context)
            .inflate(R.layout.tab_item, null)
        val tabTextView = customTabViewRoot.findViewById<TextView>(R.id.txt_tab)
        // Only positions 0 to 2 get a label; any other position keeps whatever text the layout
        // inflates with.
        when (position) {
            0 -> {
                tabTextView.text = homeInfoCustomFragment.getString(R.string.home_custom_tab_menu)
            }
            1 -> {
                tabTextView.text = homeInfoCustomFragment.getString(R.string.home_custom_tab_widget)
            }
            2 -> {
                tabTextView.text = homeInfoCustomFragment.getString(R.string.home_custom_tab_space)
            }
            else -> {
            }
        }

        // The layout may have no badge view, in which case all of the feature checks are skipped.
        val badgeNew: ImageView? = customTabViewRoot.findViewById(R.id.badge_new)
        val group = HomeCustomPagerAdapter.groupAt(position)
        if (badgeNew != null) {
            // The four known features are listed with the version that brought each one in.
            val newFeatures = ArrayList<NewFeatureNotifierUseCase.Feature>()
            val featureStatuses = LinkedHashMap<String, Any?>()
            newFeatures.add(
                NewFeatureNotifierUseCase.Feature(
                    "2.1.5",
                    "Update_Widget_Satisfaction_Confirm"
                )
            )
            newFeatures.add(NewFeatureNotifierUseCase.Feature("2.1.0", "Update_Widget_Scrip_Confirm"))
            newFeatures.add(NewFeatureNotifierUseCase.Feature("2.0.5", "Update_EorzeaAlarm_Confirm"))
            newFeatures.add(NewFeatureNotifierUseCase.Feature("2.0.0", "Update_Renew_Home_Confirm"))
            for (newFeature in newFeatures) {
                // Keyed by feature name, so two entries with the same name would leave only the
                // last one. FeatureKey.valueOf throws an IllegalArgumentException if a name is not
                // a FeatureKey constant.
                featureStatuses[newFeature.featureName] =
                    NewFeatureNotifierUseCase.FeatureStatus(FeatureKey.valueOf(newFeature.featureName), newFeature.version)
            }

            // The tab's group picks at most one feature name. If the group has no entry the key is
            // null, nothing matches and the badge stays hidden.
            val featureKey = NewFeatureNotifierUseCase.featureKeysByGroup()[group] as String?
            val unreadFeatures = LinkedHashMap<String, Any?>()
            val seenFeatures = NewFeatureNotifierUseCase.readSeenFeatures()
            for (entry in featureStatuses.entries) {
                val featureStatus = entry.value as NewFeatureNotifierUseCase.FeatureStatus
                // Only this tab's feature counts, while its version is newer than the one last seen.
                val lastSeen = seenFeatures[featureStatus.featureKey] ?: Constants.DEFAULT_VERSION
                // Example: if the group maps to "Update_Widget_Scrip_Confirm" and the version seen
                // last is older than "2.1.0", that feature counts as unread.
                if (entry.key == featureKey && NewFeatureNotifierUseCase.isNewerVersion(lastSeen, featureStatus.version)) {
                    unreadFeatures[entry.key] = featureStatus
                }
            }

            // The badge is shown only while there are unread features
            val hasUnReadFeature = !unreadFeatures.isEmpty()
            if (hasUnReadFeature) {
                badgeNew.visibility = View.VISIBLE
            } else {
                badgeNew.visibility = View.GONE
            }
        }

        tab.customView = customTabViewRoot
    }

    /**
     * Runs against an open database. Kind 0 loads one storage type for a character; any other kind
     * loads several storage types at once and groups the rows by type.
     */
    override fun query(db: SQLiteDatabase): Any? {
        return when (kind) {
            0 -> {
                val characterId = first as String
                val storageType = second as String
                val itemListDao = ItemListDao(db)
                // Returns whatever the DAO's loadItems produces for the character and storage
                // type.
                itemListDao.loadItems(characterId, storageType)
            }
            else -> {
                val characterId = first as String
                val emptyStorages = second as Map<*, *>
                val itemListDao = ItemListDao(db)

                // The keys of the map are the storage types to load. Its values are not read here.
                val storageTypes = emptyStorages.keys.toList()
                // One bound placeholder per storage type
                val selection = StringBuilder("characterId = ? AND storageType IN (")
                val size = storageTypes.size
                // Each placeholder is followed by a comma, except the last, which closes the list.
                // With three types the selection becomes "characterId = ? AND storageType IN
                // (?,?,?)".
                for (i in 0 until size) {
                    selection.append("?")
                    selection.append(if (i != storageTypes.size - 1) "," else ")")
                }
                // The arguments follow the placeholder order: the character ID first, then each
                // type as text, for example [id, t1, t2, t3].
                val selectionArgs = arrayOf(characterId) + storageTypes.map { it.toString() }

                val items = ArrayList<ItemData.ItemRecord>()
                // Queries every column of t_item with no grouping, having clause or ordering.
                val cursor: Cursor = itemListDao.database.query(
                    "t_item",
                    null,
                    selection.toString(),
                    selectionArgs,
                    null,
                    null,
                    null
                )
                // An exception while reading rows is printed and the rows read so far are kept.
                // The finally block closes the cursor in every case.
                try {
                    while (cursor.moveToNext()) {
                        items.add(itemListDao.baseItemFromCursor(cursor))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    cursor.close()
                }

                // The flat list of rows becomes a grouping by storage type, which is what this
                // branch returns.
                ItemListDao.groupItemsByStorageType(items)
            }
        }
    }

    /**
     * Ignores the exception itself. The outcome depends only on whether an environment response is
     * already held in first.
     */
    override fun onFailure(exception: Exception) {
        val envGlobalResponse = first as FirestoreEnvGlobalResponse?
        val bootPresenter = second as BootPresenter
        // With no response the boot cannot continue, so the view shows an ApiException built from
        // the error code that APP_ERROR_BOOT_FAILED maps to. If a response exists, the boot goes
        // on despite the failure.
        if (envGlobalResponse == null) {
            val errorCode = SightDataCache.findCategoryByName("APP_ERROR_BOOT_FAILED")
            val apiException: ApiException = ApiException(errorCode)
            bootPresenter.view.showError(apiException)
        } else {
            bootPresenter.proceed()
        }
    }

    /**
     * Dispatches a popup menu click by kind. The Boolean tells the menu whether the click was
     * consumed; branches return true or false as shown, no matter which item was chosen.
     */
    override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
        when (kind) {
            3 -> {
                val character = first as CharacterInfo
                val fcChatMemberListActivity = second as FcChatMemberListActivity
                // Hands the clicked item ID, the character and the activity to the shared
                // character menu actions.
                CharacterPopupMenu.CharacterMenuActions.handleMenuItem(menuItem!!.itemId, character, fcChatMemberListActivity)
                return true
            }
            4 -> {
                val itemRetainerActivity = first as MarketListingRetainerItemsActivity
                val item = second as ItemData.ItemEntry2
                val logKey = ExtraKeys.flagExtraKey
                // Items that none of the branches match do nothing, and this branch still returns
                // false.
                when (menuItem!!.itemId) {
                    R.id.item_copy_info -> {
                        ClipboardHelper.copyLink(
                            itemRetainerActivity.applicationContext,
                            item.master.name,
                            item.info.eorzeadbItemId
                        )
                    }
                    R.id.item_copy_name -> {
                        ClipboardHelper.copyName(itemRetainerActivity.applicationContext, item.master.name)
                    }
                    R.id.item_purchase -> {
                        val quantity = item.master.tradable
                        // Purchase is allowed when tradable is null or nonzero and the item is not
                        // marked isEx. For example, tradable 0 shows a toast, while tradable null
                        // with isEx false opens the listing screen.
                        val isValidToPurchase =
                            (quantity == null || quantity != 0) && !item.master.isEx
                        if (isValidToPurchase) {
                            // The item is stored on the activity before the listing screen starts.
                            itemRetainerActivity.selectedItem = item
                            val intent =
                                Intent(itemRetainerActivity, ItemMarketListingActivity::class.java)

                            // An empty parameter map is sent as the params extra.
                            val data = HashMap<String?, Any>()

                            // 아이템리스트에 필요한 값 설정
                            val itemListRequest = ItemRequestFactory.create(
                                item.info.eorzeadbItemId,
                                item.info.catalogId!!.toInt(),
                                item.info.icon
                            )
                            // The gil amount and the item count both start at zero.
                            intent.putExtra(ExtraKeys.requestExtraKey, itemListRequest)
                            intent.putExtra("GIL_AMOUNT", 0)
                            intent.putExtra("ITEMS_COUNT", 0)

                            intent.putExtra(ExtraKeys.paramsExtraKey, data)
                            intent.putExtra(logKey, false)

                            // Starts the listing screen through the activity's result launcher,
                            // then applies the slide-from-right transition.
                            itemRetainerActivity.listingLauncher.launch(intent)
                            itemRetainerActivity.overrideOpenTransition(R.anim.slide_from_right)
                        } else {
                            ToastHelper.show(
                                0,
                                itemRetainerActivity.getString(R.string.popup_message_item_purchase_invalid)
                            )
                        }
                    }
                    R.id.item_search -> {
                        val intent =
                            Intent(itemRetainerActivity, ItemPossessionActivity::class.java)
                        // The whole item entry is passed as the FULL_ITEM extra.
                        intent.putExtra("FULL_ITEM", item)
                        intent.putExtra(logKey, false)
                        itemRetainerActivity.startActivity(intent)
                    }
                    else -> {
                    }
                }
                return false
            }
            5 -> {
                val retainer = first as Retainer
                val marketListingRetainerSelectActivity = second as MarketListingRetainerSelectActivity
                when (menuItem!!.itemId) {
                    R.id.sales_notification_off -> {
                        val marketListingRetainerPresenter: RetainerSelectPresenter =
                            marketListingRetainerSelectActivity.presenter ?: return true
                        marketListingRetainerPresenter.setSalesNotification(retainer, false)
                    }
                    R.id.sales_notification_on -> {
                        val marketListingRetainerPresenter: RetainerSelectPresenter =
                            marketListingRetainerSelectActivity.presenter ?: return true
                        marketListingRetainerPresenter.setSalesNotification(retainer, true)
                    }
                    else -> {
                    }
                }
                // Both notification items and any other item return true.
                return true
            }
            6 -> {
                val offlineGroupActivity = first as OfflineGroupAdapter
                val member = second as ScheduleMemberChildItem

                // The adapter's context must be an AddressBookPage. Otherwise the click is
                // consumed and nothing is done.
                val fcChatMemberListActivity = offlineGroupActivity.context as? BaseActivity ?: return true
                CharacterPopupMenu.CharacterMenuActions.handleMenuItem(menuItem!!.itemId, member.member, fcChatMemberListActivity)
                return true
            }
            else -> {
                // The default branch handles the market favorites menu. The favorite may be null
                // and is passed on as it is.
                val contractListFragment = first as MarketFavoriteFragment
                val contract = second as ContractData?
                when (menuItem!!.itemId) {
                    R.id.market_favorite_delete -> {
                        // Without a listener the method returns false and does nothing. Delete
                        // passes 2 to onFavoriteAction and settings passes 1.
                        val contractContext =
                            contractListFragment.listener ?: return false
                        contractContext.onFavoriteAction(2, contract)
                    }
                    R.id.market_favorite_setting -> {
                        val contractContext =
                            contractListFragment.listener ?: return false
                        contractContext.onFavoriteAction(1, contract)
                    }
                    else -> {
                    }
                }
                return false
            }
        }
    }

    /**
     * Runs a storage section chosen by kind. Kind 9 reads for a single context and returns what
     * the read produces; any other kind applies every element of an iterable and returns null.
     */
    override fun execute(): Any? {
        return when(kind){
            9 -> {
                val itemEntityBuilder = first as Uploader

                itemEntityBuilder.store.readFor(second as EventContext)
            }
            else -> {
                val itemAssets = first as Uploader
                val itemSequence = second as Iterable<Any>
                // All elements go to applyAll in one call, and nothing is returned from it here.
                itemAssets.store.applyAll(itemSequence)
                null
            }
        }
    }

}
