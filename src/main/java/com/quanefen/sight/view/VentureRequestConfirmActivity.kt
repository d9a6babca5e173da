/*
 * Shows the confirmation screen for sending a retainer on one venture task, then handles the
 * wallet-driven payment dialogs and returns whether a venture was requested. onCreate reads the
 * retainer id, task id and push status from the intent, looks up the retainer summary in the
 * repository and finds the matching task in its request list. It then fills the retainer header,
 * bag count, duration, completion time, reward and required parameter views, and turns the confirm
 * button off when a requirement is not met. The BalanceView callbacks later either open a payment
 * dialog from a wallet response or close the screen after a request. finish always reports the
 * ventureRequested flag back to the caller.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.support.v4.media.session.CursorLongUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.activity.SightDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.CountFormatter
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.RequiredParamType
import com.quanefen.sight.dto.response.RetainerVentureTask
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import app.dispatch2.TabStyleConfig
import app.resources.attrs.AppContainer
import app.schedule.RetainerVentureController
import app.ui2.DialogView
import address.book.ImageUtil.Companion.ImageLoadOptions
import address.book.LoadImageTask
import address.book.SuccessNotifierB
import app.listeners.ClickRouter
import app.listeners.VentureConfirmClickListener
import app.listeners.ViewClickDispatcher
import imageloader.ImageLoader
import app.db.tasks.StorageQueries
import util001.framework.init.Constants
import v4.StringUtils
import app.sight.repository.BalanceView
import widget.RetainerRepository

/**
 * Acts as the BalanceView for a RetainerVentureController, which is created with this activity in
 * onCreate; the controller's callbacks arrive through updateRetainers, showBalance and
 * hideBalance.
 */
class VentureRequestConfirmActivity : SightBaseActivity(), BalanceView {
    /**
     * Read in onCreate for the first render and again in updateRetainers, both keyed by
     * retainerId.
     */
    private val retainerStore: RetainerRepository = AppContainer.retainerRepository()

    /**
     * Set from the intent in onCreate; because of the string templates there, a missing extra
     * becomes the text "null" rather than a null value.
     */
    var retainerId: String? = null
    var taskId: Int? = null
    /**
     * Decides in onCreate whether the notification switch is shown and how it starts.
     */
    private var pushStatus: String? = null

    private var retainerDetails: SimpleRetainerDetails? = null
    private var expCapAlertLayout: LinearLayout? = null
    private var inAppStatusLayout: LinearLayout? = null
    private var inGameStatusLayout: LinearLayout? = null
    private var completionDateLayout: LinearLayout? = null
    private var completionDateText: TextView? = null
    private var ventureContextText: TextView? = null
    private var rewardExpText: TextView? = null
    private var requiredParamLayout: LinearLayout? = null
    private var requiredParamText: TextView? = null
    private var requiredParamIcon: QUANEFENAppIcon? = null
    private var requiredParamLabelText: TextView? = null
    private var rewardItemImage: ImageView? = null
    private var rewardItemText: TextView? = null
    private var stackText: TextView? = null
    private var notAvailableText: TextView? = null
    private var footerView: View? = null
    private var confirmButton: CommandButton? = null

    /**
     * Hidden unless pushStatus is "off", "on" or "none"; consumeTouches is called on it in
     * onCreate.
     */
    var notificationSwitch: SightSwitch? = null

    var presenter: RetainerVentureController? = null

    /**
     * Only hideBalance sets this to true, and finish puts it in the result intent.
     */
    var ventureRequested = false

    /**
     * Every close path, including the back button, reports RESULT_OK; the caller tells a completed
     * request apart from a cancel only through the VENTURE_REQUESTED extra.
     */
    override fun finish() {
        val intent = CursorLongUtils.createIntent(Constants.RESULT_INTENT_KEY, "VentureRequestConfirmActivity")
        intent.putExtra("VENTURE_REQUESTED", ventureRequested)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Refreshes only the retainer header; it stops quietly when retainerId is null or the
     * repository has no summary for it.
     */
    override fun updateRetainers() {
        val summary = retainerId?.let { retainerStore.findSummary(it) } ?: return
        retainerDetails?.bindRetainer(summary.retainer, summary.pendingTaskExists, summary.pendingTask)
    }

    /**
     * Marks the request as done before finish so the result carries true, then replaces the exit
     * transition with a slide to the right.
     */
    override fun hideBalance() {
        ventureRequested = true
        finish()
        overrideTransitionCompat(R.anim.hold, R.anim.slide_to_right)
    }

    /**
     * Chooses one of three dialogs from the wallet: kupo nuts win if the list has any entry,
     * otherwise mog coins if either balance is positive, otherwise a wallet-empty notice.
     */
    override fun showBalance(walletResponse: WalletResponse) {
        val kupoNuts = walletResponse.kupoNuts
        val cache = SightDataCache

        if (kupoNuts.isNotEmpty()) {
            // The point count is the number of kupo nut entries, not a sum of their values; three
            // entries show 3.
            val paymentPointCount = kupoNuts.size

            val content = cache.findEntryByName("Venture_PayPoint_Confirm")
            val dialogView = DialogView(this, content, null)

            val dialogContent = layoutInflater.inflate(
                R.layout.dialog_venture_pay_point,
                dialogView.topContainer,
                false
            ) as RelativeLayout

            // The !! throws if the inflated layout lacks this view.
            dialogContent.findViewById<TextView>(R.id.txt_point)!!.text = paymentPointCount.toString()

            val stackTextView = dialogContent.findViewById<TextView>(R.id.txt_stack)!!
            val isPremium = (applicationContext as SightApplication).isPremium()
            // Premium users see the premium maximum from the cache; all others see the normal
            // maximum.
            val size = if (isPremium) "PAYMENT_POINT_MAX_ROLE_PREMIUM" else "PAYMENT_POINT_MAX_ROLE_NORMAL"
            val extraStack = cache.getIndex(size)
            stackTextView.text = extraStack.toString()

            // Each dialog branch gets its own listener class and integer argument, so button
            // handling differs per dialog.
            dialogView.mainClickListener = ViewClickDispatcher(this, 7)
            dialogView.addTopViews(dialogContent)
            dialogView.show()

        } else {
            val paymentCoinCount: Int
            val mogCoins = walletResponse.mogCoins
            val freeCoins = mogCoins.free
            val paidCoins = mogCoins.paid
            // A dialog is offered when either balance is positive; free 3 and paid 2 show a total
            // of 5.
            if (freeCoins > 0 || paidCoins > 0) {
                paymentCoinCount = paidCoins + freeCoins

                val content = cache.findEntryByName("Venture_PayCoin_Confirm")
                val dialogView = DialogView(this, content, null)

                val dialogContent = layoutInflater.inflate(
                    R.layout.dialog_venture_pay_coin,
                    dialogView.topContainer,
                    false
                ) as RelativeLayout

                dialogContent.findViewById<TextView>(R.id.txt_coin)!!.text = CountFormatter.format(paymentCoinCount)
                dialogView.mainClickListener = VentureConfirmClickListener(this, 1)
                dialogView.addTopViews(dialogContent)
                dialogView.show()

            } else {
                val content = cache.findEntryByName("Venture_Request_Ng_Wallet_Empty")
                val dialogView = DialogView(this, content, null)

                val dialogContent = layoutInflater.inflate(
                    R.layout.dialog_material_isnt_enough,
                    dialogView.topContainer,
                    false
                ) as LinearLayout

                // Reached when there are no kupo nuts and both coin balances are zero or below.
                dialogView.mainClickListener = ClickRouter(this, 8)
                dialogView.addTopViews(dialogContent)
                dialogView.show()
            }
        }
    }

    /**
     * Populates the whole screen once from the intent and repository data; if any lookup fails it
     * shows an error and skips every task view, but still configures the notification switch.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class may already have finished the activity during super.onCreate; setting up
        // views then would be wasted.
        if (isFinishing) return

        setContentView(R.layout.activity_venture_request_confirm)
        setTitleText(R.string.v030_title)
        registerResultCallback(TabStyleConfig(13))

        retainerDetails = findViewById(R.id.simple_retainer_details)
        expCapAlertLayout = findViewById(R.id.view_exp_cap_alert)
        inAppStatusLayout = findViewById(R.id.view_venture_status_inapp)
        inGameStatusLayout = findViewById(R.id.view_venture_status_ingame)
        val taskDetailIcon = findViewById<LinearLayout>(R.id.icon_venture_detail)
        completionDateLayout = findViewById(R.id.view_completion_date)
        completionDateText = findViewById(R.id.txt_completion_date)
        ventureContextText = findViewById(R.id.txt_venture_context)
        rewardExpText = findViewById(R.id.txt_reward_exp)
        rewardItemImage = findViewById(R.id.img_reward_item)
        rewardItemText = findViewById(R.id.txt_reward_item)
        requiredParamLayout = findViewById(R.id.view_required_param)
        requiredParamText = findViewById(R.id.txt_require_param)
        requiredParamIcon = findViewById(R.id.icon_require_param)
        requiredParamLabelText = findViewById(R.id.txt_require_param_label)
        stackText = findViewById(R.id.txt_stack)
        notAvailableText = findViewById(R.id.txt_alert_not_available)
        findViewById<Warning>(R.id.warning)

        footerView = findViewById(R.id.footer)
        confirmButton = footerView?.findViewById(R.id.btn_confirm)
        notificationSwitch = findViewById(R.id.switch_notification)
        notificationSwitch?.consumeTouches()

        presenter = RetainerVentureController(this)

        retainerId = "${intent.getStringExtra("RETAINER_ID")}"
        // A missing TASK_ID becomes 0, which then has to match a task id in the list.
        taskId = intent.getIntExtra("TASK_ID", 0)
        pushStatus = "${intent.getStringExtra("PUSH_STATUS")}"

        val retainerSummary = retainerId?.let { retainerStore.findSummary(it) }

        // Takes the first task in the request list whose id equals taskId; later duplicates are
        // ignored.
        var ventureTask: RetainerVentureTask? = null
        val tasks = retainerSummary?.requestTaskList
        if (tasks != null) {
            for (task in tasks) {
                if (task.task.taskId == taskId) {
                    ventureTask = task.task
                    break
                }
            }
        }

        val retainer = retainerSummary?.retainer
        // All three must be present; any missing one ends with the generic error message and
        // leaves the views unfilled.
        if (retainerSummary == null || ventureTask == null || retainer == null) {
            showErrorMessage(Constants.ERROR_MESSAGE, null)
        } else {
            retainerDetails?.bindRetainer(
                retainer,
                retainerSummary.pendingTaskExists,
                retainerSummary.pendingTask
            )

            // The footer count shows bag quantity and storage maximum joined by the separator
            // constant.
            val maxStorageLimit = SightDataCache.getGameIndex("STORAGE_MAX_CHARACTER")
            val bagQuantity = StorageQueries.countStorage(SightApplication.shared.myCharacterId, "bag")
            footerView?.findViewById<QUANEFENTextView>(R.id.txt_count)?.text =
                "$bagQuantity${Constants.COUNT_SEPARATOR}$maxStorageLimit"

            val freeSlots = maxStorageLimit - bagQuantity
            // At least two free slots keep the base colour; with a maximum of 140, a bag of 138
            // stays normal while 139 or 140 switch to the low-space colour.
            if (freeSlots >= 2) {
                footerView?.findViewById<QUANEFENTextView>(R.id.txt_count)?.setTextColor(
                    ResourceUtil.ResourceHelper.getColor(this, "ItemStatusTxtBaseColor")
                )
            } else {
                footerView?.findViewById<QUANEFENTextView>(R.id.txt_count)?.setTextColor(
                    ResourceUtil.ResourceHelper.getColor(this, Constants.LOW_SPACE_COLOR)
                )
            }

            // The !! throws if the task has no required condition parameter.
            val requiredParam = ventureTask.requiredConditionParameter!!
            val paramType = RequiredParamType.getParamType(requiredParam.type)

            // The confirm button is disabled when the retainer does not meet the venture's requirements
            setConfirmEnabled(true)

            // Checks below only ever turn the button off and never back on, so one failing check
            // keeps it disabled regardless of order.
            if (paramType == RequiredParamType.AVG_ITEM_LEVEL) {
                val averageItemLevel = retainer.averageItemLevel
                val conditionParam = ventureTask.requiredConditionParameter
                val requiredLevel = conditionParam?.value!!
                // Fails when the retainer's average item level is below the requirement, for
                // example 50 against 60; the !! throws if the level is null.
                if (averageItemLevel!! < requiredLevel) {
                    setConfirmEnabled(false)
                }
            }

            if (paramType == RequiredParamType.ACQUISITION) {
                val gathering = retainer.acquisition
                val conditionParam = ventureTask.requiredConditionParameter
                val requiredLevel = conditionParam?.value!!
                // The same comparison for the acquisition value; a null acquisition throws.
                if (gathering!! < requiredLevel) {
                    setConfirmEnabled(false)
                }
            }

            val category = ventureTask.taskClassJobCategory
            // Gathering-category tasks can only be confirmed once they are marked collected.
            val harvestCategories = StringUtils.asList(arrayOf("HARVESTER", "MINER", "FISHERMAN"))
            if (harvestCategories.contains(category) && !ventureTask.isCollected) {
                setConfirmEnabled(false)
            }

            // The listener is attached even when disabled; setConfirmEnabled stops it from firing
            // by clearing clickable and enabled.
            confirmButton?.let {
                it.setOnClickListener(VentureConfirmClickListener(this, 0))
            }

            // These sections start hidden; only the completion date and, for the two supported
            // parameter types, the requirement row are shown again below.
            inAppStatusLayout?.visibility = View.GONE
            inGameStatusLayout?.visibility = View.GONE
            completionDateLayout?.visibility = View.GONE
            requiredParamLayout?.visibility = View.GONE

            // The cap alert needs positive experience that has reached the next-level threshold.
            if (retainer.exp > 0 && retainer.exp >= retainer.nextLevelExp) {
                expCapAlertLayout?.visibility = View.VISIBLE
            } else {
                expCapAlertLayout?.visibility = View.GONE
            }

            // Integer division picks hours when the task lasts at least an hour; 5400 seconds
            // gives 1 hour and the singular hour key.
            val endTimeHours = ventureTask.taskEndTimeSeconds / 3600
            val endTimeValue = if (endTimeHours > 0) {
                StringUtils.singleItemList(endTimeHours.toString())
            } else {
                // Under an hour the value is minutes; 3000 seconds gives 50 and the plural key,
                // while 59 seconds gives 0 with the singular key.
                StringUtils.singleItemList((ventureTask.taskEndTimeSeconds / 60).toString())
            }

            val timeFormatKey = if (endTimeHours > 0) {
                if (endTimeHours > 1) "format_time_after_hours" else "format_time_after_hour"
            } else {
                val minutes = ventureTask.taskEndTimeSeconds / 60
                if (minutes > 1) "format_time_after_minutes" else "format_time_after_minute"
            }

            val formattedEndTime = ResourceUtil.ResourceHelper.expandTemplate(
                this,
                timeFormatKey,
                endTimeValue,
                null
            )

            val currentTimeMillis = System.currentTimeMillis()
            // The absolute end time is the task duration added to the device clock now.
            val endTimeMillis = currentTimeMillis + (ventureTask.taskEndTimeSeconds * 1000)

            // The template receives the formatted duration as its text argument and the end
            // timestamp as its second argument.
            val completionDateTemplateArg = StringUtils.singleItemList(formattedEndTime)
            val completionDateFormatKey = StringUtils.singleItemList(endTimeMillis)
            val completionDateFormat = ResourceUtil.ResourceHelper.expandTemplate(
                this,
                "venture_task_complete_time_format",
                completionDateTemplateArg,
                completionDateFormatKey
            )

            completionDateText?.text = completionDateFormat
            completionDateLayout?.visibility = View.VISIBLE

            var taskName = ventureTask.taskName
            val taskRank = ventureTask.taskLevel

            // A level of 0 or null keeps the plain task name; any other level formats the name
            // with the lv and name arguments.
            val rankSpecialValues = StringUtils.asList(arrayOf<Int?>(0, null))
            if (!rankSpecialValues.contains(taskRank)) {
                val args = HashMap<String, String>()
                args["lv"] = taskRank.toString()
                args["name"] = taskName
                taskName = ResourceUtil.ResourceHelper.formatTemplate(
                    this,
                    "venture_task_list_name",
                    args
                )
            }

            ventureContextText?.text = taskName

            val itemImageUrl = ventureTask.reward.icon
            val rewardImage = rewardItemImage
            // Any exception thrown while starting the load falls back to the placeholder drawable
            // on the reward image.
            try {
                ImageLoader.getInstance().load(itemImageUrl).apply {
                    setPriority(3)
                    setPlaceholder(R.drawable.common_null)
                }.into(
                    rewardImage,
                    ImageLoadOptions(SuccessNotifierB(null),
                        LoadImageTask(itemImageUrl, R.drawable.common_null, rewardImage, null))
                )
            } catch (e: Exception) {
                if (rewardImage != null) {
                    CursorLongUtils.setImage(rewardImage, R.drawable.common_null)
                }
            }

            // The stack count shows only for positive quantities; zero or negative hides it.
            if (ventureTask.reward.quantity > 0) {
                stackText?.text = ventureTask.reward.quantity.toString()
                stackText?.visibility = View.VISIBLE
            } else {
                stackText?.visibility = View.GONE
            }

            rewardItemText?.text = ventureTask.reward.name
            rewardExpText?.text = ventureTask.reward.exp.toString()

            // Unlike the cap alert above, this has no positive-experience check, so experience
            // equal to the threshold always turns the reward value to the cap colour.
            if (retainer.exp >= retainer.nextLevelExp) {
                rewardExpText?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, Constants.EXP_CAP_COLOR))
            } else {
                rewardExpText?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, Constants.EXP_NORMAL_COLOR))
            }

            val requiredParamCondition = ventureTask.requiredConditionParameter!!
            val requiredParamType = RequiredParamType.getParamType(requiredParamCondition.type)

            // Only these two parameter types show the requirement row; any other type leaves it
            // hidden.
            if (requiredParamType == RequiredParamType.AVG_ITEM_LEVEL ||
                requiredParamType == RequiredParamType.ACQUISITION) {

                // The icon comes from the detail item whose jobId matches the retainer's class
                // job; if none matches, the name becomes ICON_null. The !! throws if the detail
                // list is null.
                val resourceKey = SightDataCache.getDetailItems()!!.find {
                    it.jobId == retainer.classJob
                }?.iconName

                val iconId = ResourceUtil.ResourceHelper.getResourceId("string", "ICON_$resourceKey")
                requiredParamIcon?.setText(iconId)

                if (requiredParamType == RequiredParamType.AVG_ITEM_LEVEL) {
                    requiredParamLabelText?.setText(R.string.retainer_status_item_level_short)
                } else {
                    requiredParamLabelText?.setText(R.string.retainer_status_gathering_short)
                }

                requiredParamText?.text = requiredParamCondition.value.toString()
                // Starts with the OK colour; the checks below switch it to the limit colour and
                // show the warning on failure.
                requiredParamText?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, "VentureParamTxtOkColor"))

                requiredParamLayout?.visibility = View.VISIBLE
                notAvailableText?.visibility = View.GONE

                // Repeats the confirm-button comparisons so the warning matches the disabled
                // state.
                if (requiredParamType == RequiredParamType.AVG_ITEM_LEVEL) {
                    val averageItemLevel = retainer.averageItemLevel
                    val conditionParam = ventureTask.requiredConditionParameter
                    val requiredLevel = conditionParam?.value!!

                    if (averageItemLevel!! < requiredLevel) {
                        notAvailableText?.visibility = View.VISIBLE
                        notAvailableText?.setText(R.string.warning_venture_invalid_param)
                        requiredParamText?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, "VentureParamTxtLimitColor"))
                    }
                }

                if (requiredParamType == RequiredParamType.ACQUISITION) {
                    val gathering = retainer.acquisition
                    val conditionParam = ventureTask.requiredConditionParameter
                    val requiredLevel = conditionParam?.value!!
                    if (gathering!! < requiredLevel) {
                        notAvailableText?.visibility = View.VISIBLE
                        notAvailableText?.setText(R.string.warning_venture_invalid_param)
                        requiredParamText?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, "VentureParamTxtLimitColor"))
                    }
                }
            }

            // Runs after the parameter checks, so for an uncollected gathering task its text
            // replaces the invalid-parameter warning.
            val gatheringCategories = StringUtils.asList(arrayOf("HARVESTER", "MINER", "FISHERMAN"))
            if (gatheringCategories.contains(ventureTask.taskClassJobCategory) && !ventureTask.isCollected) {
                notAvailableText?.visibility = View.VISIBLE
                notAvailableText?.setText(R.string.warning_venture_invalid_invalid)
            }
        }

        // Hidden first, so unknown status values leave it hidden.
        notificationSwitch?.visibility = View.GONE
        // pushStatus is never null here because of the template in onCreate; the when alone
        // decides.
        if (pushStatus != null) {
            when (pushStatus) {
                "off" -> {
                    notificationSwitch?.setChecked(false)
                    notificationSwitch?.visibility = View.VISIBLE
                }
                "on", "none" -> {
                    notificationSwitch?.setChecked(true)
                    notificationSwitch?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Enabled and clickable move together, and alpha drops to half so a disabled button looks
     * dimmed.
     */
    private fun setConfirmEnabled(enabled: Boolean) {
        confirmButton?.isEnabled = enabled
        confirmButton?.isClickable = enabled
        val alphaValue = if (enabled) 1.0f else 0.5f
        confirmButton?.setAlpha(alphaValue)
    }
}
