/*
 * Contract for a component that can show, hide, and add or remove c_2 listeners.
 */
package ui.backprogress;

import androidx.activity.c_2;

public interface ProgressListenerHost {
    void addListener(c_2 listener);

    void hide();

    void removeListener(c_2 listener);

    void show();
}
