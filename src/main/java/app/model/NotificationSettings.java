/*
 * Two notification values kept as Integer, so either can be null. The class is not final.
 */
package app.model;

import java.io.Serializable;

public class NotificationSettings implements Serializable {
    @da.JsonKey("chat") public Integer chat;
    @da.JsonKey("schedule") public Integer schedule;

    public NotificationSettings(Integer chat, Integer schedule) {
        this.chat = chat;
        this.schedule = schedule;
    }
}
