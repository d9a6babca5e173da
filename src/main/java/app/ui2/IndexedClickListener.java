/*
 * Click listener that invokes its Function0 action on each click whenever the action is non-null;
 * the stored index is only read by a switch whose cases all fall through to that call.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class IndexedClickListener implements View.OnClickListener
{
    public final int index;
    public final Function0 action;

    public IndexedClickListener(Function0 action, int index) {
        this.index = index;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (this.index) {
            case 0:
            case 1:
            default:
                if (this.action != null) {
                    this.action.invoke();
                }
        }
    }
}
