/*
 * Forwards each click to every listener in its public list, in list order, so several handlers can
 * share one view.
 */
package app.ui.util;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class ClickDispatcher implements View.OnClickListener
{
    public final ArrayList listeners = new ArrayList();

    public final void onClick(View view)
    {
        Iterator iterator = this.listeners.iterator();
        while(iterator.hasNext()) {
            Object listener = iterator.next();
            ((View.OnClickListener)listener).onClick(view);
        }
    }
}
