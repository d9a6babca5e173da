/*
 * A serializable answer record. Two keys differ from their field names: answerItems is read under
 * answerItem and answerResults under answerResult.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public final class AnswerRecord implements Serializable {
    @da.JsonKey("startedAt") public long startedAt;
    @da.JsonKey("sentence") public String sentence;
    @da.JsonKey("answerItem") public List<String> answerItems;
    @da.JsonKey("answerPeriod") public long answerPeriod;
    @da.JsonKey("answerResult") public List<Integer> answerResults;
    @da.JsonKey("answerNumber") public int answerNumber;

    /**
     * The list references are stored as passed, not copied, so later changes through the caller's
     * lists show up here.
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
