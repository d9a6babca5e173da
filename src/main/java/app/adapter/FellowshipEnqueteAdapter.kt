/*
 * Fills a list with questionnaire answers. Each answer gets one radio row, which is inflated or
 * reused, and the row's label and checked state come from the answer. Click handling goes through
 * dispatcher objects. The radio button's dispatcher is given this adapter and the answer. The
 * row's and the label's dispatchers are given the radio button.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RadioButton
import android.widget.TextView
import app.listeners.ClickRouter
import app.listeners.ViewClickDispatcher
import app.model.EnqueteQuestion
import app.ui.listeners.OnClickDispatcher
import com.square_enix.android_googleplay.ffxivcomapp_e.R

/** Renders the answer options of a fellowship questionnaire as radio rows. */
class FellowshipEnqueteAdapter(
    val context: Context,
    val listener: OnAnswerSelectedListener,
) : BaseAdapter() {

    companion object {
        const val INITIAL_SELECTION = 0
    }

    /**
     * Holds untyped entries. getView fills a row only for EnqueteQuestion entries and otherwise
     * returns the recycled view unchanged.
     */
    val answers = ArrayList<Any>()

    override fun getCount(): Int = answers.size

    override fun getItem(position: Int): Any = answers[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val item = getItem(position)
        if (item !is EnqueteQuestion) return convertView

        // A recycled row is reused as it is. When a new row is inflated, attachToRoot is false, so
        // the parent AdapterView adds the row itself.
        val view: View? = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.column_fellowship_enquete, parent, false)
        val radioButton: RadioButton? = view?.findViewById(R.id.radio_answer)
        val txtAnswer: TextView? = view?.findViewById(R.id.txt_radio_answer)

        txtAnswer?.text = item.text
        txtAnswer?.requestLayout()
        // The checked state is set from the answer on every bind, so a reused row never keeps the
        // previous answer's check.
        radioButton?.isChecked = item.selected

        radioButton?.setOnClickListener(OnClickDispatcher(21, this, item))
        view?.setOnClickListener(ClickRouter(radioButton, 12))
        txtAnswer?.setOnClickListener(ViewClickDispatcher(radioButton, 10))
        return view
    }

    interface OnAnswerSelectedListener {
        fun onItemSelected(position: Int)
    }
}
