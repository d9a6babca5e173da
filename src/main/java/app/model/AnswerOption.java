package app.model;

import java.io.Serializable;

/**
 * Every argument is stored as given; nothing checks that index or icon fall in any range.
 */
public final class AnswerOption implements Serializable {
    @da.b_2("index") public int index;
    @da.b_2("answerText") public String answerText;
    @da.b_2("answerCount") public int answerCount;
    @da.b_2("show") public boolean show;
    @da.b_2("most") public boolean most;
    @da.b_2("icon") public int icon;

    public AnswerOption(int index, String answerText, int answerCount, boolean show, boolean most, int icon) {
        this.index = index;
        this.answerText = answerText;
        this.answerCount = answerCount;
        this.show = show;
        this.most = most;
        this.icon = icon;
    }
}
