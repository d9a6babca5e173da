/*
 * Fills a grid with one cell per class or job, reading ClassJobInfo entries from jobCells, which
 * callers replace or fill. getView reuses the recycled view when one is given and otherwise
 * inflates a new one. It then sets the job icon and a name chosen by the save index and the app
 * language, and attaches a click dispatcher for that job. The language is read once, when the
 * adapter is built, so later language changes do not reach an adapter that already exists.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.model3.ClassJobInfo
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class ScheduleJobAdapter(
    val context: Context,
    val gridView: ExpandableGridView?,
    val listener: OnJobClickListener
) : BaseAdapter() {

    interface OnJobClickListener {
        fun onJobClick(job: ClassJobInfo)
    }

    companion object {
        /**
         * A save index equal to this value shows the "unspecified" label in place of the job's
         * name.
         */
        const val NO_INDEX = 0 // saveIndex の「未指定」を表す値
    }

    var jobCells = ArrayList<Any>()
    val locale = SettingUtil.getAppLanguage()

    override fun getCount() = jobCells.size

    override fun getItem(position: Int) = jobCells[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val dto = getItem(position)
        val job = dto as? ClassJobInfo

        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.row_schedule_job_list, parent, false)

        // An entry that is not a ClassJobInfo gets the view returned untouched, so a recycled view
        // keeps whatever it showed before.
        if (job == null) return view

        val saveIndex = job.id
        // A null save index hides the row rather than removing it from jobCells.
        if (saveIndex == null) {
            view.visibility = View.GONE
            return view
        }

        // アイコン
        val imgJob = view.findViewById<ImageView>(R.id.img_job)
        imgJob?.setImageResource(
            ResourceUtil.getAttrId(context, job.iconKey)
        )

        // 名前（未指定の場合は表示ができる文字列に）
        val txtJob = view.findViewById<TextView>(R.id.txt_job)
        val name = if (saveIndex == NO_INDEX) {
            // 未指定行
            context.getString(R.string.schedule_job_unspecified)
        } else {
            // Only "ja" takes the full name; every other app language falls back to the abbreviation.
            if (locale == "ja") job.name else job.abbreviation
        }
        txtJob?.text = name

        // タップ処理
        view.setOnClickListener(ClickDispatcher2(3, this, job))

        // Visibility is reset here because a recycled view may have been hidden by the null-index
        // branch.
        view.visibility = View.VISIBLE
        return view
    }
}
