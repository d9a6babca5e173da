/*
 * A RecyclerView adapter for single-choice setting rows. Each Option shows a radio button, its
 * label and, for premium options, a premium icon. The radio button is checked when the option's
 * value equals the value of selected. Items come from BaseListAdapter through getItem, and a row
 * click goes to ClickRouter with the option. For a premium option while the app reports no
 * premium, the radio button is disabled and the row click goes to ActionRouter instead.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ActionRouter
import com.quanefen.sight.SightApplication
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class OptionAdapter(
    val context: Context,
    var selected: Option?,
    val listener: OptionListener?,
) : BaseListAdapter(ArrayList()) {

    interface OptionListener {
        fun onOptionSelected(option: Option)
    }

    inner class OptionViewHolder(rootView: View): RecyclerView.ViewHolder(rootView) {
        val row: LinearLayout = rootView.findViewById(R.id.view_setting)
        val radioButton: RadioButton = rootView.findViewById(R.id.btn_selected)
        val labelView: TextView = rootView.findViewById(R.id.txt_label)
        val premiumIcon: ImageView = rootView.findViewById(R.id.icon_premium)
    }

    class Option(val value:String, val label: String, val premium: Boolean)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_dialog_setting, parent, false)
        return OptionViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as OptionViewHolder
        // A non-Option item binds as unchecked with a null label, and no premium handling.
        val option = getItem(position) as? Option
        val checked = option != null && option.value == selected?.value

        viewHolder.radioButton.isChecked = checked
        viewHolder.labelView.text = option?.label
        viewHolder.row.setOnClickListener(ClickRouter(0, option, this))

        if((option != null) && option.premium){
            viewHolder.premiumIcon.visibility = View.VISIBLE
            // With premium, the option keeps its enabled radio button and the ClickRouter click
            // set above.
            if(SightApplication.instance.isPremium()) return
            // Premium-only option without premium: lock the radio button and reroute the row click
            viewHolder.radioButton.isEnabled = false
            // This replaces the ClickRouter listener set just above, so a locked row never reports
            // a selection.
            viewHolder.row.setOnClickListener(ActionRouter(this, 14))
        }
    }

}
