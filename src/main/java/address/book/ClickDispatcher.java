/*
 * Forwards a view click to a ScheduleListener and picks the callback by the fixed index given at
 * construction.
 */
package address.book;

import android.view.View;

public final class ClickDispatcher implements View.OnClickListener {
    public final int index;
    public final ScheduleListener target;

    public ClickDispatcher(final ScheduleListener target, final int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(final View view) {
        // Index 0 calls onReset; every other value, negatives included, calls onCleared.
        switch (index) {
            case 0:
                target.onReset();
                break;
            default:
                target.onCleared();
                break;
        }
    }
}
