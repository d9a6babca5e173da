/*
 * Binds fellowship recruitment rows: name, a main-activity icon on a two-color gradient ring,
 * activity icons, recruiter, deadline, comment and member count. Activity ids are resolved through
 * an entry map read once from CacheQueries, and the bookmark state of each row is asked of the
 * supplied listener at bind time. Clicks and long clicks go to dispatchers built from this adapter
 * with the row position or the recruitment data.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.tasks.CacheQueries
import app.listeners.DispatchClickListener
import app.model.RecruitmentInfo
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import colors.CursorUtil
import v4.StringUtils

class RecruitingAdapter(val context: Context, val onClickListener: OnRecruitingClickListener) : BaseListAdapter(mutableListOf()) {

    /**
     * Map from activity id to its icon and gradient colors, shared by the ring and all three
     * activity icons.
     */
    private val circles = CacheQueries.getEntryMap()

    /**
     * Callbacks supplied by the host; isBookmarked is called once for every bind with the row's
     * fellowship id.
     */
    interface OnRecruitingClickListener {
        fun onItemClick(position: Int)
        fun isBookmarked(fellowshipId: String): Boolean // インターフェース内の関数のパラメータには val も var もつけるのは無効
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val mHolder = (holder as RecruitingViewHolder)
        val data = items[position] as RecruitmentInfo

        // サークル名
        mHolder.titleText.text = data.name

        // サークル主活動
        val fellowActivity = if (circles.containsKey(data.mainActivity)) circles[data.mainActivity] else circles[0]
        // An unknown main activity falls back to the entry for id 0; if that is missing too, icon
        // and colors are null.
        val iconStr = fellowActivity?.icon
        mHolder.iconText.text = ResourceUtil.getIconText(context, iconStr)
        mHolder.iconRing.apply {
            val gradientDrawable = background as GradientDrawable
            // mutate gives this view its own drawable state, so changing colors does not recolor
            // other rows sharing the same background.
            gradientDrawable.mutate()
            gradientDrawable.orientation = GradientDrawable.Orientation.TL_BR
            val startColor = ResourceUtil.getColor(context, fellowActivity?.color1)
            val endColor = ResourceUtil.getColor(context, fellowActivity?.color2)
            // The gradient runs from color1 at the top left to color2 at the bottom right.
            val colors = CursorUtil.toColorArray(startColor, endColor)
            gradientDrawable.setColors(colors)
            background = gradientDrawable // これでgradientDrawableに設定した色が画面に反映される
        }

        // ブックマーク済フラグ
        val isBookmarked = onClickListener.isBookmarked(data.fid)
        mHolder.statusLayout.visibility = if(isBookmarked) View.VISIBLE else View.GONE

        // 活動アイコン
        setActivityIcon(mHolder.mainActivityIcon, data.mainActivity)
        setActivityIcon(mHolder.subActivityIcon1, data.subActivity1)
        setActivityIcon(mHolder.subActivityIcon2, data.subActivity2)

        // リクルーター名
        mHolder.recruiterNameText.text = data.recruiterCharacterName

        // 募集期限
        val period = data.period
        // A period of 0 clears the deadline text, so a recycled row does not keep an earlier
        // deadline.
        mHolder.closedAtText.text = if(period != 0L) {
            val remainingDays = StringUtils.formatPeriod(period)
            ResourceUtil.expandTemplate(context, "c151_recruit_limit", null, remainingDays)
        } else ""

        // コメント
        mHolder.commentsText.text = TextUtil.normalizeLineEndings(data.comment)

        // 人数
        mHolder.memberCountText.text = data.memberCount.toString()

        // アイテムクリックイベント
        mHolder.itemView.apply {
            // The position is captured at bind time, so the listener reports the position the row
            // had when last bound.
            setOnClickListener (DispatchClickListener(position, 2, this@RecruitingAdapter) )
            setOnLongClickListener (
                LongClickDispatcher(1, this@RecruitingAdapter, data)
            )
        }

        // リレイアウト
        mHolder.titleText.requestLayout()
        mHolder.recruiterNameText.requestLayout()
        mHolder.closedAtText.requestLayout()
        mHolder.commentsText.requestLayout()
    }

    override fun onCreateViewHolder(parent: RecyclerView, position: Int) : RecyclerView.ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.row_fellowship_recruiting, parent,false)
        return RecruitingViewHolder(view)
    }

    private fun setActivityIcon(iconView: TextView, activity: Int) {
        // 活動無し
        if(!circles.containsKey(activity) || activity == 0) {
            iconView.text = ""
            return
        }

        val iconKey = circles[activity]?.icon
        val iconString = ResourceUtil.formatString(context, android.support.v4.media.session.a_2.w("ICON_", iconKey), null)
        iconView.text = iconString
    }

    /**
     * Looks up the row's child views once per inflated row so binding does not search the
     * hierarchy again.
     */
    inner class RecruitingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText = itemView.findViewById<TextView>(R.id.txt_fellowship_name)
        val iconText = itemView.findViewById<TextView>(R.id.txt_fellowship_icon)
        val iconRing = itemView.findViewById<ImageView>(R.id.bg_fellowship_icon_ring)
        val mainActivityIcon = itemView.findViewById<TextView>(R.id.icon_main_activity)
        val subActivityIcon1 = itemView.findViewById<TextView>(R.id.icon_sub_activity1)
        val subActivityIcon2 = itemView.findViewById<TextView>(R.id.icon_sub_activity2)
        val recruiterNameText = itemView.findViewById<TextView>(R.id.txt_recruiter_name)
        val closedAtText = itemView.findViewById<TextView>(R.id.txt_recruitment_closed_at)
        val commentsText = itemView.findViewById<TextView>(R.id.txt_recruitment_comments)
        val memberCountText = itemView.findViewById<TextView>(R.id.txt_member_count)
        val statusLayout = itemView.findViewById<LinearLayout>(R.id.layout_character_status)
    }
}
