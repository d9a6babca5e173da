/*
 * Single-method callback that is handed a Database instance.
 */
package events;

import database.Database;

public interface EventListener2 {
    void onEvent(Database db);
}
