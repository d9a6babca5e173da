/*
 * Shows one retainer's venture: its status, a context-dependent action button, bag capacity,
 * reward and required-parameter panels. onCreate builds the action bar refresh icon, looks up
 * every view, creates the presenter, reads the retainer id from the intent and then calls
 * showEmpty for the first bind. showEmpty reads the retainer record from the repository and drives
 * all view state from the requested task's end status and venture type. finish always returns
 * RESULT_OK with the refresh flag, retainer id and venture-requested flag to the caller.
 */
package com.quanefen.sight.view

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.ui.listeners.OnClickDispatcher as ActionClickListener

import app.activity.SightDataCache

import app.ui.callback.ListenerDispatcher

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.SightSwitch
import com.quanefen.sight.common.ui.app.SimpleRetainerDetails
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.RequiredParamType
import com.quanefen.sight.dto.response.TaskStatus
import com.quanefen.sight.dto.response.VentureType
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import com.quanefen.sight.common.util.ContextColors

import app.resources.attrs.AppContainer

import imageloader.ImageLoader

import address.book.ImageUtil
import address.book.LoadImageTask
import address.book.SuccessNotifierB

import app.listeners.ClickRouter
import app.listeners.MultiActionClickListener
import app.listeners.VentureSummaryClickListener
import app.listeners.VentureSummaryClickListener2
import app.listeners.VentureTaskClickListener

import app.schedule.RetainerVenturePresenter

import widget.RetainerRepository

import app.db.tasks.StorageQueries

import util001.framework.init.BA

import v4.StringUtils

import app.sight.repository.EmptyView

class VentureSummaryActivity : SightBaseActivity(), EmptyView {
    /**
     * Looked up once at construction; showEmpty reads the retainer record from it by retainerId on
     * every bind.
     */
    val ventureStore: RetainerRepository = AppContainer.retainerRepository()
    var presenter: RetainerVenturePresenter? = null

    var retainerDetails: SimpleRetainerDetails? = null

    /**
     * Key for the repository lookup in showEmpty, and sent back to the caller in finish.
     */
    var retainerId: String? = null
    /**
     * Sent back in finish as VENTURE_REQUESTED; whatever it holds at that moment is reported,
     * false by default.
     */
    var ventureRequested: Boolean = false
    /**
     * Sent back in finish as REFRESH, false unless something sets it before the screen closes.
     */
    var refresh: Boolean = false

    var completionDateView: LinearLayout? = null
    var completionDateText: TextView? = null
    var detailIcon: LinearLayout? = null

    var rewardExpText: TextView? = null
    var requiredParamView: LinearLayout? = null
    var requiredParamText: TextView? = null
    var requiredParamIcon: QUANEFENAppIcon? = null
    var requiredParamLabel: TextView? = null
    var rewardItemImage: ImageView? = null
    var rewardItemText: TextView? = null
    var stackText: TextView? = null
    var notificationSwitch: SightSwitch? = null
    var notificationView: LinearLayout? = null

    var warning2: Warning? = null
    var expCapAlert: LinearLayout? = null
    var inAppStatus: LinearLayout? = null
    var inGameStatus: LinearLayout? = null
    var ventureContextText: TextView? = null
    var footerView: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The base onCreate may already have finished the activity; returning here skips inflating
        // and binding a screen that is closing.
        if (isFinishing)
            return

        setContentView(R.layout.activity_venture_summary)

        setTitleText(R.string.v010_title)

        // attachToRoot is false, so the bar's layout params are applied but the view is only
        // handed over through customActionView.
        val actionButton = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false)
        // The action button is configured only when the inflated view is an QUANEFENAppIcon.
        if (actionButton is QUANEFENAppIcon) {
            actionButton.setText(R.string.ICON_app_view_refresh)
            actionButton.setOnClickListener(ClickRouter(this, 10))
            customActionView = actionButton
            hasCustomActionView = true
            actionVisible = false
        }

        setActionVisible(true)

        registerResultCallback(ListenerDispatcher(this, 17))

        retainerDetails = findViewById(R.id.simple_retainer_details)
        expCapAlert = findViewById(R.id.view_exp_cap_alert)

        inAppStatus = findViewById(R.id.view_venture_status_inapp)
        inGameStatus = findViewById(R.id.view_venture_status_ingame)
        detailIcon = findViewById(R.id.icon_venture_detail)
        completionDateView = findViewById(R.id.view_completion_date)
        completionDateText = findViewById(R.id.txt_completion_date)
        ventureContextText = findViewById(R.id.txt_venture_context)

        rewardExpText = findViewById(R.id.txt_reward_exp)
        rewardItemImage = findViewById(R.id.img_reward_item)
        rewardItemText = findViewById(R.id.txt_reward_item)

        requiredParamView = findViewById(R.id.view_required_param)
        requiredParamText = findViewById(R.id.txt_require_param)
        requiredParamIcon = findViewById(R.id.icon_require_param)
        requiredParamLabel = findViewById(R.id.txt_require_param_label)

        stackText = findViewById(R.id.txt_stack)

        notificationSwitch = findViewById(R.id.switch_notification)
        notificationSwitch?.consumeTouches()

        notificationView = findViewById(R.id.view_notification)

        warning2 = findViewById(R.id.warning)
        footerView = findViewById(R.id.footer)

        presenter = RetainerVenturePresenter(this)
        // The id is read before showEmpty, which returns without binding anything when retainerId
        // is null.
        retainerId = intent.getStringExtra("RETAINER_ID").toString()

        // First bind; until it runs, the views show only their layout defaults.
        showEmpty()
    }

    override fun finish() {
        // The returned intent carries the three extras below, which the caller reads from the
        // result.
        val data = android.support.v4.media.session.a_2.g(BA.jA, "VentureSummaryActivity")
        data.putExtra("REFRESH", refresh)
        data.putExtra("RETAINER_ID", retainerId)
        data.putExtra("VENTURE_REQUESTED", ventureRequested)

        setResult(Activity.RESULT_OK, data)
        super.finish()
    }

    override fun showEmpty() {
        // With no id the method returns silently; a missing record instead shows an error and
        // leaves every view untouched.
        val id = retainerId ?: return

        val data = ventureStore.find(id)
        if (data == null) {
            showErrorMessage(BA.tA, null)
            return
        }

        val task = data.requestedTask
        val retainerObj = data.retainer

        retainerDetails?.bindRetainer(retainerObj, data.pendingTaskExists, data.pendingTask)


        val task2 = data.requestedTask
        val retainer = data.retainer

        // Footer shows used versus maximum storage for the current character's bag, e.g. 173 used
        // of 175 shows the base color (2 free) while 174 shows the caution color (1 free).
        val max = SightDataCache.getGameIndex("STORAGE_MAX_CHARACTER")
        val dataid = SightApplication.getMyCharacterId()
        val bagNum = StorageQueries.countStorage(dataid, "bag")

        footerView?.findViewById<QUANEFENTextView>(R.id.txt_count)?.text = "${bagNum}${BA.SA}${max}"
        // free bag slots left
        if (max - bagNum >= 2) {
            footerView?.findViewById<QUANEFENTextView>(R.id.txt_count)?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, "ItemStatusTxtBaseColor"))
        }
        else {
            footerView?.findViewById<QUANEFENTextView>(R.id.txt_count)?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, BA.TEXT_CAUTION_COLOR))
        }

        val btn = footerView?.findViewById<Button>(R.id.btn_command)


        // Reset on every bind, because a completed procurement with too few free slots dims the
        // button to half opacity and a later bind must undo that.
        btn?.isClickable = true
        btn?.isEnabled = true
        btn?.alpha = 1.0f

        // Chooses label, background and listener by task status; statuses outside NONE, COMPLETED
        // and ONGOING leave the button as earlier binds or the layout left it.
        when (TaskStatus.getStatus(task2.taskEndStatus)) {
            TaskStatus.NONE -> {
                // Label depends on the retainer's class; any class other than the three gatherers
                // gets the normal category text.
                val mes = when (retainer.classJob) {
                    "HARVESTER" -> R.string.retainer_task_category_botanist
                    "MINER" -> R.string.retainer_task_category_miner
                    "FISHERMAN" -> R.string.retainer_task_category_fisher
                    else -> R.string.retainer_task_category_normal
                }

                btn?.setText(mes)
                btn?.background = ContextColors.getDrawable(this, R.drawable.ripple_button_primary)
                btn?.setOnClickListener(ActionClickListener(16, this, retainer))
            }
            TaskStatus.COMPLETED -> {
                btn?.background = ContextColors.getDrawable(this, R.drawable.ripple_button_red)
                btn?.setText(R.string.v010_button_receive_in_app)

                val currentVentureType = VentureType.getVentureType(task2.taskTypeName)

                // Procurement rewards go to the bag, so they need at least two free slots;
                // otherwise the button stays clickable but is dimmed and routed to a different
                // listener.
                if (currentVentureType == VentureType.PROCUREMENT) {
                    if(max - bagNum >= 2){
                    btn?.setOnClickListener(MultiActionClickListener(2, this, retainer, task2))
                    }else{
                        btn?.alpha = 0.5f
                        btn?.setOnClickListener(VentureSummaryClickListener2(this,1))
                    }
                } else if (currentVentureType == VentureType.RANDOM || currentVentureType == VentureType.DIGGING) {
                    btn?.setText(R.string.v010_button_receive_in_game)
                    btn?.setOnClickListener(VentureTaskClickListener(this, retainer, task2, 1))
                }
            }
            TaskStatus.ONGOING -> {
                btn?.setText(R.string.v010_button_cancel)
                btn?.background = ContextColors.getDrawable(this, R.drawable.ripple_button_red)
                btn?.setOnClickListener(VentureTaskClickListener(this, retainer, task2, 0))
            }
            else -> {}
        }

        // 表示エリアの設定
        warning2?.visibility = View.GONE
        // Every optional panel is hidden first so a rebind never leaves a panel visible from an
        // earlier status.
        detailIcon?.visibility = View.GONE
        inAppStatus?.visibility = View.GONE
        inGameStatus?.visibility = View.GONE
        completionDateView?.visibility = View.GONE
        requiredParamView?.visibility = View.GONE
        // Any push status other than on, off or none maps to null, which keeps the notification
        // row hidden.
        val enablePush: Boolean? = when(retainer.pushStatus) {
            "on" -> true
            "off", "none" -> false
            else -> null
        }
        notificationView?.visibility = View.GONE

        // The switch appears only for an ongoing, companion-requested procurement whose push
        // status is known.
        if (task2.companionRequest && TaskStatus.getStatus(task2.taskEndStatus) == TaskStatus.ONGOING && VentureType.getVentureType(task2.taskTypeName) == VentureType.PROCUREMENT && enablePush != null) {
            notificationSwitch?.isChecked = enablePush
            notificationView?.visibility = View.VISIBLE

            notificationSwitch?.setOnClickListener(VentureSummaryClickListener2(this,0))
        }


        // Exp must be positive as well, so exp 0 with nextLevelExp 0 keeps the alert hidden,
        // though the reward exp text below still takes the alert color.
        if (retainer.exp > 0 && retainer.exp >= retainer.nextLevelExp) {
            expCapAlert?.visibility = View.VISIBLE
        } else {
            expCapAlert?.visibility = View.GONE
        }

        val task1 = data.requestedTask
        // With no task, only the warning is shown and the method returns, so the reward, stack and
        // required-parameter views keep whatever an earlier bind set.
        when (TaskStatus.getStatus(task1.taskEndStatus)) {
            TaskStatus.NONE -> {
                warning2?.visibility = View.VISIBLE
                showWarning("Venture_Detail_Blank", null, VentureSummaryClickListener(0))
                return
            }
            TaskStatus.COMPLETED -> {
                detailIcon?.visibility = View.VISIBLE

                when (VentureType.getVentureType(task1.taskTypeName)) {
                    VentureType.PROCUREMENT -> inAppStatus?.visibility = View.VISIBLE
                    VentureType.DIGGING, VentureType.RANDOM -> inGameStatus?.visibility = View.VISIBLE
                    else -> {}
                }
            }
            TaskStatus.ONGOING -> {
                // 進行中
                detailIcon?.visibility = View.VISIBLE

                // The end time is expanded into the completion template as its single argument.
                completionDateText?.text =
                    ResourceUtil.ResourceHelper.expandTemplate(this, "venture_task_complete_duration_format", null, StringUtils.singletonList(task1.taskEndAt))
                completionDateView?.visibility = View.VISIBLE

            }
            else -> {}
        }

        ventureContextText?.text = buildTaskName(task.taskLevel, task.taskName)

        val ventureType = VentureType.getVentureType(task.taskTypeName)
        val targetView = rewardItemImage

        // Random and digging ventures have no fixed reward, so a themed image stands in for the
        // item icon.
        if(ventureType == VentureType.RANDOM || ventureType == VentureType.DIGGING){
            targetView?.setImageDrawable(ContextColors.getDrawable(this, ResourceUtil.ResourceHelper.getAttrId(this, "ItemRewardRandomImage")))
        }else{
            val image = task.reward.icon
            // Any exception while building or starting the load falls back to the blank
            // common_null drawable on the same view.
            try{
                val req = ImageLoader.get().load(image)
                req.setFlags(3)
                req.placeholder(R.drawable.common_null)

                val options = ImageUtil.Companion.ImageLoadOptions(
                    SuccessNotifierB(null),
                    LoadImageTask(image, R.drawable.common_null, targetView, null)
                )

                req.into(targetView,options)
            }catch (e:Exception){
                targetView?.let {
                    android.support.v4.media.session.a_2.s(it, R.drawable.common_null)
                }
            }
        }

        // A quantity of 0 or less hides the stack count.
        if (task.reward.quantity > 0) {
            stackText?.text = task.reward.quantity.toString()
            stackText?.visibility = View.VISIBLE
        } else {
            stackText?.visibility = View.GONE
        }

        // One shared text replaces the reward name for random and digging ventures and the exp for
        // digging only, so a random venture still shows its real exp.
        val byte = BA.hA

        if (ventureType == VentureType.RANDOM || ventureType == VentureType.DIGGING) {
            rewardItemText?.text = byte
        } else {
            rewardItemText?.text = task.reward.name
        }

        if (ventureType == VentureType.DIGGING) {
            rewardExpText?.text = byte
        } else {
            rewardExpText?.text = task.reward.exp.toString()
        }

        // Unlike the alert above, this has no exp > 0 test, so a capped retainer shows the reward
        // exp in the alert color.
        if (retainer.exp >= retainer.nextLevelExp) {
            rewardExpText?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, BA.TEXT_ALERT_COLOR))
        } else {
            rewardExpText?.setTextColor(ResourceUtil.ResourceHelper.getColor(this, BA.TEXT_BASE_COLOR))
        }

        // The task must carry a required condition parameter; a null one throws here and stops the
        // rest of the bind.
        val requiredParam = task.requiredConditionParameter!!
        val type = RequiredParamType.getParamType(requiredParam.type)
        // Only these two parameter types show the row; for any other type it stays hidden from the
        // reset above.
        if (type == RequiredParamType.AVG_ITEM_LEVEL || type == RequiredParamType.ACQUISITION) {
            // The icon name comes from the first cached detail item whose class matches the
            // retainer's, and the cache must be loaded or the non-null assertion throws.
            val className = SightDataCache.getDetailItems()!!
                .firstOrNull { item -> item.classJob == retainer.classJob }?.iconName

            // The icon is shown as text through a string resource named ICON_ plus the icon name,
            // looked up by name at run time.
            val fontCodeName = ResourceUtil.ResourceHelper.getResourceId("string", "ICON_$className")

            requiredParamIcon?.setText(fontCodeName)
            requiredParamLabel?.setText(
                when (type) {
                    RequiredParamType.AVG_ITEM_LEVEL -> R.string.retainer_status_item_level_short
                    else -> R.string.retainer_status_gathering_short
                }
            )
            requiredParamText?.text = task.requiredConditionParameter?.value.toString()
            requiredParamView?.visibility = View.VISIBLE
        }

    }

    companion object {
        const val DEFAULT_FLAG = 0
    }


    /**
     * A level of 0, the only listed value an Int can equal, returns the bare name; any other level
     * fills the venture_task_list_name template, e.g. level 50 and name X give the map lv=50,
     * name=X.
     */
    fun buildTaskName(level: Int, name: String): String {
        return if (StringUtils.asList(0, null).contains(level)) {
            name
        } else {
            val map: MutableMap<String, String> = HashMap()
            map["lv"] = level.toString()
            map["name"] = name

            ResourceUtil.ResourceHelper.formatTemplate(this, "venture_task_list_name", map)
        }
    }


}
