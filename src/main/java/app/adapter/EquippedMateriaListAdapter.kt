/*
 * Shows one row per equipped materia in a RecyclerView, turning each UIMateria into a slot image,
 * a grade image, a name and a status line. onCreateViewHolder inflates the row layout and caches
 * its four views in a MateriaViewHolder. onBindViewHolder then picks images and strings by the
 * item's state and fills every view on each bind. Resources are fetched by name through
 * ResourceUtil.
 */
package app.adapter

import android.content.Context
import android.support.v4.media.session.CursorLongUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model3.MateriaData
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R
import util001.framework.init.BA
import v4.StringUtils

class EquippedMateriaListAdapter(
    val context: Context
): app.adapter.BaseListAdapter(arrayListOf()) {

    val cache = LinkedHashMap<Any, Any>()

    /**
     * The state picks the row's look: 0 uses the normal slot, 1 uses the prohibition slot, and any
     * other value hides the grade, name and status. The enabled flag picks the status colour, and
     * value is the number shown in the status text.
     */
    class UIMateria(val state: Int, val materia: MateriaData?, val enabled: Boolean, val value: Int)

    inner class MateriaViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val slotImage: ImageView = itemView.findViewById(R.id.img_slot)
        val gradeImage: ImageView = itemView.findViewById(R.id.img_grade)
        val nameText: TextView = itemView.findViewById(R.id.txt_name)
        val statusText: TextView = itemView.findViewById(R.id.txt_status)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: View = LayoutInflater.from(context).inflate(R.layout.row_equipped_materia, parent, false)
        return MateriaViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both casts assume the holder came from onCreateViewHolder and that items holds only
        // UIMateria, otherwise they throw ClassCastException.
        val materiaHolder = holder as MateriaViewHolder
        val item = items[position] as UIMateria

        // The grade key is a resource name built from a state-specific prefix and the grade, and
        // ResourceUtil.getDrawable loads it; it is null for any state other than 0 or 1.
        val gradeKey: String? = when (item.state) {
            0 -> {
                materiaHolder.slotImage.setImageResource(R.drawable.com_app_parts_materia_slot_normal)
                CursorLongUtils.concat("item_materia_normal_grade", item.materia?.grade)
            }
            1 -> {
                materiaHolder.slotImage.setImageResource(R.drawable.com_app_parts_materia_slot_prohibition)
                CursorLongUtils.concat("item_materia_prohibition_grade", item.materia?.grade)
            }
            else -> null
        }
        materiaHolder.gradeImage.apply {
            // Rows are recycled, so both branches set the visibility explicitly and no grade image
            // is left over from an earlier item.
            if (gradeKey == null) visibility = View.GONE
            else {
                setImageDrawable(ResourceUtil.getDrawable(this@EquippedMateriaListAdapter.context, gradeKey))
                visibility = View.VISIBLE
            }
        }
        // Clearing the text for state 2, rather than leaving it alone, keeps a recycled row from
        // showing an older name.
        materiaHolder.nameText.text =
            if (item.state == 2) null
            else ResourceUtil.getString(context, "item_materia_name", StringUtils.wrapArg(item.materia?.name))
        materiaHolder.statusText.apply {
            // Hidden for state 2, an empty label or a zero amount
            text = if (item.state == 2 ||
                item.materia?.param?.label?.isEmpty() == true || item.materia?.amount == 0) {
                // A null label or a null materia does not hide the status, because those ?.
                // comparisons then give false.
                null
            } else {
                ResourceUtil.getString(
                    this@EquippedMateriaListAdapter.context,
                    "item_materia_parameter",
                    StringUtils.wrapArgs(arrayOf<String?>(item.materia?.param?.label, item.value.toString()))
                )
            }
            // The colour is set even when the text was cleared; enabled items get the alert colour
            // and others the base colour.
            setTextColor(ResourceUtil.getColor(this@EquippedMateriaListAdapter.context, if (item.enabled) BA.TEXT_ALERT_COLOR else BA.TEXT_BASE_COLOR))
        }
    }
}
