package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.quanefen.sight.dto.response.TaskStatus
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/**
 * Rows of the venture retainer list: the retainer's number icon, name and current venture with its
 * state. A tap
 * hands the retainer to [listener].
 */
class RetainerListAdapter(
    val context: Context,
    val listener: Listener?
) : SectionedListAdapter(ArrayList<Any>()) {

    interface Listener {
        fun onVentureSelected(ventureSummary: RetainerVentureDetail)
    }

    inner class RetainerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: QUANEFENAppIcon = view.requireViewById<QUANEFENAppIcon>(R.id.icon_retainer)
        val nameText: TextView = view.requireViewById<TextView>(R.id.txt_retainer_name)
        val taskText: TextView = view.requireViewById<TextView>(R.id.txt_venture_task)
        val divider: View = view.requireViewById<View>(R.id.divider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_venture_retainer, parent, false)
        return RetainerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as? RetainerViewHolder ?: return
        val detail = items[position] as? RetainerVentureDetail ?: return
        // The icon key is 1-based: the first row shows "ICON_storage_retainer1".
        vh.icon.setText(ResourceUtil.formatString(context, "ICON_storage_retainer" + (position + 1), null))
        vh.nameText.text = detail.retainerName
        // A retainer without a venture shows no task line; one on a venture shows the task with
        // when it comes back, or that it is complete.
        val summary = detail.ventureSummary
        when (TaskStatus.getStatus(summary?.taskEndStatus)) {
            TaskStatus.NONE -> vh.taskText.visibility = View.GONE
            TaskStatus.ONGOING -> {
                vh.taskText.text = ResourceUtil.expandTemplate(context, "venture_retainer_list_ongoing", listOf(summary!!.taskName), listOf(summary.taskEndAt))
                vh.taskText.visibility = View.VISIBLE
            }
            TaskStatus.COMPLETED -> {
                vh.taskText.text = ResourceUtil.formatString(context, "venture_retainer_list_completed", listOf(summary!!.taskName))
                vh.taskText.visibility = View.VISIBLE
            }
        }
        vh.divider.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
        vh.itemView.setOnClickListener(ClickDispatcher(3, this, detail))
    }
}
