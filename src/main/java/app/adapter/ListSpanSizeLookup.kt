/*
 * Makes each grid position span the columnSpanSize of the HomeMenuButtonLayoutParam at that index
 * in the list given at construction.
 */
package app.adapter

import androidx.recyclerview.widget.GridLayoutManager
import app.settings.HomeMenuButtonLayoutParam

class ListSpanSizeLookup(private val items: List<HomeMenuButtonLayoutParam>) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return items[position].columnSpanSize
    }
}
