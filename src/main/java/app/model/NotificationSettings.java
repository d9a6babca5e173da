package app.model;

import java.io.Serializable;

public class NotificationSettings implements Serializable {
    @da.b_2("chat") public Integer chat;
    @da.b_2("schedule") public Integer schedule;

    public NotificationSettings(Integer chat, Integer schedule) {
        this.chat = chat;
        this.schedule = schedule;
    }
}
