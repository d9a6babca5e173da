/*
 * Runs one of many unrelated deferred actions: the integer a picks the case and the object b is
 * cast to whatever that case works on. Most cases make a single call on b, such as collapsing a
 * toolbar action view, removing a Firestore listener or invoking a zero-argument function. Case 5
 * recreates an activity, going through reflected activity-thread members below API 28. Case 13
 * refreshes an item list screen after an announcement or an item move. The default case cancels a
 * pending scheduled task. The class keeps no state beyond its two constructor values, so any state
 * the cases share lives in b.
 */
package androidx.activity

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.j1_2
import androidx.room.InvalidationTracker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.FirestoreChatRoomActivity
import com.quanefen.sight.view.ItemListActivity
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.transport.TransportManager
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import compat.PostTokenRunnable
import compat.RecreateReflection
import compat.UnregisterCallbacksRunnable
import kotlin.Function0 as ZeroArgFunction
import futures.FutureBase
import ipc.invalidation.ClickHandler
import invalidation.InvalidationTrackerImpl
import invalidation.TrackerCallback
import listeners.TaggedListener
import app.adapter.EquipSlotCategoryAdapter
import app.model.ItemData
import androidx.work.Logger as WorkLogger
import scheduling.PendingTaskHolder
import tasks.TaskScheduler
import app.ui.ChatRoomListFragment
import unnamed.TaggedCallback
import report.ui.DoubleTapTracker
import workmanager.WorkManagerInstance

// Runnable that performs one of several actions on [b], chosen by [a].
class k_2(
	@JvmField val b: Any?,
	@JvmField val a: Int
) : Runnable {

	private fun a(): Nothing {
		android.support.v4.media.session.a_2.t(b)
		throw NullPointerException()
	}

	/**
	 * Used by case 8.
	 */
	private fun b() {
		val client = b as InvalidationTrackerImpl
		// The tracker removes the observer under its own lock and resyncs the triggers of the
		// observer's tables; an observer that was not registered is ignored.
		client.tracker.removeObserver(client.observer)
	}

	/**
	 * Used by case 11.
	 */
	private fun c() {
		val worker = b as ConstraintTrackingWorker
		// The worker sets up its delegate, watches the constraints and completes its own future.
		worker.startWork()
	}

	/**
	 * Each case casts b to the type it needs, so a pairing of a and b that does not match fails
	 * with a ClassCastException before anything runs.
	 */
	override fun run() {
		when (a) {
			0 -> {
				val executor = b as ComponentActivity.ReportFullyDrawnExecutorApi16Impl
				val pending = executor.mRunnable
				// The runnable is cleared only after it has run, so a second run of this case
				// finds null and does nothing unless a new runnable has been set.
				if (pending != null) {
					pending.run()
					executor.mRunnable = null
				}
			}

			2 -> (b as Toolbar).collapseActionView()
			3 -> (b as j1_2).a()
			4 -> (b as ZeroArgFunction<*>).invoke()
			5 -> {
				val activity = b as Activity
				if (!activity.isFinishing) {
					val api = Build.VERSION.SDK_INT
					var recreated = false
					// From API 28 the plain recreate is used directly, and none of the reflected
					// members are read.
					if (api >= 28) {
						activity.recreate()
						recreated = true
					} else {
						// On API 26 and 27 the activity is relaunched through the activity thread.
						val shouldUsePostFix = api == 26 || api == 27
						val relaunchMethod = RecreateReflection.relaunchMethod
						// For example, on API 27 with no relaunch method the condition is false
						// and the activity falls through to the plain recreate below. On API 24
						// only one of the two stop methods is needed.
						if ((!shouldUsePostFix || relaunchMethod != null) &&
							(RecreateReflection.primaryStopMethod != null || RecreateReflection.fallbackStopMethod != null)
						) {
							try {
								val token = RecreateReflection.tokenField.get(activity)
								// A null token or activity thread leaves recreated false, which
								// also leads to the plain recreate.
								if (token != null) {
									val activityThread = RecreateReflection.mainThreadField.get(activity)
									if (activityThread != null) {
										val application = activity.application
										// The lifecycle callbacks are registered and the token
										// runnable is posted before the relaunch. The unregister
										// runnable is posted in the finally block, so it is queued
										// even when the relaunch throws.
										val callbacks = RecreateReflection.LifecycleCheckCallbacks(activity)
										application.registerActivityLifecycleCallbacks(callbacks)
										val handler = RecreateReflection.mainHandler
										handler.post(PostTokenRunnable(callbacks, token))
										try {
											if (shouldUsePostFix) {
												relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
											} else {
												activity.recreate()
											}
										} finally {
											handler.post(UnregisterCallbacksRunnable(application, callbacks))
										}
										// This is set only after the relaunch returns. A throw
										// goes to the catch with recreated still false.
										recreated = true
									}
								}
							} catch (throwable: Throwable) {
								// falls back to a plain recreate below
							}
						}
					}
					if (!recreated) {
						activity.recreate()
					}
				}
			}

			6 -> (b as androidx.emoji2.text.l_2.b_2).c()
			7 -> a()
			8 -> b()
			9 -> {
				b as ClickHandler
				throw NullPointerException()
			}

			10 -> {
				b as TrackerCallback
				throw NullPointerException()
			}

			11 -> c()
			12 -> {
				val activity = b as FirestoreChatRoomActivity
				activity.reactionOrverlay.visibility = View.VISIBLE
				activity.reactionFormLayout.visibility = View.VISIBLE
				val animation = AnimationUtils.loadAnimation(activity.baseContext, R.anim.slide_from_bottom)
				activity.reactionFormLayout.startAnimation(animation)
			}

			13 -> {
				val activity = b as ItemListActivity
				var shownBagType = "chocoboBagPaid"
				val crystalType = "crystal"
				// While an announcement is showing, every storage entry is reloaded from the
				// inventory. The current character's lists go into itemsByStorage, while another
				// character's lists only replace entries in a cache that already exists.
				if (activity.isAnnouncing) {
					for (storage in activity.entries) {
						val list = activity.inventory?.getItems(storage.characterId, storage.storageType) ?: ArrayList()
						if (activity.myCharacter.cid == storage.characterId) {
							activity.itemsByStorage[storage.storageType] = list
						} else {
							// A character with no cached results is skipped rather than given a
							// new cache.
							val otherCharCache = activity.cachedResults[storage.characterId]?.toMutableMap() ?: continue
							otherCharCache[storage.storageType] = list
							activity.cachedResults[storage.characterId] = otherCharCache
						}
					}
					// The announcing path needs a selected entry; a null selectedItem throws here.
					val prevEntry = activity.selectedItem!!
					activity.selectedItem = activity.findEntry(prevEntry.characterId, prevEntry.storageType)
					// A bag selection reloads both bag and crystal lists into the adapter. The two
					// chocobo bag types load only their own list, and any other storage type loads
					// nothing here.
					when (prevEntry.storageType) {
						"bag" -> {
							if (prevEntry.characterId != activity.myCharacter.cid) {
								val otherCharCache = activity.cachedResults[prevEntry.characterId]
								if (otherCharCache != null) {
									val adapter = activity.adapter
									if (adapter != null) {
										val itemList = otherCharCache["bag"] ?: ArrayList()
										adapter.loadBagItems(itemList, otherCharCache["crystal"] ?: ArrayList())
									}
								}
							} else {
								val adapter = activity.adapter
								if (adapter != null) {
									val itemList = activity.itemsByStorage["bag"] ?: ArrayList()
									adapter.loadBagItems(itemList, activity.itemsByStorage["crystal"] ?: ArrayList())
								}
							}
						}

						"chocoboBagFree",
						"chocoboBagPaid" -> {
							val itemList = activity.itemsByStorage[prevEntry.storageType]
							if (itemList != null) {
								activity.adapter?.setBagItemsOnly(itemList)
							}
						}
					}
					activity.showStorage(prevEntry)
					activity.updateDetails(true)
					activity.hideAnnouncements()
					activity.isAnnouncing = false
				}
				// These early returns also skip the closing steps at the end of this case, such as
				// hiding announcements and resetting the flags.
				if (!activity.isMyCharacter) return
				val entry2 = activity.selectedItem2 ?: return
				val chestList = activity.selectedItems
				val storageStartNum = activity.currentPage
				val srcStorageId = entry2.item.storageType
				val srcCharID = entry2.item.characterId
				val list = activity.selectedItem
				if (list != null) {
					if (list.characterId == activity.myCharacter.cid) {
						activity.announce?.visibility = View.GONE
						when (srcStorageId) {
							"bag",
							"chocoboBagFree",
							"chocoboBagPaid",
							"crystal" -> {
								chestList.clear()
								activity.adapter?.clearSelection()
								activity.selectedItems2.clear()
								activity.adapter?.setSelectionEnabled(false)
								// Crystal moves reload the crystal list, and every other source in
								// this group reloads the bag.
								val oldBag = if (srcStorageId == "crystal") "crystal" else "bag"
								val bag = activity.inventory?.getItems(srcCharID, oldBag) ?: ArrayList()
								activity.itemsByStorage[oldBag] = bag
								// For example, a move from "chocoboBagFree" shows that bag, one
								// from "chocoboBagPaid" keeps the initial value, and one from
								// "bag" or "crystal" shows "bag".
								if ("chocoboBagFree" == srcStorageId) {
									shownBagType = "chocoboBagFree"
								} else if ("chocoboBagPaid" != srcStorageId) {
									shownBagType = "bag"
								}
								activity.adapter?.setItems(
									activity.itemsByStorage[shownBagType] ?: ArrayList(),
									ArrayList(),
									activity.itemsByStorage["crystal"] ?: ArrayList()
								)
								val adapter = activity.adapter
								// After a crystal move the adapter switches to the crystal list,
								// which setItems alone does not do.
								if (adapter != null && srcStorageId == "crystal") {
									adapter.showCrystalList()
								}
								activity.viewPager?.currentItem = storageStartNum
								activity.refreshItems(
									chestList,
									srcStorageId!!,
									activity.itemsByStorage[srcStorageId] ?: ArrayList()
								)
								activity.setItemCount(bag.size, srcCharID, oldBag)
							}

							"armoryChest",
							"equipment" -> {
								chestList.clear()
								activity.equipmentAdapter?.listAdapter?.let { it.selectedItems.clear() }
								val inventory = activity.inventory
								activity.itemsByStorage["bag"] =
									if (inventory != null) inventory.getItems(activity.myCharacter.cid, "bag") else ArrayList()
								activity.adapter?.setItems(
									activity.itemsByStorage["bag"] ?: ArrayList(),
									ArrayList(),
									activity.itemsByStorage["crystal"] ?: ArrayList()
								)
								activity.setItemCount(activity.itemsByStorage["bag"]?.size ?: 0, srcCharID, "bag")
								// Equipment and armory chest items are merged into one list. Only
								// items whose settings carry equipment data reach the equipment
								// view.
								val bagChest = ItemListActivity.mergeLists(
									activity.itemsByStorage["equipment"],
									activity.itemsByStorage["armoryChest"]
								)
								val equipmentView = activity.equipmentAdapter
								if (equipmentView != null) {
									val shownItems = ArrayList<ItemData.ItemEntry2>()
									for (item in bagChest) {
										if (item.settings?.equipment != null) shownItems.add(item)
									}
									// The fragment replaces its list and shows it in place of the
									// empty view.
									equipmentView.setItems(shownItems)
								}
								activity.refreshItems(chestList, "armoryChest", bagChest)
								val adapterWrapper = activity.equipmentAdapter
								if (adapterWrapper != null) {
									// For each selected item, the first slot category that holds
									// an item with the same itemId is redrawn. An item found in no
									// category keeps position -1 and causes no redraw.
									for (item in chestList) {
										var position = -1
										val listAdapter = adapterWrapper.listAdapter
										if (listAdapter != null) {
											for ((index, group) in listAdapter.items.withIndex()) {
												val category = group as? EquipSlotCategoryAdapter.SlotCategory ?: continue
												val hasMatch = category.items.any {
													item.item.itemId == it.item.itemId
												}
												if (hasMatch) {
													position = index
													break
												}
											}
										}
										if (position != -1) {
											adapterWrapper.listAdapter?.notifyItemChanged(position)
										}
									}
								}
							}

							else -> {
								activity.loadItems(activity.myCharacter.cid, "bag")
								if ("bag" == list.storageType || "bag" == list.storageType) {
									val adapter = activity.adapter
									// The crystal list is shown afterwards only when drawerOpen
									// ends up false. For example, if the first bag grid is visible
									// but the crystal grid is too, drawerOpen becomes false and
									// the crystal list is shown.
									var drawerOpen: Boolean
									if (adapter != null) {
										val bagView = adapter.gridItems1
										drawerOpen = bagView != null && bagView.visibility == View.VISIBLE
										val bagListView = adapter.gridItems2
										if (bagListView != null && bagListView.visibility == View.VISIBLE) {
											drawerOpen = true
										}
										val crystalView = adapter.gridCrystal
										if (crystalView != null && crystalView.visibility == View.VISIBLE) {
											drawerOpen = false
										}
									} else {
										drawerOpen = false
									}
									activity.adapter?.setItems(
										activity.itemsByStorage["bag"] ?: ArrayList(),
										ArrayList(),
										activity.itemsByStorage["crystal"] ?: ArrayList()
									)
									val shownAdapter = activity.adapter
									if (shownAdapter != null && (if (drawerOpen) "bag" else crystalType) == "crystal") {
										shownAdapter.showCrystalList()
									}
								}
							}
						}
						val inventory = activity.inventory
						activity.showHistory(srcCharID, inventory?.getItems(srcCharID, "currency") ?: ArrayList())
						val countView = activity.contentLayout?.findViewById<TextView>(R.id.txt_count)
						if (countView != null) {
							val current = list.itemCount
							// For example, 35 items in a 140-slot storage show "35/140". A null
							// itemCount shows empty text.
							countView.text = if (current == null) "" else "$current/${list.capacity}"
						}
					} else {
						activity.hideItemList()
					}
					// The selection is looked up again so that it points at the entry found after
					// the reload.
					activity.selectedItem = activity.findEntry(list.characterId, list.storageType)
				} else {
					activity.hideItemList()
				}
				val chocoboEntry = activity.chocoboEntry
				if (chocoboEntry != null) {
					activity.chocoboEntry = activity.findEntry(chocoboEntry.characterId, chocoboEntry.storageType)
				}
				activity.hideAnnouncements()
				activity.updateDetails(true)
				activity.updateCommandIcons()
				// Clearing these flags, together with isAnnouncing above, makes a repeated run of
				// this case stop at the early return without redoing the move handling.
				activity.isMyCharacter = false
				activity.selectedItem2 = null
			}

			14 -> {
				val stringTag = b as kotlin.jvm.internal.Ref.ObjectRef<*>
				// The element must be a String; any other value fails the cast.
				ToastUtil.showToast(0, stringTag.element as String)
			}

			15 -> {
				val fragment = b as ChatRoomListFragment
				fragment.loadingView?.visibility = View.GONE
				fragment.roomListener?.onNetworkChanged(false)
			}

			16 -> {
				val scheduler = b as TaskScheduler
				// The scheduler's step is posted to its own dispatcher.
				scheduler.dispatcher.post(scheduler)
			}

			18 -> {
				val tracker = b as DoubleTapTracker
				// The popup's current showing state is copied both to the tracker's popup state
				// and to its pending flag.
				val showing = tracker.dropdownView.isPopupShowing
				tracker.setPopupState(showing)
				tracker.pending = showing
			}

			19 -> {
				val picker = b as MaterialTimePicker
				// Only the keyboard input presenter is acted on. Its checked state is kept inside
				// Material, so its view is redrawn through the public View API.
				if (picker.inputMode == MaterialTimePicker.INPUT_MODE_KEYBOARD) {
					picker.view?.invalidate()
				}
			}

			20 -> {
				// Crashlytics writes its user data from a private step: setting the user id is the
				// public call that schedules that write.
				val metadata = b as UserMetadata
				metadata.setUserId(metadata.userId)
			}
			// Removes the Firestore listener so that it gets no further snapshots.
			21 -> (b as ListenerRegistration).remove()
			22 -> AsyncQueue.DelayedTask.a(b as AsyncQueue.DelayedTask)
			23 -> AppStartTrace.g(b as AppStartTrace)
			24 -> TransportManager.b(b as TransportManager)
			else -> {
				// Runs for case 1, case 17 and any value above 24. The handle is cancelled only
				// while its task has neither been cancelled nor started. The pending callback is
				// cleared in every case.
				val holder = b as PendingTaskHolder
				val handle = holder.scheduledHandle
				if (handle != null) {
					val task = handle.task
					if (!task.cancelled && !task.started) {
						handle.cancel()
					}
				}
				holder.pendingCallback = null
			}
		}
	}
}
