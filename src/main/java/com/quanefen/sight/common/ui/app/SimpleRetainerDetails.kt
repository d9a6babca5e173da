/*
 * Inflates the simple retainer details layout and fills it from a Retainer and an optional
 * PendingTask. Child views are looked up once at construction and kept in nullable fields, so
 * every write in bindRetainer goes through safe calls. bindRetainer sets every colour, visibility
 * and listener on each call, so the same view can be rebound to another retainer.
 */
package com.quanefen.sight.common.ui.app

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import app.activity.SightDataCache
import app.model3.ClassJobInfo
import app.ui2.SwitchClickListener

import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.StringUtils
import com.quanefen.sight.dto.response.PendingTask
import com.quanefen.sight.dto.response.Retainer
import com.square_enix.android_googleplay.ffxivcomapp_e.R

import unnamed.ClickDispatcher

class SimpleRetainerDetails(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Each field stays null if its id is missing from the layout, and the writes to it are then
     * skipped.
     */
    var nameText: TextView? = null
    var classJobText: TextView? = null
    var jobClassIcon: ImageView? = null
    var levelText: TextView? = null
    var levelCapText: TextView? = null
    var expText: TextView? = null
    var nextExpText: TextView? = null
    var parameterCategoryText: TextView? = null
    var parameterText: TextView? = null
    var expCapAlertIcon: QUANEFENAppIcon? = null
    var pendingStatusView: LinearLayout? = null
    var additionalDetailsView: LinearLayout? = null

    var expandIcon: QUANEFENAppIcon? = null
    var subinfoView: NestedScrollView? = null
    var expanded = false

    /**
     * Inflation must come first, since the children only exist once the layout is attached to this
     * view.
     */
    init {
        LayoutInflater.from(getContext()).inflate(R.layout.simple_retainer_details, this)
        nameText = findViewById(R.id.txt_name)
        classJobText = findViewById(R.id.txt_class_job)
        jobClassIcon = findViewById(R.id.img_job_class)
        levelText = findViewById(R.id.txt_level)
        levelCapText = findViewById(R.id.txt_level_cap)
        expText = findViewById(R.id.txt_exp)
        nextExpText = findViewById(R.id.txt_next_exp)
        parameterCategoryText = findViewById(R.id.txt_parameter_category)
        parameterText = findViewById(R.id.txt_parameter)
        expCapAlertIcon = findViewById(R.id.icon_alert_exp_cap)
        pendingStatusView = findViewById(R.id.view_pending_status)
        additionalDetailsView = findViewById(R.id.view_additional_details)
        expandIcon = findViewById(R.id.icon_expand)
        subinfoView = findViewById(R.id.view_subinfo)
    }

    fun bindRetainer(retainer: Retainer, showPendingStatus: Boolean, pendingTask: PendingTask?) {
        // The class/job lookup below uses !! on the cache, so detail items must be loaded before
        // binding or this throws; with no match, classJob is null, giving "--", resource id 0 for
        // the icon and a hidden parameter row.
        nameText?.text = retainer.retainerName
        // クラス・ジョブ情報の表示
        val classJob: ClassJobInfo? = SightDataCache.getDetailItems()!!.find {
            it.classJob == retainer.classJob
        }
        classJobText?.text = classJob?.name ?: "--"
        jobClassIcon?.setImageResource(classJob?.run { ResourceHelper.getAttrId(context, iconKey) } ?: 0)
        levelText?.text = retainer.level.toString()
        // The level cap is converted with StringUtils.toList and passed as the format arguments of
        // the cap label.
        val levelCap = StringUtils.toList(retainer.levelCap.toString())
        levelCapText?.text = ResourceHelper.formatString(context, "retainer_status_level_cap", levelCap)
        // 次のレベルまでの経験値がキリの表現値でなく、そして経験値が次のレベルに到達できるだけ溜まっている
        val isMaxExp = retainer.exp >= retainer.nextLevelExp && retainer.nextLevelExp > 0
        // Example: exp 1500 with nextLevelExp 1000 shows the alert icon and caution colours;
        // nextLevelExp 0 never does, whatever exp is.
        if (isMaxExp) {
            expCapAlertIcon?.visibility = View.VISIBLE
            levelText?.setTextColor(ResourceHelper.getColor(context, "CommonTxtCautionColor"))
            expText?.setTextColor(ResourceHelper.getColor(context, "CommonTxtCautionColor"))
        } else {
            expCapAlertIcon?.visibility = View.GONE
            levelText?.setTextColor(ResourceHelper.getColor(context, "ThemeWhiteColor"))
            expText?.setTextColor(ResourceHelper.getColor(context, "ThemeWhiteColor"))
        }
        // Negative values render as "-"; zero still shows as 0.
        expText?.text = if (retainer.exp >= 0) retainer.exp.toString() else "-"
        nextExpText?.text = if (retainer.nextLevelExp >= 0) retainer.nextLevelExp.toString() else "-"
        if (classJob == null) {
            parameterCategoryText?.visibility = View.GONE
            parameterText?.visibility = View.GONE
        } else {
            parameterCategoryText?.visibility = View.VISIBLE
            parameterText?.visibility = View.VISIBLE
            // Role index 0 shows acquisition under the gathering label; any other role index, or a
            // null role, shows average item level.
            if (classJob.role?.index == 0) {
                parameterCategoryText?.text = ResourceHelper.formatString(context, "retainer_status_gathering", null)
                parameterText?.text = retainer.acquisition.toString()
            } else {
                parameterCategoryText?.text = ResourceHelper.formatString(context, "retainer_status_item_level", null)
                parameterText?.text = retainer.averageItemLevel.toString()
            }
        }
        additionalDetailsView?.setOnClickListener(ClickDispatcher(this, 3))
        // The row shows only when requested and a task exists; when hidden, any listener set by an
        // earlier bind stays attached.
        if (showPendingStatus && pendingTask != null) {
            pendingStatusView?.visibility = View.VISIBLE
            pendingStatusView?.setOnClickListener(SwitchClickListener(0, pendingTask, this))
        } else {
            pendingStatusView?.visibility = View.GONE
        }
    }

}
