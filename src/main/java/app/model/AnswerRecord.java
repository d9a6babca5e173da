package app.model;

import java.io.Serializable;
import java.util.List;

public final class AnswerRecord implements Serializable {
    @da.b_2("startedAt") public long startedAt;
    @da.b_2("sentence") public String sentence;
    @da.b_2("answerItem") public List<String> answerItems;
    @da.b_2("answerPeriod") public long answerPeriod;
    @da.b_2("answerResult") public List<Integer> answerResults;
    @da.b_2("answerNumber") public int answerNumber;

    /**
     * Both lists are stored by reference, not copied, so later changes by the caller show through
     * here.
     */
    public AnswerRecord(long startedAt, String sentence, List<String> answerItems, long answerPeriod, List<Integer> answerResults, int answerNumber) {
        this.startedAt = startedAt;
        this.sentence = sentence;
        this.answerItems = answerItems;
        this.answerPeriod = answerPeriod;
        this.answerResults = answerResults;
        this.answerNumber = answerNumber;
    }
}
