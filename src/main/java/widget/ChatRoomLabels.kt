/*
 * Pairs a bindable label text with its hint text for data binding.
 */
package widget

import androidx.databinding.ObservableField

interface ChatRoomLabels {

    val label: ObservableField<String>

    val hint: ObservableField<String>

}
