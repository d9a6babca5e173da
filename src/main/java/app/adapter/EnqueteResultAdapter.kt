/*
 * Fills each result row with one answer option's icon, text, vote count and a bar scaled against
 * maxVotes. Callers set maxVotes and selectedIndex on the adapter, and getView reads both for
 * every row it binds, reusing convertView when the list supplies one.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ProgressBar
import android.widget.TextView
import app.model.AnswerOption
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class EnqueteResultAdapter(@JvmField val context: Context, answers: ArrayList<AnswerOption>) : BaseAdapter() {
    @JvmField
    val answers: ArrayList<AnswerOption> = answers
    @JvmField
    var maxVotes = 0
    @JvmField
    var selectedIndex = -1

    override fun getCount(): Int {
        return answers.size
    }

    override fun getItem(position: Int): Any {
        return answers[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // Any item that is not an AnswerOption gets the recycled view back unbound, which may be
        // null.
        val answer = getItem(position) as? AnswerOption ?: return convertView
        val view: View? = convertView ?: LayoutInflater.from(context).inflate(R.layout.column_fellowship_enquete_result, parent, false)

        val iconAnswer = view?.findViewById<TextView>(R.id.icon_answer)
        iconAnswer?.setText(answer.icon)

        val txtAnswer = view?.findViewById<TextView>(R.id.txt_answer)
        txtAnswer?.setText(answer.answerText)
        txtAnswer?.requestLayout()

        val iconAnswerMost = view?.findViewById<TextView>(R.id.icon_answer_most)
        if (!answer.most) {
            // Cleared explicitly so a reused row does not keep the marker of the answer it showed
            // before.
            iconAnswerMost?.setText("")
        } else {
            iconAnswerMost?.setText(ResourceUtil.getString(context, "ICON_app_fellow_question_most", null))
        }

        val iconAnswerVote = view?.findViewById<View>(R.id.icon_answer_vote)
        // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or not
        // they show it.
        iconAnswerVote?.setVisibility(if (selectedIndex != answer.index) View.INVISIBLE else View.VISIBLE)

        val bar = view?.findViewById<ProgressBar>(R.id.progress_answer_ratio)
        bar?.setMax(maxVotes)
        // The most-voted answer is drawn with the secondary progress
        if (!answer.most)
        {
            // The unused channel is zeroed so a recycled row never shows a stale value.
            bar?.setProgress(answer.answerCount)
            bar?.setSecondaryProgress(0)
        }
        else
        {
            bar?.setProgress(0)
            bar?.setSecondaryProgress(answer.answerCount)
        }


        val txtProgressAnswerCount = view?.findViewById<TextView>(R.id.txt_progress_answer_count)
        txtProgressAnswerCount?.setText(answer.answerCount.toString())

        return view
    }
}
