/*
 * Shows a category's wallpapers as a grid in a full-height bottom sheet titled by the category,
 * with the adapter given the category handler. onCreateView builds the list and onViewCreated
 * expands the sheet. The binding exists only between onCreateView and onDestroyView, and onDestroy
 * releases this fragment from the ImageLoader.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.adapter.WallpaperAdapter
import app.binding.ListScreenBindingBase
import image.ImageLoader
import app.listeners.WallpaperCategoryData as HomeBackgroundItem
import app.listeners.ViewClickDispatcher
import app.listeners.WallpaperData
import app.listeners.ResultCallback2 as WallpaperCategoryHandler
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * 背景画像選択用ボトムシート.<br>
 *
 */
class WallpaperSelectionSheet(
    private val category: HomeBackgroundItem,
    private val categoryHandler: WallpaperCategoryHandler,
) : BottomSheetDialogFragment() {
    /**
     * The system re-creates a shown sheet with this constructor (rotation, process restore). The
     * category and its handler are not kept, so onCreate closes the sheet.
     */
    constructor() : this(HomeBackgroundItem("", ""), object : WallpaperCategoryHandler {
        // With these empty callbacks, picks made on a recreated sheet reach no caller.
        override fun setResultListener(wallpaper: WallpaperData) {}
        override fun clearResult() {}
    })

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    /**
     * Applies the custom bottom sheet dialog style to the dialog this fragment creates.
     */
    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    /**
     * コンテキストデータ.
     */
    private val context: Lazy<Context> = lazy { requireContext() }

    /**
     * データバインディング.
     */
    private var binding: ListScreenBindingBase? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null saved state is how a system restore is detected here.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * ビューの作成.<br>
     *
     * @param inflater  ビューに配置するXMLを解析するLayoutInflater
     * @param container Fragmentが追加される親ビュー
     * @param savedInstanceState 画面復旧用データ
     * @return 作成したビュー
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set here and cleared in onDestroyView; the !! uses in this method rely on it being
        // non-null until then.
        binding = ListScreenBindingBase.inflate(inflater, container, false)

        // タイトルバーの設定
        binding!!.toolbar.title = ResourceUtil.formatString(context.value, category.categoryStringTag, null)

        // 背景画像一覧の設定
        val recyclerView = binding!!.recyclerBackgroundList

        // The application instance supplies the screen width here and the screen height in
        // onViewCreated.
        val application = SightApplication.instance
        val density = application.resources.displayMetrics.density
        // Width in dp: for example, 1080 px at density 2.625 gives 411 dp and two columns; widths
        // over 600 dp get three.
        val dp = (application.screenWidth / density).toInt()
        val spanCount = if (dp <= 600) 2 else 3 // 幅が広い場合、1行3枚
        recyclerView.layoutManager = GridLayoutManager(getContext(), spanCount)

        val dataList = category.wallpaperDataList
        // The adapter receives the category's wallpapers, this sheet and the category handler.
        val adapter: WallpaperAdapter = WallpaperAdapter(context.value, dataList, this, categoryHandler)
        recyclerView.adapter = adapter

        // イベントハンドラを設定
        binding!!.appIcon.setOnClickListener(ViewClickDispatcher(recyclerView, 21))

        return binding!!.root
    }

    /**
     * コンポーネントの破棄.<br>
     */
    override fun onDestroy() {
        // The ImageLoader release runs after the fragment itself is destroyed, once its view is
        // already gone.
        super.onDestroy()

        // イメージローダからこのフラグメントを解放
        ImageLoader.getInstance().release(this)
    }

    /**
     * コンポーネントの破棄.<br>
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding lets the view hierarchy be freed while the fragment object may
        // outlive it.
        binding = null
    }

    /**
     * ボトムシートの初期化.<br>
     *
     * @param view ダイアログを構成するView
     * @param savedInstanceState 画面復旧用データ
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each early return below leaves the default sheet size and behavior in place.
        super.onViewCreated(view, savedInstanceState)

        // BottomSheet ダイアログを取得
        val dialog = dialog as? BottomSheetDialog ?: return

        // ビヘイビアを取得
        val behavior = dialog.behavior ?: return

        // ボトムシートの高さを画面の高さに固定する
        val bottomSheet = this.dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return
        // Sets the sheet to the full screen height in pixels, so the expanded state fills the
        // screen.
        bottomSheet.layoutParams.height = SightApplication.instance.screenHeight

        // ビヘイビアの設定
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed and isHideable, dragging down dismisses the sheet straight from
        // expanded without stopping at a peek height.
        behavior.skipCollapsed = true
        behavior.isHideable = true
    }
}
