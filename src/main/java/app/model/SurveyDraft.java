/*
 * Builds a serializable survey draft from an Enquete, keeping its start time, text, answer period
 * and up to five non-empty questions.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SurveyDraft implements Serializable {
    @da.JsonKey("startedAt") public long startedAt;
    @da.JsonKey("sentence") public String sentence;
    @da.JsonKey("answerPeriod") public long answerPeriod;
    @da.JsonKey("question") public List<EnqueteQuestion> questions;

    public SurveyDraft(Enquete enquete) {
        startedAt = enquete.startedAt;
        sentence = enquete.sentence;
        answerPeriod = enquete.answerPeriod;

        // at most the first five questions are taken over, empty ones are skipped
        questions = new ArrayList<EnqueteQuestion>();
        // The index passed is the position in the source list, so skipped questions leave gaps:
        // ["a", "", "c"] gives indexes 0 and 2. The third argument is always true here, because
        // empty questions have already been skipped.
        for(int i = 0, n = Math.min(5, enquete.questions.size()); i < n; i++)
            if (!enquete.questions.get(i).isEmpty())
                questions.add(new EnqueteQuestion(i, enquete.questions.get(i), !enquete.questions.get(i).isEmpty()));
    }
}
