/*
 * Reacts to AM/PM toggle-button changes. When a button becomes checked and the view has a period
 * listener, it picks period 1 for the PM button and 0 for any other, then stores it in the
 * listener's time model and moves the 24-hour value to the matching half of the day. Unchecked
 * events change nothing.
 */
package com.google.android.material.timepicker;

import com.google.android.material.R;
import com.google.android.material.button.MaterialButtonToggleGroup;

public final class o_2 implements MaterialButtonToggleGroup.d_2 {
    public final TimePickerView a;

    public o_2(TimePickerView timePickerView) {
        this.a = timePickerView;
    }

    @Override // com.google.android.material.button.MaterialButtonToggleGroup.d_2
    public final void a(int checkedId, boolean isChecked) {
        int period = 0;
        if (isChecked) {
            TimePickerView.c_2 periodListener = this.a.E;
            if (periodListener != null) {
                if (checkedId == R.id.material_clock_period_pm_button) {
                    period = 1;
                }
                // Switch the AM/PM period and shift the 24-hour value to match it
                i_2 time = ((j_2) periodListener).b;
                // Only a real change of period touches the hour, so re-checking the same button
                // never shifts the time twice.
                if (period != time.o) {
                    time.o = period;
                    int hour = time.d;
                    // For example, hour 9 with PM chosen becomes 21, and hour 21 with AM chosen
                    // becomes 9. An hour already in the right half, such as 15 under PM, is left
                    // as it is.
                    if (hour < 12 && period == 1) {
                        time.d = hour + 12;
                    } else if (hour >= 12 && period == 0) {
                        time.d = hour - 12;
                    }
                }
                return;
            }
            return;
        }
        int h = TimePickerView.H;
    }
}
