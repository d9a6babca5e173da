/*
 * Packs one of several deferred actions into a single Runnable, chosen by the case number in a and
 * applied to the two untyped arguments b_5 and c. Most cases cast both arguments and call into
 * them: dropping a special-effects operation, notifying Room table observers, running a serial
 * executor's task, pushing a LiveData value to observers, starting an API request, or advancing a
 * news pager. One case updates the currency shop screen after a purchase, and the last few forward
 * to library helpers.
 */
package androidx.fragment.app

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import address.book.ViewAnimations
import app.api.requests.BaseApiProvider
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.MoogleCoins
import com.quanefen.sight.view.CurrencyShopActivity
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.core.FirestoreClient
import com.google.firebase.firestore.util.BackgroundQueue
import com.google.firebase.perf.config.DeviceCacheManager
import com.google.firebase.perf.session.gauges.CpuGaugeCollector
import com.google.firebase.perf.util.Timer
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import invalidation.SerialTaskExecutor
import app.activity.SightDataCache
import app.ui.LodestoneNewsFragment
import app.model.MoogleCoinsState

/**
 * b_5 and c must have the types the chosen case casts them to, or run fails with
 * ClassCastException; any a not handled below, 1 included, reaches the else branch.
 */
class s0_2(
        @JvmField val a: Int,
        @JvmField val b_5: Any?,
        @JvmField val c: Any?
) : Runnable {
    /**
     * Casts to List and LiveData check only the outer class, so a wrong element type fails later,
     * inside an observer.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (a) {
            0 -> {
                val self = b_5 as SpecialEffectsController
                val entry = c as SpecialEffectsController.Operation
                // The entry is dropped from both the pending and the running operations so neither
                // still holds it.
                self.mPendingOperations.remove(entry)
                self.mRunningOperations.remove(entry)
            }
            2 -> {
                val self = b_5 as InvalidationTracker
                val tables = c as Array<String>
                // Observers get a copy, so their changes never reach the caller's array. The
                // tracker notifies its local observers only, under the lock of its observer map.
                val tableNames = tables.copyOf()
                self.notifyObserversByTableNames(*tableNames)
            }
            3 -> {
                b_5 as RoomDatabase.QueryCallback
                c as String
                throw NullPointerException()
            }
            4 -> {
                val command = b_5 as Runnable
                val executor = c as SerialTaskExecutor
                try {
                    command.run()
                } finally {
                    // Because this sits in finally, the executor hands off to its next task even
                    // when command throws, and the exception still propagates afterwards.
                    executor.scheduleNext()
                }
            }
            5 -> {
                // Each observer is called once, in list order.
                val self = b_5 as List<Observer<Any?>>
                val marketView = c as LiveData<Any?>
                val it: Iterator<Observer<Any?>> = self.iterator()
                while (it.hasNext()) {
                    // The value is read again for each observer, not once before the loop.
                    it.next().onChanged(marketView.value)
                }
            }
            6 -> {
                val self = b_5 as BaseApiProvider
                val request = c as BaseApiProvider.ApiRequestData<*>
                self.requestAsync(request)
            }
            7 -> {
                val activity = b_5 as CurrencyShopActivity
                val result = c as MoogleCoinsState
                // The flag is set before any view work, so it stays set even if a later lookup
                // throws.
                activity.updatePrevActivity = true
                val moogleCoins = activity.mogCoins
                // An existing balance object is updated in place, so other holders of it see the
                // new values; otherwise a new one is made from the result.
                if (moogleCoins != null) {
                    moogleCoins.free = result.coins.balance.free
                    activity.mogCoins!!.paid = result.coins.balance.paid
                } else {
                    activity.mogCoins = MoogleCoins(result.coins.balance.free, result.coins.balance.paid)
                }
                val coinsText = activity.countText
                if (coinsText != null) {
                    val free = activity.mogCoins!!.free
                    // The label shows the combined balance, e.g. free 30 and paid 70 give "100".
                    coinsText.text = CountFormatter.format(activity.mogCoins!!.paid + free)
                }
                val announce = activity.findViewById<Announce>(R.id.announce)!!
                announce.showMessage(SightDataCache.findNumberedByName("Payment_Buy_Complete"), emptyList())
                val view: View? = activity.findViewById<LinearLayout>(R.id.view_purchase_complete)
                val paid = result.coins.purchased.paid
                // Purchased amounts are summed for the headline, e.g. free 5 and paid 50 show
                // "+55".
                val total = result.coins.purchased.free + paid
                val amountText = view?.findViewById<TextView>(R.id.txt_amount)
                amountText?.text = "+$total"
                val paidText = view?.findViewById<TextView>(R.id.txt_amount_paid)
                paidText?.text = result.coins.purchased.paid.toString()
                val freeText = view?.findViewById<TextView>(R.id.txt_amount_free)
                freeText?.text = result.coins.purchased.free.toString()
                val breakdown = view?.findViewById<RoundedCornersLinearLayout>(R.id.view_breakdown)
                if (breakdown != null) {
                    val color = ResourceUtil.getColor(activity, "CommonTxtSubColor")
                    val background = breakdown.background
                    if (background != null) {
                        // mutate gives this view its own drawable state, so the tint does not
                        // spread to other views sharing the same drawable.
                        var tintTarget = background.mutate()
                        // Layered backgrounds are tinted only on their tint layer, when present
                        if (background is LayerDrawable) {
                            // Without an item_tint layer the whole layer drawable stays the
                            // target.
                            val tintLayer = (tintTarget as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                            if (tintLayer != null) {
                                tintTarget = tintLayer
                            }
                        }
                        DrawableCompat.setTint(tintTarget, color)
                        // Redraws the breakdown so the new tint appears at once.
                        breakdown.invalidate()
                    }
                    // The breakdown shows only when free coins were part of the purchase.
                    breakdown.visibility = if (result.coins.purchased.free != 0) View.VISIBLE else View.GONE
                }
                ViewAnimations.animateSlideInThenFade(activity, view, 0)
            }
            8 -> {
                val fragment = b_5 as LodestoneNewsFragment
                val topicsList = c as List<*>
                val pager: ViewPager2 = fragment.binding!!.viewPager
                // The pager wraps round: with 3 topics the last index is 2, so from 2 it returns
                // to 0 and otherwise moves on by one; with an empty list the bound is -1, so it
                // always sets 0.
                if (pager.getCurrentItem() >= topicsList.size - 1) {
                    pager.setCurrentItem(0)
                } else {
                    pager.setCurrentItem(pager.getCurrentItem() + 1)
                }
            }
            // Cases 9 to 12 pass both arguments unchanged to static helpers of the named classes.
            9 -> FirestoreClient.j(b_5 as FirestoreClient, c as EventListener<Void>)
            10 -> BackgroundQueue.a(b_5 as BackgroundQueue, c as Runnable)
            11 -> DeviceCacheManager.a(b_5 as DeviceCacheManager, c as Context)
            12 -> CpuGaugeCollector.b(b_5 as CpuGaugeCollector, c as Timer)
            else -> (b_5 as RolloutsStateSubscriber).onRolloutsStateChanged(c as RolloutsState)
        }
    }
}
