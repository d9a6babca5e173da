/*
 * A serializable answer choice whose JSON key on each field matches the field name.
 */
package app.model;

import java.io.Serializable;

public final class AnswerOption implements Serializable {
    @da.JsonKey("index") public int index;
    @da.JsonKey("answerText") public String answerText;
    @da.JsonKey("answerCount") public int answerCount;
    @da.JsonKey("show") public boolean show;
    @da.JsonKey("most") public boolean most;
    @da.JsonKey("icon") public int icon;

    /**
     * Arguments are assigned in field order without checks, so a null answerText is stored as
     * given.
     */
    public AnswerOption(int index, String answerText, int answerCount, boolean show, boolean most, int icon) {
        this.index = index;
        this.answerText = answerText;
        this.answerCount = answerCount;
        this.show = show;
        this.most = most;
        this.icon = icon;
    }
}
