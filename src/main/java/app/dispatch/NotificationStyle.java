/*
 * Holds the title, summary and builder link shared by notification styles, and writes them into a
 * Bundle as compat extras along with the subclass's template class name; subclasses do the
 * platform rendering.
 */
package app.dispatch;

import android.os.Bundle;

public abstract class NotificationStyle {
    public NotificationBuilder builder;
    public CharSequence title;
    public CharSequence summaryText;
    public boolean hasSummary = false;

    public final void setBuilder(NotificationBuilder builder) {
        // Skips relinking when the same builder is passed again, so setStyle runs only on a
        // change; null unlinks without a callback.
        if (this.builder != builder) {
            this.builder = builder;
            if (this.builder != null) {
                this.builder.setStyle(this);
            }
        }
    }

    public abstract String getTemplateClassName();

    public void addCompatExtras(Bundle extras) {
        if (hasSummary) {
            extras.putCharSequence("android.summaryText", summaryText);
        }
        if (title != null) {
            extras.putCharSequence("android.title.big", title);
        }
        String templateClass = getTemplateClassName();
        if (templateClass != null) {
            extras.putString("androidx.core.app.extra.COMPAT_TEMPLATE", templateClass);
        }
    }

    public abstract void populateBuilder(BuilderContext context);
}
