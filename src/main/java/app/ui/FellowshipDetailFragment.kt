/*
 * Shows one of three fellowship screens picked by mode: 0 the detail page, 1 the board post list
 * and 2 the member list. FellowshipDetailFactory sets the callback, mode, circle table and layout
 * before the fragment is added. onCreateView inflates that layout. onStart then finds the views
 * for the mode, builds the matching adapter, wires pull to refresh and sets loaded. The refresh
 * layout stays hidden until showContent is called, and the two bind methods fill the detail views
 * from loaded data.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapter.ContextMenuLongClickListener
import app.adapter.FellowshipBbsAdapter
import app.adapter.FellowshipMemberAdapter
import app.dispatch.ActionDispatcher
import app.dto.AddressBookCharacter2
import app.model3.CircleActivity
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

class FellowshipDetailFragment : Fragment()
{
	/**
	 * Implemented by the host; the fragment hands it to the list adapters and forwards user events
	 * through it.
	 */
	interface FellowshipDetailCallback
	{
		fun findCircle(str: String): AddressBookCharacter2?

		fun onBackPressed()

		fun onLoadStarted()

		fun onMemberSelected()

		fun onMessage(str: String)

		fun onRetry()

		fun onTopicConfirmed()

		/** Reloads the board posts (the board tab's pull to refresh). */
		fun onBbsReload()

		fun setRefreshing(z: Boolean)
	}

	object FellowshipDetailFactory
	{
		// A mode other than 1 or 2 keeps the default detail layout, so mode 0 (NO_OPTION) inflates
		// fragment_fellowship_detail.
		fun create(callback: FellowshipDetailCallback?, mode: Int, circles: Map<Int, CircleActivity>): FellowshipDetailFragment
		{
			val fellowshipDetailFragment = FellowshipDetailFragment()
			fellowshipDetailFragment.callback = callback
			fellowshipDetailFragment.mode = mode
			fellowshipDetailFragment.circles = circles
			if (mode == 1)
			{
				fellowshipDetailFragment.layoutResId = R.layout.fragment_fellowship_bbs
			}
			else if (mode == 2)
			{
				fellowshipDetailFragment.layoutResId = R.layout.fragment_fellowship_member
			}
			return fellowshipDetailFragment
		}
	}

	/**
	 * Looks up every detail view once; each id must exist in the inflated view, since a missing
	 * one fails when assigned to these non-null properties.
	 */
	class FellowshipDetailViews(view: View)
	{
		val layoutTopic: LinearLayout = view.findViewById(R.id.layout_topic)
		val topicText: TextView = view.findViewById(R.id.txt_fellowship_topic)
		val questionIcon: TextView = view.findViewById(R.id.icon_question)
		val questionText: TextView = view.findViewById(R.id.txt_question)
		val questionLimitLayout: LinearLayout = view.findViewById(R.id.linear_question_limit)
		val questionLimitText: TextView = view.findViewById(R.id.txt_question_limit)
		val questionLayout: RelativeLayout = view.findViewById(R.id.layout_question)
		val questionBodyText: TextView = view.findViewById(R.id.txt_question_body)
		val questionConfirmedButton: Button = view.findViewById(R.id.button_question_confirmed)
		val questionSpace: View = view.findViewById(R.id.button_question_space)
		val questionAnswerButton: Button = view.findViewById(R.id.button_question_answer)
		val memo1Text: TextView = view.findViewById(R.id.txt_memo1)
		val memo2Text: TextView = view.findViewById(R.id.txt_memo2)
		val memo3Text: TextView = view.findViewById(R.id.txt_memo3)
		val memo4Text: TextView = view.findViewById(R.id.txt_memo4)
		val memo5Text: TextView = view.findViewById(R.id.txt_memo5)
		val mainActivityIcon: TextView = view.findViewById(R.id.icon_main_activity)
		val mainActivityText: TextView = view.findViewById(R.id.txt_main_activity)
		val subActivity1Icon: TextView = view.findViewById(R.id.icon_sub_activity1)
		val subActivity1Text: TextView = view.findViewById(R.id.txt_sub_activity1)
		val subActivity2Icon: TextView = view.findViewById(R.id.icon_sub_activity2)
		val subActivity2Text: TextView = view.findViewById(R.id.txt_sub_activity2)
		val leaderLayout: RelativeLayout = view.findViewById(R.id.layout_leader)
		val characterNameText: TextView = view.findViewById(R.id.txt_character_name)
		val worldNameText: TextView = view.findViewById(R.id.txt_world_name)
	}

	/**
	 * Keyed by activity id; bindCircleInfo relies on an entry for id 0 as its fallback.
	 */
	var circles: Map<Int, CircleActivity> = emptyMap()

	var bbsAdapter: FellowshipBbsAdapter? = null

	var callback: FellowshipDetailCallback? = null

	/**
	 * Assigned only in onStart for mode 0, so it stays null in the list modes.
	 */
	var detailViews: app.ui.FellowshipDetailFragment.FellowshipDetailViews? = null
		private set
	private var layoutResId = R.layout.fragment_fellowship_detail
	/**
	 * Becomes true only after onStart has found all views for the current mode.
	 */
	var loaded = false

	var memberAdapter: FellowshipMemberAdapter? = null

	var mode = NO_OPTION
	var progressBar: LoadingIcon? = null
	var refreshLayout: SwipeRefreshLayout? = null
	/**
	 * Receives the refresh layout's pull-to-refresh gestures; it is created with the fragment and
	 * attached in onStart.
	 */
	private val refreshListener = ActionDispatcher(this, 23)
	var recyclerView: RecyclerView? = null

	var warningView: Warning? = null

	
	/**
	 * An id missing from circles falls back to id 0. For example, with circles {0, 5}, an id of 7
	 * is shown as circle 0. Id 0 shows no icon and uses colour BA.TEXT_DISABLE_COLOR. Other ids show the "ICON_"
	 * resource and use BA.TEXT_BASE_COLOR. If id 0 is also missing, neither view is touched.
	 */
	fun bindCircleInfo(
		textView: TextView?, textView2: TextView?,
		i: Int
	)
	{
		// Reassigned so an unknown id is shown as the fallback circle 0.
		var i: Int = i
		if (!circles.containsKey(Integer.valueOf(i)))
		{
			i = 0
		}
		val circleActivity = circles.get(Integer.valueOf(i))
		if (circleActivity != null)
		{
			val circleName = circleActivity.name
			if (i != 0)
			{
				textView!!.setText(ResourceUtil.formatString(context, "ICON_" + circleActivity.icon, null))
				textView2!!.setText(circleName)
				textView2.setTextColor(ResourceUtil.getColor(context, BA.TEXT_BASE_COLOR))
				return
			}
			textView!!.setText("")
			textView2!!.setText(circleName)
			textView2.setTextColor(ResourceUtil.getColor(context, BA.TEXT_DISABLE_COLOR))
		}
	}

	/**
	 * An index past the end shows an empty string, so a list of 3 with index 5 gives "". The long
	 * press listener gets the same normalized text that is displayed. The list must not be null.
	 */
	fun bindCopyableText(textView: TextView?, list: List<String?>?, index: Int)
	{
		val text = if (list!!.size > index) TextUtil.normalizeLineEndings(list[index]) else ""
		textView!!.setText(text)
		textView.setOnLongClickListener(ContextMenuLongClickListener(4, this, text))
	}

	override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View?
	{
		// attachToRoot is false because the fragment manager adds the returned view itself.
		return inflater.inflate(layoutResId, viewGroup, false)
	}

	override fun onStart()
	{
		super.onStart()
		// No view means onCreateView produced nothing, so there is nothing to set up.
		if (view == null)
		{
			return
		}
		// In the list modes the progress bar is left visible here; OneShotLayoutChangeListener
		// hides it after the first layout.
		progressBar = requireView().findViewById(R.id.progress_bar)
		val i = mode
		if (i == 0)
		{
			detailViews = FellowshipDetailViews(requireView())
			progressBar?.visibility = View.GONE
		}
		else if (i == 1)
		{
			val bbsList = requireView().findViewById<View>(R.id.fragment_recycler_fellowship_bbs) as RecyclerView?
			recyclerView = bbsList
			bbsList?.setLayoutManager(LinearLayoutManager(context))
			// The board adapter needs a non-null callback and throws on null here, while the
			// member adapter accepts null.
			bbsAdapter = FellowshipBbsAdapter(requireContext(), callback!!)
			recyclerView?.setAdapter(bbsAdapter)
		}
		else if (i == 2)
		{
			val memberList = requireView().findViewById<View>(R.id.fragment_recycler_fellowship_member) as RecyclerView?
			recyclerView = memberList
			memberList?.setLayoutManager(LinearLayoutManager(context))
			memberAdapter = FellowshipMemberAdapter(requireContext(), callback)
			recyclerView?.setAdapter(memberAdapter)
		}
		// All three layouts must contain the refresh id, since the cast is to a non-null type.
		val refreshLayout = requireView().findViewById<View>(R.id.refresh) as SwipeRefreshLayout
		this.refreshLayout = refreshLayout
		refreshLayout.setOnRefreshListener(refreshListener)
		// Kept hidden until showContent reveals the loaded content.
		refreshLayout.setVisibility(View.GONE)
		warningView = requireView().findViewById(R.id.warning)
		loaded = true
	}

	/**
	 * Call this after data is bound; it swaps the warning view for the content.
	 */
	fun showContent()
	{
		refreshLayout?.setVisibility(View.VISIBLE)
		warningView?.setVisibility(View.GONE)
	}

	companion object Factory
	{
		// Value of mode that selects the detail screen.
		val NO_OPTION: Int = 0
	}
}
