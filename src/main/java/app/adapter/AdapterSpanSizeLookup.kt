/*
 * Makes a grid cell's column span equal the columnSpanSize of the adapter's widget at that
 * position.
 */
package app.adapter

import androidx.recyclerview.widget.GridLayoutManager

class AdapterSpanSizeLookup(private val adapter: HomeWidgetAdapter) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return adapter.widgets[position].columnSpanSize
    }

}
