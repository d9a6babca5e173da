/*
 * Renders one home menu button from a HomeMenuButtonLayoutParam by pushing the param, its
 * MenuButtonOptionParam detail, the title text, style labels and a new-feature flag into the
 * data-bound layout. setViewModel stores the view model and its MenuStyleColorConfigurable view.
 * It must run before setSelectionItem for hint and label to be applied, since they are skipped
 * while that value is null.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import app.binding.HomeMenuButtonBinding
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.usecase.NewFeatureNotifierUseCase
import app.ui.util.HomeMenuType as MenuType
import app.settings.HomeMenuButtonLayoutParam
import app.settings.MenuButtonOptionParam
import util.framework.init.Constants
import widget.HomeViewModel2 as HomeViewModel
import widget.ChatRoomLabels as MenuStyleColorConfigurable

class HomeSelectionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BaseCustomHomeWidget(context, attrs, defStyleAttr) {

    private lateinit var binding: HomeMenuButtonBinding
    private var viewModel: ViewModel? = null
    init {
        // Inflates the layout and attaches it to this view at construction, so binding is ready
        // before any setter runs.
        binding = HomeMenuButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun setSelectionItem(menuSelectionParam: HomeMenuButtonLayoutParam) {
        super.setSelectionItem(menuSelectionParam)
        binding.param = menuSelectionParam
        // An option of any other type gives null, which leaves detail unset and passes a null
        // display name to the title formatter.
        val option = menuSelectionParam.option as? MenuButtonOptionParam
        option?.let {
            binding.detail = it
        }
        menuStyleColorConfigurable?.let {
            binding.hint = it.hint
            binding.label = it.label
        }
        binding.titleView.text = ResourceUtil.formatString(context, option?.displayName, emptyList())
        // 新機能の告知一覧を作り、このメニュー種別に未確認の更新があるかを判定する
        val updateNotices = ArrayList<NewFeatureNotifierUseCase.Feature>()
        val features = LinkedHashMap<MenuType, NewFeatureNotifierUseCase.FeatureStatus>()
        updateNotices.add(NewFeatureNotifierUseCase.Feature("2.1.5", "Update_Widget_Satisfaction_Confirm"))
        updateNotices.add(NewFeatureNotifierUseCase.Feature("2.1.0", "Update_Widget_Scrip_Confirm"))
        updateNotices.add(NewFeatureNotifierUseCase.Feature("2.0.5", "Update_EorzeaAlarm_Confirm"))
        updateNotices.add(NewFeatureNotifierUseCase.Feature("2.0.0", "Update_Renew_Home_Confirm"))
        val menuType = menuSelectionParam.menuType
        val seenFeatures = NewFeatureNotifierUseCase.readSeenFeatures()
        // True only for an entry whose key equals this button's menu type and whose version is
        // newer than the last seen one for its feature key, falling back to
        // Constants.DEFAULT_VERSION when that key was never recorded.
        val hasNewFeature = features.any { (key, featureStatus) ->
            val lastSeenName = seenFeatures[featureStatus.featureKey] ?: Constants.DEFAULT_VERSION
            key == menuType && NewFeatureNotifierUseCase.isNewerVersion(lastSeenName, featureStatus.version)
        }
        binding.newFeatureVisible = hasNewFeature
    }

    override fun setViewModel(viewModel: ViewModel) {
        // Both casts throw ClassCastException unless the object is both a HomeViewModel and a
        // MenuStyleColorConfigurable.
        this.viewModel = viewModel as HomeViewModel
        menuStyleColorConfigurable = viewModel as MenuStyleColorConfigurable
    }
}
