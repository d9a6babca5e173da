/*
 * Collects a birth year and month before purchases, lists billing limits, and hands a chosen item
 * on to the currency shop. onCreate wires the views, creates the presenter, starts loading the
 * limits and runs the registered-date check. Results come back through the InventoryView callbacks
 * showItems, showItemDetail and onLoadFinished. billingLimits, saved by showItems, is reused by
 * showAgeConfirmDialog so the dialog lists the same limits. finish always returns RESULT_OK
 * carrying updatePrevActivity, so that flag must be set before any path that closes the screen.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapter.BillingLimitAdapter
import app.model.PurchaseModel
import app.activity.SightDataCache
import callbacks.ResultHandler
import com.quanefen.sight.common.util.ContextColors
import app.sight.repository.InventoryView
import graphics.DrawableHelper
import listeners.AgeConfirmListener
import app.listeners.AgeInputWatcher
import app.listeners.AgeVerificationTextWatcher
import app.data.BillingLimit
import app.schedule.AgeVerificationPresenter
import app.ui2.AppUtils
import app.ui2.DialogView

import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import unnamed.ActionClickListener
import unnamed.ClickDispatcher

import util.framework.init.Keys

class AgeVerificationActivity : SightBaseActivity(), InventoryView {
    companion object {
        const val IDLE_STATE = 0
    }

    /**
     * Assigned only in onCreate when the activity is not already finishing; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: AgeVerificationPresenter
    /**
     * Stays null until onCreate finds the view, so the safe calls in dispatchTouchEvent skip
     * inputs that were never set up.
     */
    var yearInput: TextInput? = null
    var monthInput: TextInput? = null
    /**
     * Stored on ACTION_DOWN and read on ACTION_UP to measure how far the finger moved.
     */
    var touchDownX: Float = 0f
    var touchDownY: Float = 0f
    /**
     * Returned to the caller as the UPDATE_PREV_ACTIVITY extra by finish; it stays false unless
     * changed elsewhere.
     */
    var updatePrevActivity: Boolean = false
    /**
     * Empty until showItems runs, so a confirmation dialog opened before loading shows no limit
     * rows.
     */
    var billingLimits: List<BillingLimit> = emptyList()

    /**
     * finish attaches the result extra first; the hold and slide-to-bottom animations then play
     * for the close.
     */
    override fun onLoadFinished() {
        finish()
        overrideBackTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    /**
     * Example: down at (100, 200) and up at (105, 208) gives diffs 5 and 8, both under 10, so the
     * inputs may drop focus; up at (100, 230) gives diffY 30, treated as a drag, and focus is
     * kept. The event always reaches super afterwards.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.getX()
                touchDownY = event.getY()
            }
            MotionEvent.ACTION_UP -> {
                val diffX = Math.abs(event.getX() - touchDownX)
                val diffY = Math.abs(event.getY() - touchDownY)
                // Only a tap (almost no movement) is passed on to the inputs
                if (diffX < 10f && diffY < 10f) {
                    yearInput?.clearFocusOnOutsideTouch(event)
                    monthInput?.clearFocusOnOutsideTouch(event)
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * setResult must come before super.finish or the caller would not receive the extra;
     * onLoadFinished also closes the screen through this override.
     */
    override fun finish() {
        Intent().also { intent ->
            intent.putExtra("UPDATE_PREV_ACTIVITY", updatePrevActivity)
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }

    /**
     * If activityResultLauncher is null nothing is launched, but the slide-from-bottom transition
     * is still applied.
     */
    override fun showItemDetail(billingLimitItemInfosItem: PurchaseModel.BirthDate?) {
        Intent(this, CurrencyShopActivity::class.java).also { intent ->
            intent.putExtra(Keys.EXTRA_PURCHASE_ITEM, billingLimitItemInfosItem)
            activityResultLauncher?.launch(intent)
        }
        overrideOpenPendingTransition(R.anim.slide_from_bottom)
    }

    /**
     * Builds a new adapter on every call; if the RecyclerView is missing, the layout manager and
     * adapter are skipped but the items are still stored and handed to the unattached adapter.
     */
    override fun showItems(items: List<BillingLimit>) {
        billingLimits = items
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_billing_limits)
        recyclerView?.also {
            AppUtils.setLinearLayoutManager(LinearLayoutManager.VERTICAL, it)
        }
        val adapter = BillingLimitAdapter(this)
        recyclerView?.adapter = adapter
        adapter.setItems(items)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the activity is already finishing after super.onCreate, no views are set up and
        // presenter stays uninitialized.
        if(!isFinishing) {
            overrideCloseTransition(R.anim.slide_to_bottom)
            overrideOpenTransition(R.anim.slide_from_bottom)

            setContentView(R.layout.activity_age_verification)

            findViewById<TextView>(R.id.txt_guide)?.also { txtGuide ->
                txtGuide.setText(ResourceUtil.ResourceHelper.formatString(this, "pa121_body", null))
            }
            val btnRegister = findViewById<Button>(R.id.btn_register)
            btnRegister?.also { button ->
                val background = button.getBackground()
                // mutate keeps the tint from changing the drawable state shared with other views
                // that use the same background resource.
                background?.mutate()?.also { mutated ->
                    var drawable = mutated
                    // For a layer list only the tint layer is colored
                    if (background is LayerDrawable) {
                        (mutated as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.also {
                            drawable = it
                        }
                    }
                    DrawableHelper.DrawableTintUtil.setTint(drawable, ContextColors.getColor(this, R.color.colorAccent))
                    button.invalidate()
                }
                button.setOnClickListener(ActionClickListener(this, 7))
                // Register starts disabled and half transparent; both text watchers below receive
                // this button.
                button.setEnabled(false)
                button.setAlpha(0.5f)
            }

            yearInput = findViewById(R.id.txt_input_year)
            yearInput?.setSelectAllOnFocus(true)
            yearInput?.setHint(R.string.pa121_placeholder_year)
            // Year and month use different watcher classes, each given the same register button.
            yearInput?.setOnTextChangedListener(AgeInputWatcher(this, btnRegister))
            monthInput = findViewById(R.id.txt_input_month)
            monthInput?.setSelectAllOnFocus(true)
            monthInput?.setHint(R.string.pa121_placeholder_month)
            monthInput?.setOnTextChangedListener(AgeVerificationTextWatcher(this, btnRegister))

            findViewById<Button>(R.id.btn_return)?.also { btnReturn ->
                btnReturn.setOnClickListener(ClickDispatcher(this, 5))
            }

            updateContentVisibility(true)
            setTitleText(R.string.pa121_title)
            registerResultCallback(ResultHandler(this, 8))
            // Created after the views and the result callback are in place, so any callback it
            // makes can find them.
            presenter = AgeVerificationPresenter(this)
            presenter.loadAgeList()
            // A birth date registered before goes straight on to the shop.
            AgeVerificationPresenter.startAgeVerification(presenter)
        }
    }

    /**
     * Example: year 1990, month 4 fills "pa122_birth_year_month" with {"year": "1990", "month":
     * "4"}; toString adds no leading zero. The limit list below it is tinted like the register
     * button, but with a colour from LIST_TINT_ATTR.
     */
    fun showAgeConfirmDialog(year: Int, month: Int) {
        val eventItem = SightDataCache.findEntryByName("Payment_AgeCheck_Confirm")
        val dialog = DialogView(this, eventItem, null)
        val inflater = layoutInflater
        val parent = dialog.bottomContainer
        val item = inflater.inflate(R.layout.dialog231, parent, false) as LinearLayout
        item.findViewById<TextView>(R.id.txt_age)?.also { age ->
            val params = HashMap<String, String>().also {
                it["year"] = year.toString()
                it["month"] = month.toString()
            }
            age.setText(ResourceUtil.ResourceHelper.formatTemplate(this, "pa122_birth_year_month", params))
        }
        val list = inflater.inflate(R.layout.dialog232, parent, false) as RecyclerView
        // The theme attribute is resolved to a colour resource id, then turned into a colour by
        // ContextColors.
        val color = ResourceUtil.ResourceHelper.getAttrId(this, Keys.LIST_TINT_ATTR)
        val background = list.getBackground()
        background?.mutate()?.also { mutated ->
            var drawable = mutated
            if (background is LayerDrawable) {
                (mutated as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.also {
                    drawable = it
                }
            }
            DrawableHelper.DrawableTintUtil.setTint(drawable, ContextColors.getColor(this, color))
            list.invalidate()
        }
        // The layout manager is set directly here, whereas showItems goes through AppUtils.
        list.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        val adapter = BillingLimitAdapter(this)
        list.adapter = adapter
        adapter.setItems(billingLimits)

        // The listener captures year and month, so confirming acts on the values shown in the
        // dialog.
        dialog.mainClickListener = AgeConfirmListener(this, year, month)
        dialog.addBottomViews(item, list)
        dialog.show()
    }
}
