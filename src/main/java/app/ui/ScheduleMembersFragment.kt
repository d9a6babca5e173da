/*
 * Shows one schedule's members as an expandable, grouped list. Callers set adapterListener and
 * clickListener, plus memberInfo and groups, before the fragment starts. onStart finds the views,
 * shows the loading icon, builds a new adapter and calls populateList. onResume calls populateList
 * once more, but only on the first resume. populateList copies the fields into the adapter,
 * expands every group and hides the loading icon after the list's next layout pass.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.fragment.app.Fragment
import app.adapter.ScheduleMemberExpandableListAdapter
import app.adapter.ScheduleMemberListAdapter
import app.listeners.CharacterSelectionGroupClickListener
import app.model.ListingModel
import app.ui2.SpanTouchMovement
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.square_enix.android_googleplay.ffxivcomapp_e.R

// 职责：fragment_schedule_detail_members.xml 的 Fragment。展示某个 Schedule 的成员列表：
//   - 可扩展的按分组成员列表，带加载动画

class ScheduleMembersFragment : Fragment() {
    companion object {
        /** The default code that the Java listeners read. */
        const val DEFAULT_VALUE = 0
    }



    private var loadingIcon: LoadingIcon? = null
    private var memberList: ExpandableListView? = null
    private var adapter: ScheduleMemberExpandableListAdapter? = null
    var adapterListener: ScheduleMemberExpandableListAdapter.ScheduleMemberListener? = null
    var clickListener: SpanTouchMovement.LinkClickListener? = null
    var memberInfo: ListingModel.Schedule? = null
    var groups: List<ScheduleMemberListAdapter.ScheduleMemberGroupItem>? = null
    /**
     * This flag is set on the first resume and is not cleared anywhere, so later resumes skip
     * populateList. Each onStart still repopulates.
     */
    private var loaded: Boolean = false

    fun populateList() {
        // activity 不存在、正在结束，或 fragment 不处于已附加状态时直接返回
        if (this.getActivity() == null) return
        if (this.requireActivity().isFinishing()) return
        if (this.isRemoving()) return
        if (this.isDetached()) return
        if (!this.isAdded()) return

        // addOnLayoutChangeListener on memberList — one-shot：第一次 layout 后隐藏加载动画并 detach
        memberList?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                loadingIcon?.setVisibility(View.GONE)
                memberList?.removeOnLayoutChangeListener(this)
            }
        })

        // memberInfo is assigned even when it is null.
        adapter?.selected = memberInfo
        // When groups is null, the adapter keeps its current groups and is not notified.
        if (groups != null) {
            adapter?.groups = groups!!
            adapter?.notifyDataSetChanged()
        }

        // 默认全部展开
        val count = adapter?.getGroupCount() ?: 0
        // Expansion runs after the refresh, so the count reflects the new groups. For example,
        // three groups expand indexes 0, 1 and 2. With no adapter the count is 0 and nothing
        // expands.
        for (i in 0 until count) memberList?.expandGroup(i)

        memberList?.setOnGroupClickListener(CharacterSelectionGroupClickListener(1))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_schedule_detail_members, container, false)
    }

    // 仅首次 onResume 时 populateList
    override fun onResume() {
        super.onResume()

        if (loaded) return

        loaded = true
        populateList()
    }

    override fun onStart() {
        super.onStart()

        // The views and a new adapter are rebuilt on every start. adapterListener and clickListener
        // must be assigned before this point, or the !! below throws.
        loadingIcon = requireView().findViewById(R.id.progress_bar)
        loadingIcon?.setVisibility(View.VISIBLE)

        memberList = requireView().findViewById(R.id.expandable_member_list)
        adapter = ScheduleMemberExpandableListAdapter(requireContext(), adapterListener!!, clickListener!!)
        memberList?.setAdapter(adapter)

        populateList()
    }



}
