package com.quanefen.sight.view

import android.content.Intent
import android.support.v4.media.session.a_2
import android.view.KeyEvent
import android.view.View
import androidx.activity.viewModels
import app.listeners.TabAlphaUpdater
import app.adapter.ChatRoomPresenter
import app.adapter.MarketCategoryAdapter
import app.adapter.MarketCategoryAdapter2
import app.adapter.MarketPurchaseAdapter
import app.adapter.MarketSearchAdapter
import app.adapter.SearchHistoryAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.model.ApiResponse
import app.ui.MarketCategoryFragment
import app.ui.MarketFavoriteFragment
import app.model2.SearchHistoryDto as SearchHistory
import widget.WorldHeaderUi
import app.model3.ClassJobInfo
import net.sqlcipher.database.SQLiteDatabase
import app.sight.repository.CharacterView
import app.message.DatabaseHelper
import v4.StringUtils
import app.db.tasks.CacheQueries
import app.db.tasks.SearchHistoryRepository
import app.db.tasks.SearchHistoryWriter

class MarketPurchaseCategorySelectActivity : TabAlphaUpdater(), CharacterView,
    MarketCategoryFragment.MarketPresenter, MarketFavoriteFragment.FavoriteListener, ChatRoomPresenter.AdapterCallbacks,
    MarketCategoryAdapter.CategorySelectListener, MarketCategoryAdapter2.OnCategoryClickListener,
    MarketSearchAdapter.ItemSelectListener, SearchHistoryAdapter.SearchHistoryListener,
    MarketPurchaseAdapter.PurchaseListener {

    val viewModel: WorldHeaderUi by viewModels()

    private var isKeywordSearch: Boolean = false
    private var hasPendingToast: Boolean = false
    private lateinit var categoryKey: String
    private var categoryId: Int = 0
    private lateinit var searchHistory: List<SearchHistory>
    private lateinit var categoryItemIds: Map<Int, List<Int>>
    private lateinit var categories: List<ClassJobInfo>
    private lateinit var lastKeyword: String
    private lateinit var selectedIds: List<Int>
    private var marketFilter: ApiResponse? = null

    override fun showWarning(
        message: String?,
        context: Map<String, List<String>>?,
        listener: View.OnClickListener?
    ) {
        val fragment = fragments[0] as MarketCategoryFragment?
        val state = fragment?.animationState ?: return
        val warningUi = fragment.views
        // Animation state 1 shows the filter warning view. Any other state shows the default one.
        // A missing fragment or state shows nothing.
        fragment.warningView = if (warningUi == null) {
            null
        } else if (state != 1) {
            warningUi.defaultWarning
        } else {
            warningUi.filterWarning
        }
        fragment.showWarning(message, null, listener)
    }

    override fun getCategoryIdsFor(id: Int): List<Int> {
        return if (categoryItemIds.containsKey(id)) {
            val list = categoryItemIds[id]!!
            // Returns a copy, so callers cannot change the stored map. An unknown id gives an
            // empty list.
            list.toList()
        } else {
            emptyList()
        }
    }

    override fun getCategoryList(): List<ClassJobInfo> = categories

    override fun onTimesSelected(times: List<Int>) {
        selectedIds = times
    }

    override fun setCharacterVisible(type: Int, visible: Boolean) {
        val fragmentA = fragments[0] as MarketCategoryFragment?
        val fragmentB = fragments[1] as MarketFavoriteFragment?
        val loading = type
        // Type -1 updates both fragments, 0 only the category fragment and 1 only the favorite
        // progress bar.
        if (fragmentA != null) {
            if (loading == -1 || loading == 0) {
                fragmentA.setLoadingVisible(visible)
            }
        } else if (fragmentB == null) {
            return
        }
        if (loading == -1 || loading == 1) {
            val progress = fragmentB?.progressBar
            if (progress != null) {
                progress.visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    private fun saveSearchHistory(keyword: String) {
        val dbManager = SearchHistoryDao.TYPE_DEFAULT
        val context = SightApplication.instance.applicationContext
        val ts = System.currentTimeMillis()
        val presenter = DatabaseHelper.getInstance(context, "app.db")
        val writer = SearchHistoryWriter(SearchHistory(1, keyword, ts), categoryId)
        val success = if (presenter == null) {
            null
        } else {
            // Opens the encrypted database and begins a transaction on it
            val database: SQLiteDatabase =
                a_2.p(presenter, presenter.password, "PRAGMA main.locking_mode = NORMAL")
            // The transaction is marked successful only after execute returns. The finally block
            // ends it either way, so a throwing write is not committed.
            try {
                val result = writer.execute(database)
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        success as Boolean
        // The list is re-read after the write so the in-memory history includes the new keyword.
        searchHistory = SearchHistoryRepository.readSearchHistory(1)
    }


    override fun setCharacterSlot(slotCode: Int, slot: Int) {
        // An unknown slot returns before the search flags are reset.
        val settingsEntry = CacheQueries.findById(slot) ?: return
        val items = settingsEntry.label
        // Codes 0, 1 and 2 map to the add, change and delete toasts. Any other code shows no toast
        // but still resets the flags.
        val toastKey = when (slotCode) {
            0 -> "toast_market_favorite_add"
            1 -> "toast_market_favorite_change"
            2 -> "toast_market_favorite_delete"
            else -> null
        }
        if (toastKey != null) {
            val message = ResourceUtil.formatString(
                this, toastKey, StringUtils.toSingleList(items)
            )
            ToastUtil.showToast(0, message)
        }
        isKeywordSearch = false
        hasPendingToast = false
        lastKeyword = ""
    }

    private fun setLoadingState(loading: Boolean) {
        val fragment = fragments[0] as MarketCategoryFragment?
        if (fragment != null) {
            fragment.setLoadingVisible(loading)
        }
    }

    override fun onError() {
        val intent = Intent(this, MarketFavoriteNotificationSettingActivity::class.java)
        val launcher = activityResultLauncher
        // The slide transition is applied whether or not the settings screen was launched.
        if (launcher == null) {
            overrideBackTransition(R.anim.slide_from_right)
        } else {
            launcher.launch(intent)
            overrideBackTransition(R.anim.slide_from_right)
        }
    }

    /**
     * Key code 4 is KeyEvent.KEYCODE_BACK. Every other key gets the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event)
        }
        // Auto-repeat events from a held back key go to the default handling. Only the first press
        // is intercepted.
        return if (event.repeatCount != 0) {
            super.onKeyDown(keyCode, event)
        } else {
            val fragment = fragments[0] as MarketCategoryFragment?
            if (fragment == null) {
                true
            } else if (fragment.animationState == 0) {
                super.onKeyDown(keyCode, event)
            } else {
                finishWithTransition()
                true
            }
        }
    }

    interface BusyListener {
        fun onResult(result: Boolean)
    }
}
