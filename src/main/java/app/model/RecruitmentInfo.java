/*
 * A serializable recruitment listing with only public fields, each under a JSON key equal to its
 * name. It has no explicit constructor, so instances start with zeros and nulls until they are
 * filled. Three activity numbers, the recruiter's and leader's id, name and world, the language
 * list, and the goal and current member counts are stored side by side.
 */
package app.model;

import java.io.Serializable;
import java.util.List;

public final class RecruitmentInfo implements Serializable {
    @da.JsonKey("fid") public String fid;
    @da.JsonKey("name") public String name;
    @da.JsonKey("mainActivity") public int mainActivity;
    @da.JsonKey("subActivity1") public int subActivity1;
    @da.JsonKey("subActivity2") public int subActivity2;
    @da.JsonKey("createdAt") public long createdAt;
    @da.JsonKey("comment") public String comment;
    @da.JsonKey("lang") public List<String> lang;
    @da.JsonKey("period") public long period;
    @da.JsonKey("recruiterCharacterId") public String recruiterCharacterId;
    @da.JsonKey("recruiterCharacterName") public String recruiterCharacterName;
    @da.JsonKey("recruiterCharacterWorld") public String recruiterCharacterWorld;
    @da.JsonKey("leaderCharacterId") public String leaderCharacterId;
    @da.JsonKey("leaderCharacterName") public String leaderCharacterName;
    @da.JsonKey("leaderCharacterWorld") public String leaderCharacterWorld;
    @da.JsonKey("recruitingGoalMemberCount") public int recruitingGoalMemberCount;
    @da.JsonKey("memberCount") public int memberCount;
}
