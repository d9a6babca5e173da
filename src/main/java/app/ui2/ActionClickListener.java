/*
 * Click listener that runs the stored Function0 on every click, skipping it only when it is null;
 * index is kept in a public field, but every switch case runs the same branch.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener
{
    public final int index;
    public final Function0 action;

    public ActionClickListener(Function0 action, int index)
    {
        this.index = index;
        this.action = action;
    }

    @Override
    public void onClick(View v)
    {
        switch (index)
        {
            case 0:
            case 1:
            case 2:
            default:
                if (action != null)
                    action.invoke();
        }
    }
}
