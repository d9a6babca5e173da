package fragment

import adapter.HomeCustomPagerAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.db.tasks.MultiActionHandler
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Home customisation panel: tabs for the menu, widget and space pages, each page made by its
 * factory in [pages].
 */
class HomeCustomFragment(private val pages: List<() -> Fragment>) : Fragment() {

    /**
     * The system re-creates a shown panel with this constructor (rotation, process restore). The
     * page factories are not kept, so onCreate removes the panel instead of showing it empty.
     */
    constructor() : this(emptyList())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) parentFragmentManager.beginTransaction().remove(this).commit()
    }

    /** Context of the host, read once the fragment is attached. */
    val contextProvider: Lazy<Context> = lazy { requireContext() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_custom, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabLayout = view.findViewById<TabLayout>(R.id.tab_layout)
        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
        val adapter = HomeCustomPagerAdapter(this, pages)
        viewPager.adapter = adapter
        // Tabs get their titles and new-feature badges from MultiActionHandler.onConfigureTab.
        TabLayoutMediator(tabLayout, viewPager, MultiActionHandler(TAB_CONFIG, this, adapter)).attach()
    }

    companion object {
        const val TAB_CONFIG = 0
    }
}
