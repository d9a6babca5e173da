/*
 * Drives a home-screen menu button: setMenuItem fills a data binding from a layout parameter, and
 * onClick routes each tap by menu type. Address, chat, fellowship and schedule screens start
 * directly from the view's context. Item, listing, purchase and venture screens are handed to
 * menuButtonClickListener's performGameLogin, and the item and listing paths run a stain quest
 * sync first. Link types look up a cached URL, fill in its placeholders and open it through a
 * chooser. setMenuItem applies hint and label only if menuStyleColorConfigurable is already set,
 * which setViewModel does for a ChatRoomLabels model.
 */
package com.quanefen.sight.common.ui.app.homeMenuButton

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import app.activity.SightDataCache
import app.data.StainQuestSync
import app.settings.AccountBlacklistStore
import app.settings.HomeMenuButtonLayoutParam
import app.settings.MenuButtonOptionParam
import app.ui.util.HomeMenuType
import app.binding.HomeMenuButtonBinding
import gb.EmptyLists
import com.quanefen.sight.common.util.StringUtils
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.view.AddressBookActivity
import com.quanefen.sight.view.ChatRoomListActivity
import com.quanefen.sight.view.FellowshipActivity
import com.quanefen.sight.view.ItemListActivity
import com.quanefen.sight.view.MarketListingRetainerSelectActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.quanefen.sight.view.ScheduleListActivity
import com.quanefen.sight.view.VentureRetainerListActivity
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import widget.ChatRoomLabels

/**
 * ホームメニュー表示部品
 */
class HomeMenuButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomHomeWidget(context, attrs, defStyleAttr) {

    /** バインディングオブジェクト */
    private var binding: HomeMenuButtonBinding

    /** 表示用ビューモデル */
    private var viewModel: ViewModel? = null

    init {
        // Inflating with attachToParent true adds the layout as a child of this view, and binding
        // is ready before any setMenuItem call.
        binding = HomeMenuButtonBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * アドレス帳画面読み込み
     */
    private fun onClickAddress() {
        val intent = Intent(context, AddressBookActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * チャットルーム一覧画面読み込み
     */
    private fun onClickChat() {
        val intent = Intent(context, ChatRoomListActivity::class.java)
        context.startActivity(intent)
    }


    /**
     * 自身の出品情報画面読み込み
     */
    private fun onClickExhibit() {
        // A new StainQuestSync is created on each tap, and its sync runs before the login request.
        StainQuestSync().syncStainConditionQuests()
        // With no listener set, the tap only performs the sync.
        menuButtonClickListener?.performGameLogin(MarketListingRetainerSelectActivity::class.java)
    }

    /**
     * フェローシップ一覧画面読み込み
     */
    private fun onClickFellowship() {
        val intent = Intent(context, FellowshipActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * アイテム一覧画面読み込み
     */
    private fun onClickItem() {
        StainQuestSync().syncStainConditionQuests()
        menuButtonClickListener?.performGameLogin(ItemListActivity::class.java)
    }

    /**
     * 購入画面読み込み
     */
    private fun onClickPurchase() {
        menuButtonClickListener?.performGameLogin(MarketPurchaseCategorySelectActivity::class.java)
    }

    /**
     * スケジュール画面読み込み
     */
    private fun onClickSchedule() {
        val intent = Intent(context, ScheduleListActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * ショートカットのリンクを開く
     */
    private fun onClickShortcut(menuButton: HomeMenuButtonLayoutParam) {
        // Returns without any feedback when the option is not a MenuButtonOptionParam or its url
        // is empty.
        val option = menuButton.option as? MenuButtonOptionParam ?: return
        val src = option.url
        if (src.isEmpty()) {
            return
        }
        // option.url is used as a key into SightDataCache, not as the address, and the lookup may
        // return null.
        val dstRaw = SightDataCache.getString(src)
        val dst = when (menuButton.menuType) {
            // Only this type dereferences the cached value, so a missing entry for a community
            // finder link throws a NullPointerException here.
            HomeMenuType.LINK_COMMUNITY_FINDER -> replaceQueryArgsForCommunityFinder(dstRaw!!)
            else -> dstRaw
        }
        // The final URL comes from ResourceHelper.formatDates, given the chosen string and a list
        // built from the LANG_lodestone resource.
        val url = ResourceUtil.ResourceHelper.formatDates(
            context, dst, StringUtils.toList(context.getString(R.string.LANG_lodestone)), null, null, null
        )
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val intent = Intent.createChooser(viewIntent, null)
        // The plain VIEW intent is checked rather than the chooser, so the toast appears when no
        // app can open the URL. Otherwise the chooser is started.
        if (viewIntent.resolveActivity(context.packageManager) == null) {
            ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
        } else {
            context.startActivity(intent)
        }
    }

    /**
     * 冒険依頼画面読み込み
     */
    private fun onClickVenture() {
        menuButtonClickListener?.performGameLogin(VentureRetainerListActivity::class.java)
    }

    /**
     * コミュニティファインダーのクエリ文字列を置換
     */
    private fun replaceQueryArgsForCommunityFinder(src: String): String {
        // When no shared instance exists, one is created and stored so later callers reuse it.
        val blacklistStore = AccountBlacklistStore.instance ?: AccountBlacklistStore().also { AccountBlacklistStore.instance = it }
        val dc = blacklistStore.note.get().orEmpty()
        val server = blacklistStore.firstText.get().orEmpty()
        // With note "A" and firstText "B", "/cf/{dc}/{world}" becomes "/cf/A/B". A null value
        // becomes empty and simply removes its placeholder.
        return src.replace("{dc}", dc).replace("{world}", server)
    }

    /**
     * 項目がクリックされた時のイベント
     */
    override fun onClick(item: HomeMenuButtonLayoutParam) {
        // Menu types not listed here fall to the else branch and ignore the tap.
        when (item.menuType) {
            HomeMenuType.CHAT -> onClickChat()
            HomeMenuType.SCHEDULE -> onClickSchedule()
            HomeMenuType.FELLOWSHIP -> onClickFellowship()
            HomeMenuType.ADDRESS -> onClickAddress()
            HomeMenuType.ITEM -> onClickItem()
            HomeMenuType.EXHIBIT -> onClickExhibit()
            HomeMenuType.PURCHASE -> onClickPurchase()
            HomeMenuType.VENTURE -> onClickVenture()
            HomeMenuType.LINK_LOADESTONE,
            HomeMenuType.LINK_MOG_STATION,
            HomeMenuType.LINK_COMMUNITY_FINDER,
            HomeMenuType.LINK_OFFICIAL_PAGE,
            HomeMenuType.LINK_OFFICIAL_BLOG,
            HomeMenuType.LINK_SALE_INFORMATION,
            HomeMenuType.LINK_ADVERTISE,
            HomeMenuType.LINK_FOR_DEVELOPMENT -> onClickShortcut(item)
            else -> Unit
        }
    }

    /**
     * メニューボタンの設定
     */
    override fun setMenuItem(item: HomeMenuButtonLayoutParam, isGridLayout: Boolean) {
        // The base class runs first, then this view's own binding fields are set.
        super.setMenuItem(item, isGridLayout)
        binding.param = item
        val option = item.option as? MenuButtonOptionParam
        // When the option is not a MenuButtonOptionParam, detail, badge and opt keep whatever
        // values this binding held before.
        option?.let {
            binding.detail = it
            binding.badge = it.badgeCount
            binding.opt = it.operationStatus
        }
        menuStyleColorConfigurable?.let {
            binding.hint = it.hint
            binding.label = it.label
        }
        // A missing option passes a null display name to formatString.
        binding.titleView.text = ResourceUtil.formatString(context, option?.displayName, EmptyLists)
        // on carries the grid flag, so the layout can switch its appearance between grid and list.
        binding.on = isGridLayout
    }

    /**
     * ビューモデルの設定
     */
    override fun setViewModel(viewModel: ViewModel) {
        this.viewModel = viewModel
        // Any other view model is stored but leaves menuStyleColorConfigurable unchanged.
        if (viewModel is ChatRoomLabels) {
            menuStyleColorConfigurable = viewModel
        }
    }

}
