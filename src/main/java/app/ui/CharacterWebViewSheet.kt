/*
 * Shows a character's Lodestone page in an embedded WebView inside a full-height bottom sheet,
 * keyed by the CID kept in the fragment arguments. onViewCreated sizes and expands the sheet,
 * wires the close and link buttons, then fills cached URL templates with the CID for the WebView.
 * The binding exists only between onCreateView and onDestroyView.
 */
package app.ui

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.SightDataCache
import app.adapter.ClickDispatcher2
import app.binding.FragmentCharacterWebViewBinding
import app.listeners.ClickRouter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * キャラクターの Lodestone Webview 用
 */
internal class CharacterWebViewSheet(
    /** Lodestone CID */
    lodestoneCid: String = "",
) : BottomSheetDialogFragment() {

    init {
        // Kept in the arguments, which the system gives back to a sheet it re-creates.
        arguments = Bundle().apply { putString("lodestoneCid", lodestoneCid) }
    }

    /**
     * Read from the arguments on each access, so a re-created sheet still sees the stored CID;
     * empty when the arguments or the key are missing.
     */
    private val lodestoneCid: String get() = arguments?.getString("lodestoneCid") ?: ""

    private var binding: FragmentCharacterWebViewBinding? = null
    /**
     * The first read calls requireContext, which throws unless the fragment is attached; later
     * reads return that same cached Context.
     */
    val contextLazy = lazy { requireContext() }

    override fun getTheme(): Int = R.style.CustomBottomSheetDialog

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentCharacterWebViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.statusBarColor = Color.BLACK
        val binding = binding!!
        binding.webView.setPadding(0, 0, 0, SightApplication.screenInfo.bottomPadding)

        // シートが見つからない場合は WebView を読み込まない
        (dialog as? BottomSheetDialog)?.behavior?.let { behavior ->
            dialog?.findViewById<View?>(R.id.design_bottom_sheet)?.let {
                // 16 dp is converted to pixels and truncated, then subtracted: with sheetHeight
                // 1600 and density 2.0 the sheet is 1600 - 32 = 1568 px tall.
                it.layoutParams.height = SightApplication.screenInfo.sheetHeight -
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, contextLazy.value.resources.displayMetrics).toInt()
                // When the bottom-sheet view is missing, the function returns before loading; when
                // the dialog is not a BottomSheetDialog, the block is skipped and loading goes on
                // without a close listener.
                behavior.apply {
                    // A peek height equal to the full sheet plus skipCollapsed means a downward
                    // drag hides the sheet rather than stopping half-open.
                    state = 3
                    peekHeight = SightApplication.screenInfo.sheetHeight
                    skipCollapsed = true
                    isHideable = true
                    binding.closeButton.setOnClickListener(ClickRouter(this@CharacterWebViewSheet, 21))
                }
            } ?: return
        }
        // WebView読み込み
        val url = ResourceUtil.ResourceHelper.formatString(
            contextLazy.value,
            SightDataCache.getString("LINK_LDST_CHARACTER"),
            listOf(lodestoneCid)
        )
        val referer = ResourceUtil.ResourceHelper.formatString(
            contextLazy.value,
            SightDataCache.getString("WHITE_LDST_CHARACTER"),
            listOf(lodestoneCid)
        ) // 表示許可領域
        binding.linkButton.setOnClickListener(
            ClickDispatcher2(
                6,
                url,
                this
            )
        )
        val userAgent = TextUtil.getLodestoneUserAgent("XIV-Companion for Android")
        binding.webView.setWebViewData(
            CommonEmbeddedWebView.WebViewData(url, referer, "Webview_HttpError_LDST", userAgent)
        )
    }
}
