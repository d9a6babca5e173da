/*
 * Supplies stamp images to an AdapterView, one cell per entry in stamps, and reuses inflated cells
 * through a holder kept in each view's tag. Each bind resolves the stamp's drawable from a theme
 * attribute named by the stamp. It also attaches a click router that carries the stamp.
 */
package app.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import app.error.Stamp
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_e.R

class StampAdapter(val context: Context,
                   val listener: StampSelectorAdapter.OnStampSelectedListener) : BaseAdapter() {

    /**
     * getCount, getItem and getItemId all index into this list, so replacing it changes what every
     * position refers to.
     */
    var stamps = arrayListOf<Stamp>()

    class StampViewHolder(stampView: View) {
        val image: ImageView

        init {
            this.image = stampView.findViewById<ImageView>(R.id.img_stamp)
        }
    }

    override fun getCount(): Int {
        return this.stamps.size
    }

    override fun getItem(i: Int): Any {
        return this.stamps[i]
    }

    override fun getItemId(i: Int): Long {
        // Ids come from the stamps themselves rather than from positions.
        return this.stamps[i].id.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val stamp = getItem(position) as Stamp
        val stampView: View
        val viewHolder: StampViewHolder

        // A recycled cell reuses the holder found in its tag; only a newly inflated cell gets its
        // holder stored in the tag.
        if (convertView != null) {
            stampView = convertView
            val tag = convertView.getTag()
            if (tag is StampViewHolder) {
                viewHolder = tag as StampViewHolder
            } else {
                viewHolder = StampViewHolder(stampView)
            }
        } else {
            stampView = LayoutInflater.from(this.context).inflate(R.layout.stamp_item, parent, false)
            viewHolder = StampViewHolder(stampView)
            stampView.setTag(viewHolder)
        }

        // The stamp's attribute name is resolved to an attribute id against this context, and that
        // id is then used to load the drawable.
        val image = ContextCompat.getDrawable(this.context, ResourceUtil.getAttrId(context, stamp.attrName))
        viewHolder.image.setImageDrawable(image)
        viewHolder.image.setOnClickListener(ClickRouter(4, this, stamp))
        return stampView
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }


}
