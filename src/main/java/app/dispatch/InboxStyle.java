/*
 * Renders a notification in the platform inbox layout: the shared title becomes the expanded
 * title, the summary is set only when hasSummary is true, and each stored line is added in list
 * order.
 */
package app.dispatch;

import android.app.Notification;

import java.util.ArrayList;
import java.util.Iterator;

public final class InboxStyle extends NotificationStyle {
    public final ArrayList<CharSequence> lines = new ArrayList<>();

    @Override
    public void populateBuilder(BuilderContext context) {
        Notification.InboxStyle inboxStyle = new Notification.InboxStyle(context.builder).setBigContentTitle(title);
        if (hasSummary) {
            inboxStyle.setSummaryText(summaryText);
        }
        Iterator<CharSequence> iter = lines.iterator();
        while (iter.hasNext()) {
            inboxStyle.addLine(iter.next());
        }
    }

    @Override
    public String getTemplateClassName() {
        // Stored by addCompatExtras as the compat template class name.
        return "androidx.core.app.NotificationCompat$InboxStyle";
    }

}
