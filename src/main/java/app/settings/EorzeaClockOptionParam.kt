/*
 * Wraps an observable Eorzea timezone choice for a clock option.
 */
package app.settings

import androidx.databinding.ObservableField
import app.ui.util.EorzeaTimezone

data class EorzeaClockOptionParam(
    val timezone: ObservableField<EorzeaTimezone> = ObservableField()
)
