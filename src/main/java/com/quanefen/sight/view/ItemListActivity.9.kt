package com.quanefen.sight.view

import address.book.ScheduleListener
import address.book.ViewAnimations
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.adapter.InventoryListAdapter2
import app.adapter.ItemGridAdapter
import app.adapter.ItemGridAdapter2
import app.error.ApiError
import app.listeners.ItemListTabView
import app.sight.repository.SearchView2
import app.ui.CurrencyFragment
import app.ui.ItemListFragment
import com.quanefen.sight.dto.common.ApiException
import v4.StringUtils

class ItemListActivity : ItemListTabView(),
	SearchView2, ItemListFragment.Listener2,
	ItemGridAdapter2.ItemGridListener, ItemGridAdapter.ItemListener, InventoryListAdapter2.InventoryListener,
	CurrencyFragment.TransferListener {

	lateinit var destinationLayout: RelativeLayout
	lateinit var contentFrame: FrameLayout

	var currentCharacterId = ""

	// Known item errors are shown as an announcement; anything else goes to the generic error handler.
	override fun showRetryError(error: Throwable, retryListener: ScheduleListener, characterId: String, storageType: String) {
		// The two-argument showAnnounce calls inside go to the class method, not to this
		// one-argument local function.
		fun showAnnounce(e: ApiError) {
			hideAnnouncements()

			announce.visibility = View.VISIBLE

			// A null code returns after the announcement area has already been cleared and made
			// visible.
			val code = e.code ?: return

			when (code) {
				"SERVER_ERROR_ITEM_GIL_MAX" -> {
					showAnnounce(e.message, StringUtils.singletonList(getStorageName(characterId, storageType)))
					ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
				}
				"SERVER_ERROR_ITEM_SELL_INVALID" -> {
					showAnnounce(e.message, StringUtils.singletonList(getStorageName(characterId, storageType)))
					ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
				}
				"SERVER_ERROR_ITEM_RARE_DUPLICATE", "SERVER_ERROR_ITEM_STORAGE_MAX" -> {
					// The pulse plays for both codes, whichever character the error belongs to.
					ViewAnimations.animatePulse(destinationLayout, this, "ItemStatusBgEnableColor", "ItemStatusBgDisableColor", false)
					if (characterId == currentCharacterId) {
						showAnnounce(e.message, StringUtils.singletonList(getStorageName(characterId, storageType)))
						ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
					} else if (e.code != "SERVER_ERROR_ITEM_RARE_DUPLICATE") {
						showAnnounce(e.message, StringUtils.singletonList(getStorageName(characterId, storageType)))
						ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
					} else {
						// Rare duplicate on another character: fixed retainer message
						showAnnounceText("Item_Common_Rare_Duplicate_Retainer", null)
						ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
					}
				}
				"SERVER_ERROR_ITEM_DISPOSE_INVALID" -> {
					showAnnounce(e.message, StringUtils.singletonList(getStorageName(characterId, storageType)))
					ViewAnimations.animateSlideInThenFade(this, contentFrame, 0)
				}
			}

		}

		// Only these codes reach showAnnounce. Each needs a branch in the when above, or only a
		// cleared, visible announcement results.
		val retryCodes = StringUtils.arrayToList(arrayOf(
			"SERVER_ERROR_ITEM_STORAGE_MAX",
			"SERVER_ERROR_ITEM_RARE_DUPLICATE",
			"SERVER_ERROR_ITEM_GIL_MAX",
			"SERVER_ERROR_ITEM_SELL_INVALID",
			"SERVER_ERROR_ITEM_DISPOSE_INVALID"
		))

		if (error !is ApiException) {
			showThrowable(error, retryListener)
			return
		}

		val apiError = error.error

		if (apiError == null) {
			showThrowable(error, retryListener)
			return
		}

		// Announced codes never use retryListener. Every other path hands it to showThrowable.
		if (retryCodes.contains(apiError.code)) {
			showAnnounce(apiError)
			return
		}

		showThrowable(error, retryListener)
	}


}
