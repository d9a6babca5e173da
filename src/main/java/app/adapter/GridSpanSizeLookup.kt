/*
 * Tells a GridLayoutManager how many columns each home-menu entry spans, taken from its
 * columnSpanSize.
 */
package app.adapter

import androidx.recyclerview.widget.GridLayoutManager
import app.settings.HomeMenuButtonLayoutParam

class GridSpanSizeLookup(val items: List<HomeMenuButtonLayoutParam>) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return items[position].columnSpanSize
    }
}
