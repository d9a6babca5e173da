/*
 * Shows one recruitment entry in a paged confirmation window and passes taps back to the host. The
 * host sets fellowship, activityInfo, pageIndex, pageCount and listener, and then onStart fills
 * the layout. onStart rebuilds RecruitViews from the inflated layout, writes each field from the
 * entry, and attaches click handlers that report to RecruitListener. Activity ids that are missing
 * from activityInfo fall back to entry 0. If entry 0 is missing too, that block is left unbound.
 * setJoined can be called again later to update the join button.
 */
package app.ui

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.model.RecruitmentInfo
import app.model3.CircleActivity
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.TextUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA

/**
 * FC(盟友団体) 募集確認ウィンドウを担当するクラス
 */
class FellowshipRecruitFragment() : Fragment() {
    /**
     * The entry on display. When it is null, onStart returns just after building views, so the
     * layout keeps its inflated defaults.
     */
    var fellowship: RecruitmentInfo? = null
    /**
     * Stays null until onStart. Because setJoined uses safe calls, calling it before onStart does
     * nothing.
     */
    var views: RecruitViews? = null

    /**
     * Zero-based. The header shows it plus one.
     */
    var pageIndex: Int = 0
    /**
     * Total number of pages, shown after the separator in the header.
     */
    var pageCount: Int = 0

    /**
     *  アクティビティ情報
     */
    var activityInfo: Map<Int, CircleActivity> = mapOf()

    /**
     * Callbacks that the host supplies. onStart calls isJoined once. The other three run only from
     * click handlers.
     */
    interface RecruitListener {
        fun isJoined(fid: String): Boolean
        fun setBusy(busy: Boolean)
        fun onRecruitSelected(info: RecruitmentInfo?)
        fun onLeave(fid: String)
    }

    var listener: RecruitListener? = null

    /**
     * Changes the label and the enabled state together. A disabled view does not deliver clicks,
     * so a joined entry cannot fire onRecruitSelected again until setJoined(false) is called.
     */
    fun setJoined(joined: Boolean) {
        if(joined) {
            views?.recruitText?.text = ResourceUtil.formatString(context, "c153_button_joined", null)
            views?.recruitButton?.isEnabled = false
            views?.recruitButton?.isClickable = false
        } else {
            views?.recruitText?.text = ResourceUtil.formatString(context, "c153_button_join", null)
            views?.recruitButton?.isEnabled = true
            views?.recruitButton?.isClickable = true
        }
    }

    /**
     * アクティビティをTextViewに設定/更新する
     */
    fun bindActivity(iconView: TextView, nameView: TextView, activity: Int) {
        // Unknown ids are shown as activity 0. For example, if id 7 has no entry, the row uses
        // entry 0's name in the disabled color and shows no icon.
        val activityActual = if (activityInfo.containsKey(activity)) {
            activity
        } else {
            0
        }
        // If entry 0 is missing as well, the method returns without touching either view, so any
        // earlier text stays.
        val info = activityInfo[activityActual] ?: return
        val name = info.name
        // Activity 0 is shown with its name but no icon and the BA.TEXT_DISABLE_COLOR color. Every other activity
        // gets an icon and the BA.TEXT_BASE_COLOR color.
        if (activityActual != 0) {
            // The icon comes from a string key built from the icon value. For example, icon 12
            // becomes the key "ICON_12". The header icon in onStart uses getIconText instead.
            iconView.text = ResourceUtil.formatString(context, "ICON_${info.icon}", null)
            nameView.text = name
            nameView.setTextColor(ResourceUtil.getColor(context, BA.TEXT_BASE_COLOR))
        } else {
            iconView.text = ""
            nameView.text = name
            nameView.setTextColor(ResourceUtil.getColor(context, BA.TEXT_DISABLE_COLOR))
        }
    }

    /**
     * Picks the "on" or "off" color resource for a language badge. No other property of the view
     * changes.
     */
    fun setLanguageColor(view: QUANEFENTextView, on: Boolean) {
        if (on) {
            view.setTextColor(ResourceUtil.getColor(context, "FellowRecruitLanguageIconColor"))
        } else {
            view.setTextColor(ResourceUtil.getColor(context, "FellowRecruitLanguageIconOFFColor"))
        }
    }

    /**
     * Looks up every child view once. Each field is declared non-null, so a layout without one of
     * these ids makes the constructor throw.
     */
    class RecruitViews(root: View) {
        /**
         * FC(盟友団体)アイコンテキスト(FFXIVアイコンフォント)
         */
        val fellowshipIcon: QUANEFENAppIcon = root.findViewById(R.id.txt_fellowship_icon)
        /**
         * FCアイコンテキストの枠
         */
        val iconRing: ImageView = root.findViewById(R.id.bg_fellowship_icon_ring)
        /**
         * FC名
         */
        val fellowshipName: TextView = root.findViewById(R.id.txt_fellowship_name)

        /**
         * 現在の募集人数("あと〇人募集中"の〇)
         */
        val recruitMemberCount: QUANEFENTextView = root.findViewById(R.id.txt_recruit_member_count)
        /**
         * 総人数
         */
        val memberCount: QUANEFENTextView = root.findViewById(R.id.txt_member_count)

        /**
         * 募集内容
         */
        val recruitmentInfo: QUANEFENTextView = root.findViewById(R.id.txt_recruitment_info)

        /**
         * 主活動アイコン
         */
        val mainActivityIcon: QUANEFENAppIcon = root.findViewById(R.id.icon_main_activity)
        /**
         * 主活動
         */
        val mainActivityName: TextView = root.findViewById(R.id.txt_main_activity)
        /**
         * 副活動1アイコン
         */
        val subActivity1Icon: QUANEFENAppIcon = root.findViewById(R.id.icon_sub_activity1)
        /**
         * 副活動1
         */
        val subActivity1Name: TextView = root.findViewById(R.id.txt_sub_activity1)
        /**
         * 副活動2アイコン
         */
        val subActivity2Icon: QUANEFENAppIcon = root.findViewById(R.id.icon_sub_activity2)
        /**
         * 副活動2
         */
        val subActivity2Name: TextView = root.findViewById(R.id.txt_sub_activity2)

        /**
         * 募集担当者のコンテナ
         */
        val recruiterLayout: RelativeLayout = root.findViewById(R.id.layout_recruiter)
        /**
         * 募集担当者名
         */
        val recruiterName: TextView = root.findViewById(R.id.txt_recruiter_character_name)
        /**
         * 募集担当者ワールド
         */
        val recruiterWorld: TextView = root.findViewById(R.id.txt_recruiter_world_name)

        /**
         * リーダー担当者のコンテナ
         */
        val leaderLayout: RelativeLayout = root.findViewById(R.id.layout_leader)
        /**
         * リーダー担当者名
         */
        val leaderName: TextView = root.findViewById(R.id.txt_leader_character_name)
        /**
         * リーダー担当者ワールド
         */
        val leaderWorld: TextView = root.findViewById(R.id.txt_leader_world_name)

        /**
         * "〇月〇日まで" 期間表記
         */
        val recruitmentLimit: TextView = root.findViewById(R.id.txt_recruitment_limit)

        /**
         * 日本語アイコン("J")
         */
        val langJapaneseIcon: QUANEFENTextView  = root.findViewById(R.id.icon_lang_j)
        /**
         * 英語アイコン("E")
         */
        val langEnglishIcon: QUANEFENTextView = root.findViewById(R.id.icon_lang_e)
        /**
         * ドイツ語アイコン("D")
         */
        val langGermanIcon: QUANEFENTextView = root.findViewById(R.id.icon_lang_d)
        /**
         * フランス語アイコン("F")
         */
        val langFrenchIcon: QUANEFENTextView = root.findViewById(R.id.icon_lang_f)

        /**
         * ヘッダーの"X/X"
         */
        val pagingText: TextView = root.findViewById(R.id.txt_paging)

        /**
         * "参加する"ボタン
         */
        val recruitButton: LinearLayout = root.findViewById(R.id.btn_recruit)
        /**
         * "参加する"ボタンのテキスト
         */
        val recruitText: TextView = root.findViewById(R.id.txt_recruit)

        /**
         * 前の募集ボタン
         */
        val previousIcon: QUANEFENAppIcon = root.findViewById(R.id.icon_previous)
        /**
         * 次の募集ボタン
         */
        val nextIcon: QUANEFENAppIcon = root.findViewById(R.id.icon_next)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_fellowship_recruiting, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Without a view there is nothing to bind. In that case views keeps its previous value.
        view ?: return
        // Created again on every onStart, so the text and click handlers are rebound each time the
        // fragment becomes visible.
        views = RecruitViews(this.requireView())
        val fellowship = this.fellowship ?: return
        // アイコン・背景
        run {
            // Uses the same fallback to 0 as bindActivity. If neither entry exists, only this
            // header block is skipped and the rest of onStart still runs.
            val activityActual = if (activityInfo.containsKey(fellowship.mainActivity)) {
                fellowship.mainActivity
            } else {
                0
            }
            val info = activityInfo[activityActual] ?: return@run

            views!!.fellowshipIcon.text =
                ResourceUtil.getIconText(context, info.icon)
            // 装飾: 背景
            run {
                val c1 = ResourceUtil.getColor(context, info.color1)
                val c2 = ResourceUtil.getColor(context, info.color2)
                // Assumes the ring's background is a GradientDrawable. mutate() stops the color
                // change from reaching other views that share the same drawable state.
                val gd = views!!.iconRing.background as GradientDrawable
                gd.mutate()
                // Draws a diagonal gradient from color1 at top-left to color2 at bottom-right.
                gd.orientation = GradientDrawable.Orientation.TL_BR
                gd.colors = intArrayOf(c1, c2)
                views!!.iconRing.background = gd
            }
        }
        // 名称
        views!!.fellowshipName.text = fellowship.name
        // 募集人数
        views!!.recruitMemberCount.text = ResourceUtil.formatString(context, "c153_recruit_member_count", listOf((fellowship.recruitingGoalMemberCount - fellowship.memberCount).toString()))
        // 総人数
        views!!.memberCount.text = fellowship.memberCount.toString()
        // 自由記述欄
        views!!.recruitmentInfo.text = TextUtil.normalizeLineEndings(fellowship.comment)
        // アクティビティ欄
        bindActivity(views!!.mainActivityIcon, views!!.mainActivityName, fellowship.mainActivity)
        // The sub activities follow the same fallback and coloring rules as the main activity.
        bindActivity(views!!.subActivity1Icon, views!!.subActivity1Name, fellowship.subActivity1)
        bindActivity(views!!.subActivity2Icon, views!!.subActivity2Name, fellowship.subActivity2)
        // 募集担当
        views!!.recruiterName.text = fellowship.recruiterCharacterName
        // Reads this.fellowship at click time, so a fellowship assigned after onStart is the one
        // used. The recruiter's character id is what gets passed to onLeave.
        views!!.recruiterLayout.setOnClickListener {
            this.fellowship?.let { listener?.onLeave(it.recruiterCharacterId) }
        }
        // Returning true consumes the long press, so releasing after it does not also trigger the
        // onLeave click.
        views!!.recruiterLayout.setOnLongClickListener { true }
        views!!.recruiterWorld.text = fellowship.recruiterCharacterWorld
        // リーダー担当
        views!!.leaderName.text = fellowship.leaderCharacterName
        // Same as the recruiter row, but passes the leader's character id.
        views!!.leaderLayout.setOnClickListener {
            this.fellowship?.let { listener?.onLeave(it.leaderCharacterId) }
        }
        views!!.leaderLayout.setOnLongClickListener { true }
        views!!.leaderWorld.text = fellowship.leaderCharacterWorld
        // 募集期間
        views!!.recruitmentLimit.text = ResourceUtil.expandTemplate(context, "c153_recruit_date", null, listOf(fellowship.period))
        // 言語
        setLanguageColor(views!!.langJapaneseIcon, fellowship.lang.contains("ja"))
        // Each of the four badges is set on its own from whether lang contains its code. Any
        // combination, including none, can be lit.
        setLanguageColor(views!!.langEnglishIcon, fellowship.lang.contains("en"))
        setLanguageColor(views!!.langGermanIcon, fellowship.lang.contains("de"))
        setLanguageColor(views!!.langFrenchIcon, fellowship.lang.contains("fr"))
        // ページ数
        // ページ表記。はじめてのページは1/x　から始まる
        val pageStr = "${this.pageIndex + 1}${BA.SA}${this.pageCount.toString()}"
        views!!.pagingText.text = pageStr
        // 動作
        views!!.recruitButton.setOnClickListener {
            // Reads the field when the tap happens, not the local snapshot taken in onStart.
            this.fellowship?.let { listener?.onRecruitSelected(it) }
        }
        // The listener must be set before onStart whenever fellowship is non-null, because the !!
        // throws otherwise. Joined state is only read here, so later changes need a call to
        // setJoined.
        setJoined(this.listener!!.isJoined(fellowship.fid))
        // Previous and next do not change pageIndex here. They only call setBusy, with false for
        // previous and true for next, and the host decides what to do.
        views!!.previousIcon.setOnClickListener { listener?.setBusy(false) }
        views!!.nextIcon.setOnClickListener { listener?.setBusy(true) }

    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
