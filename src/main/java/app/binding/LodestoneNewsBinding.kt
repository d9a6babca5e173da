package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.quanefen.sight.common.ui.app.CommonEmbeddedWebView
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Views of fragment_lodestone_news: the topic banners with their page indicator, the news web
 * view with its category tabs, the button to the Lodestone and the padding under the sheet.
 */
class LodestoneNewsBinding(
    val root: View,
    val viewPager: ViewPager2,
    val tabLayout: TabLayout,
    val webView: CommonEmbeddedWebView,
    val tabBar: TabLayout,
    val btnLodestone: View,
    val bottomPaddingView: View
) {
    /** The news web view, as the category tabs load their URLs into it. */
    val urlView: CommonEmbeddedWebView get() = webView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LodestoneNewsBinding {
            val root = inflater.inflate(R.layout.fragment_lodestone_news, parent, attachToParent)
            return LodestoneNewsBinding(
                root,
                root.findViewById(R.id.view_pager),
                root.findViewById(R.id.tab_layout),
                root.findViewById(R.id.web_view),
                root.findViewById(R.id.tab_news_category),
                root.findViewById(R.id.btn_lodestone),
                root.findViewById(R.id.view_bottom_padding)
            )
        }
    }
}
